/*
 * Callbacks that mark a service call's start and its completion with an AMTOperationResult.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

public interface AMTIServiceEvents {
    void Starting();
    void Completed(AMTOperationResult result);
}
