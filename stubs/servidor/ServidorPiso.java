// Stand-in for the store's back-end SOAP 1.1 service (IService and IPSServicioMP), kept in memory.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServidorPiso {

    private static final String[] CAMPOS_EMPRESA = {"Nombre", "Domicilio", "Colonia", "Numero", "CP", "RFC"};
    private static final String[] CAMPOS_MOVIMIENTO = ("TIPO_MOVTC,TIPO_TARJETA,TIPO_ENTRADA,CODIGO_CAJA,NUM_TARJETA,"
            + "REFER_MOVT,FECHAHORA_TC,FECHA_MOVTC,HORA_MOVTC,AUTORIZ_MOVTC,REFER_PS,IMPORTE_MOVTC,CARGO_MOVTC,"
            + "RENGLON_MOVCAJ,ID_CLIENTE,COD_TCPROMO,APROBACION_MOV,PROPINA_MOVTC,NUM_TERMINAL,ID_PROVEEDO,NUM_TRANSAC").split(",");

    private final int puerto;
    private final String rutaDatos;
    private HttpServer servidor;

    private String[] empresa = new String[6];
    private final Map<String, String[]> usuarios = new HashMap<>();
    private final Map<String, String> cajas = new LinkedHashMap<>();
    private final Map<String, String> almacenes = new LinkedHashMap<>();
    private final Map<String, String[]> articulos = new HashMap<>();
    private final Map<String, Map<String, String>> existencias = new HashMap<>();
    private final Map<String, String[]> terminales = new HashMap<>();

    private final Set<String> cajasOcupadas = new HashSet<>();
    private final Map<String, List<Map<String, String>>> notasEnEspera = new LinkedHashMap<>();
    private final List<Venta> ventas = new ArrayList<>();
    private final List<String> foliosReferencia = new ArrayList<>();
    private final List<Map<String, String>> movimientos = new ArrayList<>();

    /** Data read from the classpath resource /servidor/datos.txt; puerto 0 takes a free port. */
    public ServidorPiso(int puerto) {
        this(puerto, null);
    }

    /** rutaDatos is a file path; null reads the classpath resource /servidor/datos.txt. */
    public ServidorPiso(int puerto, String rutaDatos) {
        this.puerto = puerto;
        this.rutaDatos = rutaDatos;
    }

    public void iniciar() throws IOException {
        cargarDatos();
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public void detener() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public synchronized boolean isCajaOcupada(String codigo) {
        return cajasOcupadas.contains(codigo);
    }

    /** Pending notes by CAJA_FOLIO; each line is the attribute map of one Articulo element. */
    public synchronized Map<String, List<Map<String, String>>> getNotasEnEspera() {
        return new LinkedHashMap<>(notasEnEspera);
    }

    public synchronized List<Venta> getVentas() {
        return new ArrayList<>(ventas);
    }

    public synchronized List<String> getFoliosReferencia() {
        return new ArrayList<>(foliosReferencia);
    }

    /** Each movement is the map of the 21 fields sent (a nil field maps to null). */
    public synchronized List<Map<String, String>> getMovimientos() {
        return new ArrayList<>(movimientos);
    }

    public static class Venta {
        private final String folio;
        private final double total;
        private final String formaPago;
        private final List<Map<String, String>> lineas;
        private final Map<String, String> general;

        Venta(String folio, double total, String formaPago, List<Map<String, String>> lineas, Map<String, String> general) {
            this.folio = folio;
            this.total = total;
            this.formaPago = formaPago;
            this.lineas = lineas;
            this.general = general;
        }

        public String getFolio() { return folio; }
        public double getTotal() { return total; }
        public String getFormaPago() { return formaPago; }
        public List<Map<String, String>> getLineas() { return lineas; }
        public Map<String, String> getGeneral() { return general; }
    }

    private static class Falla extends Exception {
        final String codigo;

        Falla(String codigo, String mensaje) {
            super(mensaje);
            this.codigo = codigo;
        }
    }

    private void cargarDatos() throws IOException {
        InputStream in = rutaDatos != null ? new FileInputStream(rutaDatos) : ServidorPiso.class.getResourceAsStream("/servidor/datos.txt");
        if (in == null) {
            throw new FileNotFoundException("/servidor/datos.txt");
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String linea;
            while ((linea = br.readLine()) != null) {
                if (linea.trim().isEmpty() || linea.startsWith("#")) {
                    continue;
                }
                String[] c = linea.split("\\|", -1);
                switch (c[0]) {
                    case "EMPRESA": empresa = Arrays.copyOfRange(c, 1, 7); break;
                    case "USUARIO": usuarios.put(c[1], Arrays.copyOfRange(c, 2, 5)); break;
                    case "CAJA": cajas.put(c[1], c[2]); break;
                    case "ALMACEN": almacenes.put(c[1], c[2]); break;
                    case "TERMINAL": terminales.put(c[1], Arrays.copyOfRange(c, 2, 5)); break;
                    case "ARTICULO":
                        articulos.put(c[1], Arrays.copyOfRange(c, 2, 8));
                        Map<String, String> porAlmacen = new HashMap<>();
                        for (String par : c[8].split(",")) {
                            String[] kv = par.split("=");
                            porAlmacen.put(kv[0].trim(), kv[1].trim());
                        }
                        existencias.put(c[1], porAlmacen);
                        break;
                    default: throw new IOException("Línea no válida en datos: " + linea);
                }
            }
        }
    }

    private void atender(HttpExchange ex) throws IOException {
        int codigoHttp = 200;
        String cuerpo;
        try {
            Element op;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
                Element body = hijo(doc.getDocumentElement(), "Body");
                if (body == null) {
                    throw new Falla("Client", "La solicitud no tiene cuerpo SOAP");
                }
                op = hijo(body, null);
            } catch (Falla e) {
                throw e;
            } catch (Exception e) {
                throw new Falla("Client", "Solicitud no válida: " + e.getMessage());
            }
            String accion = ex.getRequestHeaders().getFirst("SOAPAction");
            accion = accion == null ? "" : accion.replace("\"", "").trim();
            String nombre = !accion.isEmpty() ? accion.substring(accion.lastIndexOf('/') + 1) : (op != null ? op.getLocalName() : "");
            Map<String, String> p = new HashMap<>();
            for (Node n = op == null ? null : op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    p.put(n.getLocalName(), esNulo((Element) n) ? null : n.getTextContent());
                }
            }
            String resultado;
            synchronized (this) {
                try {
                    resultado = operar(nombre, p);
                } catch (RuntimeException e) {
                    throw new Falla("Server", "Error al procesar " + nombre + ": " + e);
                }
            }
            String elemento = nombre.equals("ValidaConexionQR") ? "ValidaConexionResult" : nombre + "Result";
            cuerpo = "<" + nombre + "Response xmlns=\"http://tempuri.org/\"><" + elemento + ">" + esc(resultado)
                    + "</" + elemento + "></" + nombre + "Response>";
        } catch (Falla e) {
            codigoHttp = 500;
            cuerpo = "<soap:Fault><faultcode>soap:" + e.codigo + "</faultcode><faultstring>" + esc(e.getMessage()) + "</faultstring></soap:Fault>";
        }
        byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + cuerpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(codigoHttp, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private String operar(String op, Map<String, String> p) throws Falla {
        switch (op) {
            case "Validar": {
                StringBuilder s = new StringBuilder("<DATOS><Respuesta Codigo=\"0\"");
                for (int i = 0; i < CAMPOS_EMPRESA.length; i++) {
                    s.append(atr(CAMPOS_EMPRESA[i], empresa[i]));
                }
                return s.append("/></DATOS>").toString();
            }
            case "Login": {
                String usuario = requerido(p, "usuario");
                String password = requerido(p, "password");
                String[] u = usuarios.get(usuario);
                if (u == null || !u[0].equals(password)) {
                    String motivo = u == null ? "El usuario no existe" : "Contraseña incorrecta";
                    return "<DATOS><Mensaje Id=\"" + (u == null ? 1 : 2) + "\"" + atr("Descripcion", motivo) + "/><Usuario Nombre=\"\" Tipo=\"\"/></DATOS>";
                }
                return "<DATOS><Mensaje Id=\"0\"" + atr("Descripcion", "Bienvenido " + u[1]) + "/><Usuario"
                        + atr("Nombre", u[1]) + atr("Tipo", u[2]) + "/></DATOS>";
            }
            case "Cajas":
                return lista("Caja", cajas);
            case "Almacenes":
                return lista("Almacen", almacenes);
            case "ValidaCajas": {
                String codigo = requerido(p, "codigo");
                if (!cajas.containsKey(codigo)) {
                    return "<DATOS><Caja Estatus=\"No existe \" Mensaje=\"No existe la caja\"/></DATOS>";
                }
                return "<DATOS><Caja Estatus=\"" + (cajasOcupadas.contains(codigo) ? 1 : 0) + "\"/></DATOS>";
            }
            case "CajasEntrar": {
                String idCaja = requerido(p, "idCaja");
                if (!cajas.containsKey(idCaja)) {
                    return caja("3", "No existe la caja");
                }
                if (cajasOcupadas.contains(idCaja)) {
                    return caja("2", "La caja ya está ocupada");
                }
                cajasOcupadas.add(idCaja);
                return caja("1", "Entrada registrada en " + cajas.get(idCaja));
            }
            case "CajasCerrar": {
                String idCaja = requerido(p, "idCaja");
                if (!cajas.containsKey(idCaja)) {
                    return caja("3", "No existe la caja");
                }
                cajasOcupadas.remove(idCaja);
                return caja("0", "Caja liberada");
            }
            case "Articulo": {
                String codigo = requerido(p, "articulo");
                String almacen = requerido(p, "almacen");
                String[] a = articulos.get(codigo);
                String existencia = a == null ? null : existencias.get(codigo).get(almacen);
                if (existencia == null) {
                    return "<DATOS><Mensaje Descripcion=\"No se encontró el producto\"/></DATOS>";
                }
                return "<DATOS><Articulo" + atr("Codigo", codigo) + atr("Descripcion", a[0]) + atr("Unidad", a[1])
                        + atr("Precio", a[2]) + atr("PrecioArt", a[3]) + atr("PrecioNormal", a[4])
                        + atr("Existencia", existencia) + atr("Imagen", a[5]) + "/></DATOS>";
            }
            case "ValidaFolioEnEspera": {
                String[] r = revisarFolio(requerido(p, "folio"));
                return respuesta(r[0], r[1], null);
            }
            case "GuardaNotaVentaEnEspera": {
                List<Map<String, String>> lineas = new ArrayList<>();
                if (!leerNota(requerido(p, "xml"), lineas, new HashMap<>())) {
                    return respuesta("3", "El XML de la nota no es válido", null);
                }
                if (lineas.isEmpty()) {
                    return respuesta("3", "La nota no tiene artículos", null);
                }
                String folio = lineas.get(0).get("CAJA_FOLIO");
                String[] r = revisarFolio(folio);
                if (!r[0].equals("0")) {
                    return respuesta(r[0], r[1], null);
                }
                notasEnEspera.put(folio, lineas);
                return respuesta("0", "Nota de venta en espera guardada con folio " + folio, null);
            }
            case "GuardaNotaDeVenta": {
                List<Map<String, String>> lineas = new ArrayList<>();
                Map<String, String> general = new LinkedHashMap<>();
                if (!leerNota(requerido(p, "xml"), lineas, general)) {
                    return respuesta("3", "El XML de la venta no es válido", null);
                }
                if (lineas.isEmpty()) {
                    return respuesta("1", "La venta no tiene artículos", null);
                }
                double total = 0;
                String totalGeneral = general.get("TOTAL");
                if (totalGeneral != null && !totalGeneral.trim().isEmpty()) {
                    total = Double.parseDouble(totalGeneral.trim());
                } else {
                    for (Map<String, String> l : lineas) {
                        total += Double.parseDouble(l.get("CAN_ART")) * Double.parseDouble(l.get("PREC_ART"));
                    }
                }
                String folio = String.valueOf(ventas.size() + 1);
                ventas.add(new Venta(folio, total, general.getOrDefault("COD_FRP", ""), lineas, general));
                return respuesta("0", "Venta guardada con folio " + folio, folio);
            }
            case "GeneraFolioReferencia": {
                String folio = String.valueOf(foliosReferencia.size() + 1);
                foliosReferencia.add(folio);
                return respuesta("0", "Folio de referencia generado", folio);
            }
            case "DatosTerminal": {
                String[] t = terminales.get(requerido(p, "terminal"));
                if (t == null) {
                    return "<Datos><Estatus Id=\"1\" Mensaje=\"No existe la terminal\"/></Datos>";
                }
                return "<Datos><Estatus Id=\"0\" Mensaje=\"Terminal encontrada\"/><Terminal" + atr("Cliente", t[0])
                        + atr("Serie", t[1]) + atr("Id_Proveedor", t[2]) + "/></Datos>";
            }
            case "GuardaMovimiento": {
                Map<String, String> movimiento = new LinkedHashMap<>();
                for (String campo : CAMPOS_MOVIMIENTO) {
                    movimiento.put(campo, requerido(p, campo));
                }
                movimientos.add(movimiento);
                return "true";
            }
            case "TicketCorreo":
                requerido(p, "ticket");
                return "Ticket enviado a " + requerido(p, "correo");
            case "ValidaConexionQR":
                return "Conectado";
            default:
                throw new Falla("Client", "Operación desconocida: " + op);
        }
    }

    private String[] revisarFolio(String folio) {
        if (folio == null || folio.trim().isEmpty()) {
            return new String[]{"1", "El folio está vacío"};
        }
        if (notasEnEspera.containsKey(folio)) {
            return new String[]{"2", "El folio " + folio + " ya tiene una nota en espera"};
        }
        return new String[]{"0", "Folio " + folio + " disponible"};
    }

    /** Fills lineas from the Articulo elements and general from the General element; false when xml does not parse. */
    private static boolean leerNota(String xml, List<Map<String, String>> lineas, Map<String, String> general) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return false;
        }
        NodeList nodos = doc.getElementsByTagName("Articulo");
        for (int i = 0; i < nodos.getLength(); i++) {
            lineas.add(atributos((Element) nodos.item(i)));
        }
        NodeList gen = doc.getElementsByTagName("General");
        if (gen.getLength() > 0) {
            general.putAll(atributos((Element) gen.item(0)));
        }
        return true;
    }

    private static Map<String, String> atributos(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        return m;
    }

    private static String requerido(Map<String, String> p, String nombre) throws Falla {
        if (!p.containsKey(nombre)) {
            throw new Falla("Client", "Falta el parámetro " + nombre);
        }
        return p.get(nombre);
    }

    private static Element hijo(Element padre, String nombre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (nombre == null || nombre.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static boolean esNulo(Element e) {
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            String n = a.item(i).getLocalName();
            if (("nil".equals(n) || "null".equals(n)) && "true".equals(a.item(i).getNodeValue())) {
                return true;
            }
        }
        return false;
    }

    private static String lista(String elemento, Map<String, String> datos) {
        StringBuilder s = new StringBuilder("<DATOS>");
        for (Map.Entry<String, String> e : datos.entrySet()) {
            s.append("<").append(elemento).append(atr("Codigo", e.getKey())).append(atr("Descripcion", e.getValue())).append("/>");
        }
        return s.append("</DATOS>").toString();
    }

    private static String caja(String estatus, String mensaje) {
        return "<DATOS><Caja Estatus=\"" + estatus + "\"/><Mensaje>" + esc(mensaje) + "</Mensaje></DATOS>";
    }

    private static String respuesta(String codigo, String mensaje, String folio) {
        return "<DATOS><Respuesta Codigo=\"" + codigo + "\"" + atr("Mensaje", mensaje) + (folio != null ? atr("Folio", folio) : "") + "/></DATOS>";
    }

    private static String atr(String nombre, String valor) {
        return " " + nombre + "=\"" + esc(valor == null ? "" : valor) + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static void main(String[] args) throws IOException {
        ServidorPiso s = new ServidorPiso(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        s.iniciar();
        System.out.println("Servidor en http://127.0.0.1:" + s.getPuerto() + "/Service.svc (movimientos: http://127.0.0.1:"
                + s.getPuerto() + "/MovementService.svc)");
    }
}
