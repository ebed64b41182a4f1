/*
 * Client for a SOAP 1.1 service: every public SOAP operation wraps its request builder and result
 * reader in an anonymous AMTIWcfMethod and hands it, with a SOAP action string, to execute.
 * execute builds a new transport from the current url and timeOut, sends the envelope with
 * httpHeaders, and logs the raw exchange when enableLogging is set. A SoapFault body becomes a
 * thrown exception; any other body goes to ProcessResult, which pulls one named result element out
 * as a String. The ...Async methods run those same synchronous calls inside an AsyncTask and
 * report to the AMTIServiceEvents callback, so a callback must be supplied before any async call.
 * url must be set before any call, because it is only parsed when a call runs.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE;
import com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE;
import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;

import soft.pacific.mx.com.ps_piso.Model.Movimiento;

/**
 * Holds the connection settings that every call reads (url, timeOut, httpHeaders, enableLogging)
 * and the callback used by the async wrappers. No per-request state is kept in fields: each
 * operation builds its own envelope and transport, so changing a setting affects the next call
 * only.
 */
@SuppressWarnings("unchecked")
public class AMTBasicHttpBinding_IService {

    /**
     * Passed as the timeout argument to both transport types in createTransport. Only the
     * three-argument callback constructor replaces the default of 80000; the other constructors
     * keep it.
     */
    int timeOut = 80000;
    /**
     * Read and parsed again on each call by createTransport, and no constructor checks it. A
     * missing or malformed value only shows up when an operation actually runs.
     */
    String url;
    /**
     * Used only by executeAsync, from onPreExecute and onPostExecute. The no-callback constructors
     * leave it null, so an ...Async method called on such an instance fails as soon as the task
     * starts.
     */
    AMTIServiceEvents callback;
    /**
     * Handed unchanged to every transport call in sendRequest. Nothing in this class fills it, so
     * it stays null unless a caller assigns a list before calling an operation.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * Copied into the transport's debug flag before each send. When it is true, execute writes the
     * request and response dumps to the Android log under the tags requestDump and responseDump,
     * even if the call throws.
     */
    public boolean enableLogging;

