/*
 * Holds an operation's typed Result, its Exception, the method name and a free-form Tag.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

public class AMTOperationResult<T> {

    public Object Tag;
    public Exception Exception;
    public String MethodName;
    public T Result;
}
