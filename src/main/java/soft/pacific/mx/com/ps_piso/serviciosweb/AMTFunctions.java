/*
 * Generic callback interfaces: the IFunc ones return a result from zero to two arguments, and only
 * the zero-argument one may throw; the IAction ones return nothing.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

public class AMTFunctions {
    public interface IFunc<Res> {
        public Res Func() throws Exception;
    }

    public interface IFunc1<T, Res>{
        public Res Func(T t);
    }

    public interface IFunc2<T1, T2, Res> {
        public Res Func(T1 t1, T2 t2);
    }


    public interface IAction{
        public void Action();
    }

    public interface IAction1<T>{
        public void Action(T t);
    }

}
