/*
 * Holds the header of one surtido record: id, folio, date text, caja and almacen. These default to
 * 0 and null until set. Serializable for Java serialization.
 */
package soft.pacific.mx.com.ps_piso.Model;

import java.io.Serializable;

public class SurtidoPiso implements Serializable {
    private int id = 0;
    private String fecha = null;
    private int folio = 0;
    private String caja= null;
    private String almacen= null;

    public SurtidoPiso(){}

    /**
     * Parameter order is id, folio, fecha, caja, almacen, unlike the field order.
     */
    public SurtidoPiso(int id, int folio, String fecha, String caja, String alm ){
        this.id = id;
        this.fecha= fecha;
        this.folio=folio;
        this.caja = caja;
        this.almacen = alm;
    }
    /**
     * Copies all five fields through the setters. The String references are shared, and Strings
     * cannot change.
     */
    public SurtidoPiso(SurtidoPiso sp){
        this.setId(sp.getId());
        this.setAlmacen(sp.getAlmacen());
        this.setCaja(sp.getCaja());
        this.setFecha(sp.getFecha());
        this.setFolio(sp.getFolio());
    }
    public String getCaja() {
        return caja;
    }

    public void setCaja(String caja) {
        this.caja = caja;
    }

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        // Kept as given, dd/MM/yyyy, the text that Reinicio.Reiniciar compares with today.
        this.fecha = fecha;
    }

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }
}
