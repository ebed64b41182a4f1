package soft.pacific.mx.com.ps_piso.Model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SurtidoPiso implements Serializable {
    private int id = 0;
    private String fecha = null;
    private int folio = 0;
    private String caja= null;
    private String almacen= null;

    public SurtidoPiso(){}

    public SurtidoPiso(int id, int folio, String fecha, String caja, String alm ){
        this.id = id;
        this.fecha= fecha;
        this.folio=folio;
        this.caja = caja;
        this.almacen = alm;
    }
    /**
     * fecha passes through setFecha, so it is parsed and reformatted instead of copied as is.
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
        // Stores the date reformatted as yyyy/MM/dd. The input must be text that the Date(String)
        // constructor can parse.
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy/MM/dd");
        this.fecha = simpleDate.format(new Date(fecha));
    }

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }
}