    /**
     * Leaves url null, so setUrl must be called before any operation, and leaves callback null.
     * Replaces the calling thread's StrictMode policy with one that permits everything, so the
     * synchronous network calls below are not reported when made on that thread.
     */
    public AMTBasicHttpBinding_IService() { //StrictMode
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Sets the endpoint through setUrl and applies the same permit-all StrictMode policy to the
     * constructing thread. callback stays null, so only the synchronous operations can be used.
     */
    public AMTBasicHttpBinding_IService(String url) {
        this.setUrl(url);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Sets only the callback. url stays null until setUrl is called, and the thread's StrictMode
     * policy is left as it was. The ...Async methods run the network work on an AsyncTask
     * background thread instead.
     */
    public AMTBasicHttpBinding_IService(AMTIServiceEvents async) {
        this.callback = async;
    }

    /**
     * Sets the callback and the endpoint directly. The StrictMode policy is left untouched, and
     * the default timeOut is kept.
     */
    public AMTBasicHttpBinding_IService(AMTIServiceEvents async, String url)
    {
        this.callback = async;
        this.url = url;
    }

    /**
     * Same as the two-argument callback constructor, but also overrides the default timeOut that
     * createTransport passes to both transport types.
     */
    public AMTBasicHttpBinding_IService(AMTIServiceEvents async, String url, int timeOut)
    {
        this.callback = async;
        this.url = url;
        this.timeOut = timeOut;
    }

    /**
     * Takes effect on the next operation, because createTransport reads the url afresh each time
     * instead of caching a transport.
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Read by createTransport on every call, and twice in the plain-HTTP path.
     */
    public String getUrl() {
        return this.url;
    }

    protected Transport createTransport() {
        try {
            URI uri = new URI(this.getUrl());
            if (uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                // The HTTPS transport receives the host, port and path as separate pieces, so any
                // query string or fragment in the url is not passed to it.
                return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(),this.timeOut);
            } else {
                // Any scheme other than https, http included, ends up here with the full url
                // string unchanged.
                return new AdvancedHttpTransportSE(this.getUrl(),this.timeOut);
            }
        } catch (URISyntaxException e) {
            // A malformed url is only printed here. The method then returns null, and execute uses
            // that return value directly when it sets the debug flag.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new SOAP 1.1 envelope is made per request, so no body or result carries over from one
     * operation to the next.
     */
    protected AMTExtendedSoapSerializationEnvelope createEnvelope() {
        AMTExtendedSoapSerializationEnvelope envelope = new AMTExtendedSoapSerializationEnvelope(
                AMTExtendedSoapSerializationEnvelope.VER11);
        return envelope;
    }

    /**
     * Dispatches on the concrete transport type, since the two transport classes each declare
     * their own call overload with headers and a profile. The list returned by call is passed
     * back, but execute ignores it and reads the reply from envelope.bodyIn instead.
     */
    protected List sendRequest(String methodName, AMTExtendedSoapSerializationEnvelope envelope,
            Transport transport, WS_Profile profile) throws Exception {
        if (transport instanceof AdvancedHttpTransportSE)
            return (((AdvancedHttpTransportSE) transport).call(methodName, envelope, this.httpHeaders, null, profile));
        // Any transport that is not the plain-HTTP type is cast to the HTTPS type. createTransport
        // only ever produces these two types.
        return (((AdvancedHttpsTransportSE) transport).call(methodName, envelope, this.httpHeaders, null, profile));
    }

    /**
     * Converts one named value out of a reply through the envelope's get. If source is a
     * primitive, it is converted only when its own name equals resultName. If source is a
     * SoapObject, a child property called resultName is preferred. When there is no such child,
     * the SoapObject itself is converted if it carries that name. Every other case gives null.
     */
    Object getResult(Class destObj, Object source, String resultName,
            AMTExtendedSoapSerializationEnvelope __envelope)
            throws Exception {
        // An absent reply part gives null instead of an exception.
        if (source == null) {
            return null;
        }
        if (source instanceof SoapPrimitive) {
            SoapPrimitive soap = (SoapPrimitive)source;
            // A primitive that does not carry resultName falls through to the final return null.
            if (soap.getName().equals(resultName)) {
                Object instance = __envelope.get(source, destObj, false);
                return instance;
            }
        } else {
            // Every non-primitive source is treated as a SoapObject here, so any other type would
            // fail this cast with a ClassCastException.
            SoapObject soap = (SoapObject) source;
            // A child property takes priority. For example, for a reply element X that contains
            // XResult and is asked for "XResult", the child is converted, not X.
            if (soap.hasProperty(resultName)) {
                Object j = soap.getProperty(resultName);
                // A child that is present but has a null value gives null without calling the
                // envelope.
                if (j == null) {
                    return null;
                }
                Object instance = __envelope.get(j, destObj, false);
                return instance;
            }
            // Covers the case where the source element is itself the result. For example, source
            // XResult is asked for "XResult" and has no child of that name.
            if (soap.getName().equals(resultName))
            {
                Object instance = __envelope.get(source, destObj, false);
                return instance;
            }
        }
        return null;
    }

    /**
     * Sends the three credentials as string elements, each possibly skipped when null, and returns
     * the LoginResult text. It returns null when the result is missing or is not a simple value.
     * SOAP faults are thrown as exceptions by execute.
     */
    public String Login(final String usuario,final String password,final String tipoVendedor) throws Exception {
        // A fresh, empty profile is passed through execute to the transport call. Nothing in this
        // class configures it.
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

                public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    // The request element's namespace and local name must match what the service
                    // expects for the operation. The parameters added below become its child
                    // elements in the order they are added.
                    SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Login");

                    //Input Paramaters
                    __envelope.setOutputSoapObject(__soapReq);

                    // Each parameter is described by its own PropertyInfo with namespace, element
                    // name and a string type, and then attached to the request element.
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = ("http://tempuri.org/");
                    __info.name = ("usuario");
                    __info.type = (PropertyInfo.STRING_CLASS);
                    {
                        Object value;
                        value = (Object) (String) usuario;
                        if (value == null)
                        {
                            // A null argument is replaced by the SoapPrimitive.NullSkip marker
                            // instead of being set as a plain null. Articulo, by contrast, passes
                            // a null straight through, and TicketCorreo substitutes "".
                            value = SoapPrimitive.NullSkip;
                        }
                        __info.setValue(value);
                    }
                    __soapReq.addProperty(__info);


                    // The same PropertyInfo variable is reassigned to a new instance for each
                    // parameter, so each parameter gets its own element.
                    __info = new PropertyInfo();
                    __info.namespace = ("http://tempuri.org/");
                    __info.name = ("password");
                    __info.type = (PropertyInfo.STRING_CLASS);
                    {
                        Object value;
                        value = (Object) (String) password;
                        if (value == null)
                        {
                            value = SoapPrimitive.NullSkip;
                        }
                        __info.setValue(value);
                    }
                    __soapReq.addProperty(__info);


                    __info = new PropertyInfo();
                    __info.namespace = ("http://tempuri.org/");
                    __info.name = ("tipoVendedor");
                    __info.type = (PropertyInfo.STRING_CLASS);
                    {
                        Object value;
                        value = (Object) (String) tipoVendedor;
                        if (value == null)
                        {
                            value = SoapPrimitive.NullSkip;
                        }
                        __info.setValue(value);
                    }
                    __soapReq.addProperty(__info);


                    return __envelope;
                }


                // Called by execute only when the reply body is not a SoapFault. It casts the body
                // to a SoapObject and looks up LoginResult by name. A SoapPrimitive result becomes
                // its text; a String is returned as is; anything else, a complex value included,
                // gives null.
                public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                    SoapObject j = (SoapObject) __result;
                    Object obj ;
                    obj = j.getProperty("LoginResult");
                    // The class comparison is exact, so only an instance of SoapPrimitive itself
                    // takes this branch. A subclass would fall through to the final else and give
                    // null.
                    if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                    {
                        SoapPrimitive j1 = (SoapPrimitive) obj;
                        // The primitive's text is the string content of the result element. For
                        // example, an element holding "OK" returns "OK".
                        obj = ((String)(j1.toString()));
                    }
                    else if (obj!= null && obj  instanceof String)
                    {
                        obj = (Object)(String) obj;
                    }
                    else { obj = null; }
                    // Every branch above leaves obj as null or a String, so this cast cannot fail.
                    return (String)obj;
                }

            }, "http://tempuri.org/IService/Login", __profile));
    }

    /**
     * Takes no parameters, so the request element has no children. The ValidarResult text is read
     * in the same way as in Login.
     */
    public String Validar() throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Validar");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                // The reply body is cast to SoapObject here, and the single result element is then
                // read by name.
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("ValidarResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/Validar", __profile));
    }

    /**
     * Runs Login on an AsyncTask background thread. The outcome, or the exception Login throws, is
     * delivered to callback.Completed in an AMTOperationResult whose MethodName is "Login". It
     * needs a callback-taking constructor.
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> LoginAsync(final String usuario,final String password,final String tipoVendedor) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return Login(usuario,password,tipoVendedor);
            }
        },"Login");
    }

    /**
     * Sends tipo as an integer element and returns the ListaVendedoresResult text, or null when
     * that result is not a simple value.
     */
    public String ListaVendedores(final int tipo) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ListaVendedores");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("tipo");
                __info.type = (PropertyInfo.INTEGER_CLASS);
                {
                    int value;
                    value = (int) tipo;
                    // Values below zero are clamped to zero before sending. For example, tipo -3
                    // is sent as 0, and tipo 5 is sent as 5.
                    if (value <= 0)
                    {
                        value = 0;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }


            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("ListaVendedoresResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/ListaVendedores", __profile));
    }

    /**
     * Background form of ListaVendedores. The integer is captured into the task and is read only
     * when the task runs.
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> ListaVendedoresAsync(final int tipo) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return ListaVendedores(tipo);
            }
        },"ListaVendedores");
    }

    /**
     * Sends the box identifier as element idCaja, or the skip marker if it is null, and returns
     * the CajasEntrarResult text.
     */
    public String CajasEntrar(final String idCaja) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "CajasEntrar");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("idCaja");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    Object value;
                    value = (Object) (String) idCaja;
                    if (value == null)
                    {
                        value = SoapPrimitive.NullSkip;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }


            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("CajasEntrarResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/CajasEntrar", __profile));
    }

    /**
     * Background form of CajasEntrar, reported to the callback under the name "CajasEntrar".
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> CajasEntrarAsync(final String idCaja) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return CajasEntrar(idCaja);
            }
        },"CajasEntrar");
    }

    /**
     * Builds the same single idCaja element as CajasEntrar, but under the CajasCerrar operation
     * and action. The result is read from CajasCerrarResult.
     */
    public String CajasCerrar(final String idCaja) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "CajasCerrar");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("idCaja");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    Object value;
                    value = (Object) (String) idCaja;
                    if (value == null)
                    {
                        value = SoapPrimitive.NullSkip;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }


            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("CajasCerrarResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/CajasCerrar", __profile));
    }

    /**
     * Background form of CajasCerrar; exceptions come back in the result object and are not thrown
     * to the caller.
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> CajasCerrarAsync(final String idCaja) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return CajasCerrar(idCaja);
            }
        },"CajasCerrar");
    }

    /**
     * Sends two string elements, articulo and almacen, and returns the ArticuloResult text.
     */
    public String Articulo(final String articulo,final String almacen) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Articulo");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("articulo");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String value;
                    value = (String) articulo;
                    // Unlike Login, a null argument here is set as a plain null value, not as
                    // SoapPrimitive.NullSkip.
                    if (value == null)
                    {
                        value = null;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("almacen");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String value;
                    value = (String) almacen;
                    if (value == null)
                    {
                        value = null;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }


            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("ArticuloResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/Articulo", __profile));
    }

    /**
     * Background form of Articulo, reported under "Articulo". Both strings are captured when the
     * task is created.
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> ArticuloAsync(final String articulo,final String almacen) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return Articulo(articulo,almacen);
            }
        },"Articulo");
    }

    /**
     * Operation with no parameters; the reply's CajasResult text is returned, or null when it is
     * not a simple value.
     */
    public String Cajas() throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Cajas");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("CajasResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/Cajas", __profile));
    }

    /**
     * Background form of Cajas, reported under "Cajas".
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> CajasAsync() {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return Cajas();
            }
        },"Cajas");
    }

    /**
     * Background form of GuardaNotaVentaEnEspera, reported under "GuardaNotaVentaEnEspera".
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> GuardaNotaVentaEnEsperaAsync(final String xml) {
        // The xml string is forwarded unchanged to GuardaNotaVentaEnEspera, which sends it as the
        // element named xml.
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return GuardaNotaVentaEnEspera(xml);
            }
        },"GuardaNotaVentaEnEspera");
    }

    /**
     * Operation with no parameters; returns the AlmacenesResult text, or null when it is absent or
     * complex.
     */
    public String Almacenes() throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Almacenes");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("AlmacenesResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/Almacenes", __profile));
    }

    /**
     * Background form of Almacenes, reported under "Almacenes".
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> AlmacenesAsync() {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return Almacenes();
            }
        },"Almacenes");
    }

    /**
     * Sends the code as element codigo, or the skip marker when it is null, and returns the
     * ValidaCajasResult text.
     */
    public String ValidaCajas(final String codigo) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaCajas");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("codigo");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    Object value;
                    value = (Object) (String) codigo;
                    if (value == null)
                    {
                        value = SoapPrimitive.NullSkip;
                    }
                    __info.setValue(value);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("ValidaCajasResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/ValidaCajas", __profile));
    }

    /**
     * Background form of ValidaCajas; the callback receives either Result or Exception filled in.
     */
    public AsyncTask<Void, Void, AMTOperationResult<String>> ValidaCajasAsync(final String codigo) {
        return executeAsync(new AMTFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return ValidaCajas(codigo);
            }
        },"ValidaCajas");
    }

    /**
     * Sends the whole argument as the text of a single element named xml and returns the
     * GuardaNotaVentaEnEsperaResult text. The string is set as the element's value, not parsed
     * into child elements.
     */
    public String GuardaNotaVentaEnEspera(final String XMLArticulos) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GuardaNotaVentaEnEspera");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("xml");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String xml;
                    xml = (String) XMLArticulos;
                    if (xml == null)
                    {
                        xml = null;
                    }
                    __info.setValue(xml);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GuardaNotaVentaEnEsperaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/GuardaNotaVentaEnEspera", __profile));
    }

    /**
     * Same request shape as GuardaNotaVentaEnEspera, a single xml string element, but under the
     * GuardaNotaDeVenta operation and action.
     */
    public String GuardaNotaDeVenta(final String XMLArticulos) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GuardaNotaDeVenta");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("xml");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String xml;
                    xml = (String) XMLArticulos;
                    if (xml == null)
                    {
                        xml = null;
                    }
                    __info.setValue(xml);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GuardaNotaDeVentaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/GuardaNotaDeVenta", __profile));
    }

    /**
     * Operation with no parameters; returns the GeneraFolioReferenciaResult text.
     */
    public String GeneraFolioReferencia() throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GeneraFolioReferencia");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GeneraFolioReferenciaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/GeneraFolioReferencia", __profile));
    }

    /**
     * Sends the argument as the single xml element of PagoNotaDeVenta and returns the
     * PagoNotaDeVentaResult text.
     */
    public String PagoNotaDeVenta(final String XMLArticulos) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "PagoNotaDeVenta");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("xml");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String xml;
                    xml = (String) XMLArticulos;
                    if (xml == null)
                    {
                        xml = null;
                    }
                    __info.setValue(xml);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("PagoNotaDeVentaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/PagoNotaDeVenta", __profile));
    }

    /**
     * Sends the folio string under the element name folio, and sends null as a plain null. Returns
     * the ValidaFolioEnEsperaResult text.
     */
    @SuppressWarnings("unchecked")
	public String ValidaFolioEnEspera(final String CAJ_FOLIO) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaFolioEnEspera");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("folio");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = (String) CAJ_FOLIO;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            @SuppressWarnings("unchecked")
			public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("ValidaFolioEnEsperaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/ValidaFolioEnEspera", __profile));
    }

    /**
     * Sends the argument under the element name NUM_TRANSAC. The request element uses the tempuri
     * namespace, while the SOAP action passed to execute is under IPSServicioMP, not IService.
     */
    @SuppressWarnings("unchecked")
	public String GuardaInvalida(final String CAJ_FOLIO) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GuardaInvalida");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("NUM_TRANSAC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = (String) CAJ_FOLIO;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            @SuppressWarnings("unchecked")
			public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GuardaInvalidaResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IPSServicioMP/GuardaInvalida", __profile));
    }

    /**
     * Sends the terminal string as element terminal and returns the DatosTerminalResult text. Its
     * SOAP action is under IPSServicioMP.
     */
    public String DatosTerminal(final String terminal) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "DatosTerminal");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("terminal");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = (String) terminal;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("DatosTerminalResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IPSServicioMP/DatosTerminal", __profile));
    }

    /**
     * Sends ticket and correo as two string elements under the IPSServicioMP action. Null
     * arguments become empty strings, so both elements are always present in the request.
     */
    public String TicketCorreo(final String ticket, final String correo) throws Exception
    {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "TicketCorreo");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("ticket");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = (String) ticket;
                    if (folio == null)
                    {
                        // A null ticket is sent as "", so the service receives an empty element
                        // and not a missing or null one.
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("correo");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = (String) correo;
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);


                return __envelope;
            }

            // Reads the TicketCorreoResult element; execute is given the TicketCorreo SOAP action.
            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("TicketCorreoResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IPSServicioMP/TicketCorreo", __profile));
    }

    /**
     * Flattens a Movimiento into twenty string-valued elements of one GuardaMovimiento request, in
     * the fixed order added below, and returns the GuardaMovimientoResult text. movimiento is
     * dereferenced when the envelope is built inside execute, after the transport has been
     * created, so a null argument fails there.
     */
    public String GuardaMovimiento(Movimiento movimiento) throws Exception{
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GuardaMovimiento");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("TIPO_MOVTC");
                // TIPO_MOVTC is typed as an integer element, but the value set is the getter's
                // toString form, or null. For example, a value of 3 is set as the string "3".
                __info.type = (PropertyInfo.INTEGER_CLASS);
                {
                    String folio;
                    folio = movimiento.getTIPO_MOVTC()!=null? movimiento.getTIPO_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("TIPO_TARJETA");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    // This field and the next three (TIPO_ENTRADA, CODIGO_CAJA, NUM_TARJETA), plus
                    // REFER_MOVT, send "" when the getter returns null. The remaining fields send
                    // null instead.
                    folio = movimiento.getTIPO_TARJETA()!=null? movimiento.getTIPO_TARJETA().toString():"";
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);


                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("TIPO_ENTRADA");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getTIPO_ENTRADA()!=null? movimiento.getTIPO_ENTRADA().toString():"";
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("CODIGO_CAJA");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getCODIGO_CAJA()!=null? movimiento.getCODIGO_CAJA().toString():"";
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("NUM_TARJETA");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getNUM_TARJETA()!=null? movimiento.getNUM_TARJETA().toString():"";
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("REFER_MOVT");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getREFER_MOVT()!=null? movimiento.getREFER_MOVT().toString():"";
                    if (folio == null)
                    {
                        folio = "";
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("FECHAHORA_TC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    // The date and time fields are sent as the getter's toString result. Their
                    // text format is therefore whatever that type's toString produces.
                    folio = movimiento.getFECHAHORA_TC()!=null? movimiento.getFECHAHORA_TC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("FECHA_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getFECHA_MOVTC()!=null? movimiento.getFECHA_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("HORA_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getHORA_MOVTC()!=null? movimiento.getHORA_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("AUTORIZ_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    // AUTORIZ_MOVTC is set as the getter returns it, without a toString call, so
                    // it must already be a String for this assignment to compile.
                    folio = movimiento.getAUTORIZ_MOVTC()!=null? movimiento.getAUTORIZ_MOVTC():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("REFER_PS");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getREFER_PS()!=null? movimiento.getREFER_PS().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("IMPORTE_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    // Amounts are sent as toString text, so their textual format, such as decimal
                    // places, comes from the getter's value type.
                    folio = movimiento.getIMPORTE_MOVTC()!=null? movimiento.getIMPORTE_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("CARGO_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getCARGO_MOVTC()!=null? movimiento.getCARGO_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("RENGLON_MOVCAJ");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getRENGLON_MOVCAJ()!=null? movimiento.getRENGLON_MOVCAJ().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("ID_CLIENTE");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getID_CLIENTE()!=null? movimiento.getID_CLIENTE().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("COD_TCPROMO");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getCOD_TCPROMO()!=null? movimiento.getCOD_TCPROMO().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("APROBACION_MOV");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getAPROBACION_MOV()!=null? movimiento.getAPROBACION_MOV().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("PROPINA_MOVTC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getPROPINA_MOVTC()!=null?movimiento.getPROPINA_MOVTC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("NUM_TERMINAL");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    // Declared as Object instead of String. The value set is still the getter's
                    // toString text, or null.
                    Object folio;
                    folio = movimiento.getNUM_TERMINAL()!=null?movimiento.getNUM_TERMINAL().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                // The value of getID_PROVEEDOR is sent under the element name ID_PROVEEDO.
                __info.name = ("ID_PROVEEDO");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getID_PROVEEDOR()!=null?movimiento.getID_PROVEEDOR().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                // Last element of the request. Element order follows the addProperty calls, so new
                // fields are placed by where they are added.
                __info.name = ("NUM_TRANSAC");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String folio;
                    folio = movimiento.getNUM_TRANSAC()!=null?movimiento.getNUM_TRANSAC().toString():null;
                    if (folio == null)
                    {
                        folio = null;
                    }
                    __info.setValue(folio);
                }
                __soapReq.addProperty(__info);

                return __envelope;
            }

            // Reads GuardaMovimientoResult with the same primitive-or-String rule as the other
            // operations.
            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GuardaMovimientoResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IPSServicioMP/GuardaMovimiento", __profile));
    }


    /**
     * Operation with no parameters, sent under the ValidaConexionQR action.
     */
    public String ValidaConexionQR() throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaConexionQR");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                // The result is looked up under the name ValidaConexionResult, not
                // ValidaConexionQRResult. That name must match the reply's element for a non-null
                // return.
                obj = j.getProperty("ValidaConexionResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/ValidaConexionQR", __profile));
    }

    /**
     * Sends the argument as element strQRCodeInfo and returns the GenerarCodigoQRResult text. A
     * null argument is sent as "".
     */
    public String GenerarCodigoQR(final String StringArticulosQR) throws Exception {
        WS_Profile __profile = new WS_Profile();
        return ((String) execute(new AMTIWcfMethod() {

            public AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AMTExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GenerarCodigoQR");

                //Input Paramaters
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info = new PropertyInfo();
                __info.namespace = ("http://tempuri.org/");
                __info.name = ("strQRCodeInfo");
                __info.type = (PropertyInfo.STRING_CLASS);
                {
                    String xml;
                    xml = (String) StringArticulosQR;
                    if (xml == null)
                    {
                        xml = "";
                    }
                    __info.setValue(xml);
                }
                __soapReq.addProperty(__info);

                return __envelope;
            }

            public Object ProcessResult(AMTExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                SoapObject j = (SoapObject) __result;
                Object obj ;
                obj = j.getProperty("GenerarCodigoQRResult");
                if (obj != null && obj .getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j1 = (SoapPrimitive) obj;
                    obj = ((String)(j1.toString()));
                }
                else if (obj!= null && obj  instanceof String)
                {
                    obj = (Object)(String) obj;
                }
                else { obj = null; }
                return (String)obj;
            }

        }, "http://tempuri.org/IService/GenerarCodigoQR", __profile));
    }

    /**
     * Shared request pipeline: create the transport, build the envelope, send, log, then check for
     * a fault before decoding. The transport is created before CreateSoapEnvelope runs, so an
     * exception while building the envelope happens after createTransport but before anything is
     * sent.
     */
    protected Object execute(AMTIWcfMethod wcfMethod, String methodName, WS_Profile profile) throws Exception {
        Transport __httpTransport = createTransport();
        // The debug flag must be set before the send, because the request and response dumps are
        // captured only while it is on.
        __httpTransport.debug = enableLogging;
        // The envelope is built per call by the operation's CreateSoapEnvelope. The same envelope
        // object later holds the reply in bodyIn.
        AMTExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        try {
            // Network or transport errors propagate to the caller; the finally block below still
            // logs whatever dumps were captured.
            sendRequest(methodName, __envelope, __httpTransport, profile);
        } finally {
            // Reads the transport's flag, not enableLogging, so logging matches what was in force
            // for this send.
            if (__httpTransport.debug) {
                if (__httpTransport.requestDump != null) {
                    Log.i("requestDump", __httpTransport.requestDump);
                }
                if (__httpTransport.responseDump != null) {
                    Log.i("responseDump", __httpTransport.responseDump);
                }
            }
        }
        // The decoded reply body is taken from the envelope, not from sendRequest's return value.
        Object __retObj = __envelope.bodyIn;
        // A fault body ends the call with an exception, so ProcessResult only ever sees a
        // non-fault body.
        if (__retObj instanceof org.ksoap2.SoapFault) {
            org.ksoap2.SoapFault __fault = (org.ksoap2.SoapFault) __retObj;
            // The conversion hook receives both the fault and the envelope; here it returns the
            // fault itself.
            Exception __result = convertToException(__fault, __envelope);
            throw __result;
        }
        // The operation's own reader turns the body into its String result.
        return wcfMethod.ProcessResult(__envelope, __retObj);
    }

    /**
     * Wraps a synchronous operation in an AsyncTask that is started at once and also returned.
     * Starting runs on the thread that calls execute, the work runs in the background, and
     * Completed receives an AMTOperationResult holding either Result or Exception. Exceptions are
     * never rethrown to the caller, so callers must check Exception in Completed.
     */
    protected <T> AsyncTask<Void, Void, AMTOperationResult<T>> executeAsync(final AMTFunctions.IFunc<T> func,
                                                                          final String methodName) {
        return (new AsyncTask<Void, Void, AMTOperationResult<T>>() {
            @Override
            protected void onPreExecute() {
                // The callback is dereferenced without a check, so calling this on an instance
                // built without a callback throws from here.
                callback.Starting();
            }

            @Override
            protected AMTOperationResult<T> doInBackground(Void... params) {
                // A new result object is created per run, and MethodName is filled in before the
                // call. The callback can therefore tell which operation finished, even when it
                // failed.
                AMTOperationResult<T> result = new AMTOperationResult<T>();
                try {
                    result.MethodName = methodName;
                    // Runs the synchronous method, including its network call, on the AsyncTask
                    // background thread.
                    result.Result = func.Func();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The exception is printed and stored, not thrown. Result keeps its default
                    // value when this path is taken.
                    result.Exception = ex;
                }
                return result;
            }

            @Override
            protected void onPostExecute(AMTOperationResult<T> result) {
                // Delivered on the UI thread after doInBackground returns, whether the operation
                // succeeded or failed.
                callback.Completed(result);
            }
        }).execute();
    }

    /**
     * Returns the SoapFault itself as the exception thrown by execute, so callers catch the fault
     * with its code and message. The envelope parameter is not read here.
     */
    protected Exception convertToException(SoapFault fault, AMTExtendedSoapSerializationEnvelope envelope) {
        Exception newException;
        newException = fault;
        return newException;
    }

    /**
     * Contract between each operation and execute: first CreateSoapEnvelope builds the request,
     * then ProcessResult decodes the non-fault reply body from the same envelope.
     */
    interface AMTIWcfMethod {
        /**
         * Called once per execute, before anything is sent; the returned envelope must already
         * hold the request as its output object.
         */
        AMTExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

        /**
         * Receives the envelope and its bodyIn, which execute has already checked is not a
         * SoapFault. The returned object is cast to String by every caller in this class.
         */
        Object ProcessResult(AMTExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
    }
}
