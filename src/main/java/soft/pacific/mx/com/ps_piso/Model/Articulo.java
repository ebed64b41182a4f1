/*
 * Holds one article line with its code, description, unit, stock, quantity and price text, and
 * derives the line total as price times quantity. getPrecio normalises the price text into es-MX
 * currency form, and getImporte parses it back to a number. getStrImporte formats the total as
 * currency. The constructor chooses whether the image is base64 text or a drawable id.
 * Serializable, so it can go through Java serialization.
 */
package soft.pacific.mx.com.ps_piso.Model;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import soft.pacific.mx.com.ps_piso.R;

public class Articulo  implements Serializable {
    private String descripcion;
    private int id;
    private String cod;
    private String Existencia;
    private String precio;
    private String precioArt;
    private String unidad;
    /**
     * A drawable resource id, or 0 when strImg carries the image.
     */
    private int imagen;
    private double cantidad;
    private Double importe;

    private String strImporte;
    private String precioNormal;
    private String strImg;

    /**
     * strImg must not be null, since equals is called on it. Existencia is not set here and stays
     * null.
     */
    public Articulo(String descripcion, int id, String cod, String precio, String precioArt,String precioNormal, String unidad, int imagen,double cantidad,String strImg) {
        this.descripcion = descripcion;
        this.id = id;
        this.cod = cod;
        this.precio = precio;
        this.precioArt = precioArt;
        this.unidad = unidad;
        this.imagen=imagen;
        this.cantidad=cantidad;
        this.precioNormal = precioNormal;
        if(strImg.equals("")){
            this.strImg="";
            this.imagen= R.drawable.logo_pacificsoft;
        }else{
            this.strImg = strImg;
            this.imagen=0;
        }

        // Fills strImporte. Through getImporte and getPrecio, this also rewrites precio into
        // currency text.
        this.getStrImporte();
    }

    public Articulo() {
    }

    public String getStrImporte() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        strImporte = nf.format(this.getImporte());
        return strImporte;
    }

    public void setStrImporte(String strImporte) {
        this.strImporte = strImporte;
    }

    /**
     * Recomputed on each call. Example: with precio "12.5" and cantidad 3, getPrecio turns precio
     * into "$12.50", parsing gives 12.5, and importe is 37.5. Text that fails to parse counts as
     * price 0.
     */
    public Double getImporte() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        double precio = 0;
        try {
            precio = nf.parse(getPrecio()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final double cant = this.getCantidad();
        importe = cant*precio;
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public String getStrImg() {
        return strImg;
    }

    public void setStrImg(String strImg) {
        this.strImg = strImg;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Boxed overload, so a null argument throws on unboxing. The primitive overload below sets the
     * same field.
     */
    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getExistencia() {
        return Existencia;
    }

    public void setExistencia(String existencia) {
        Existencia = existencia;
    }

    /**
     * Accepts a plain number, with a comma read as a decimal point ("12,5" gives 12.5). Currency
     * text such as "$1,234.50" fails parseDouble and is read by the es-MX parser as 1234.5. The
     * result is stored back formatted, so later calls take the currency path. A null precio is
     * returned as null.
     */
    public String getPrecio() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        double _Precio = 0.00;
        if(precio!=null && precio!=""){
            try {
                _Precio = Double.parseDouble(precio.replace(",", "."));
            } catch (Exception e) {
                try {
                    _Precio = nf.parse(this.precio).doubleValue();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            this.precio = nf.format(_Precio);
        }
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getPrecioArt() {
        return precioArt;
    }

    public void setPrecioArt(String precioArt) {
        this.precioArt = precioArt;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public String getPrecioNormal() {
        return precioNormal;
    }

    public void setPrecioNormal(String precioNormal) {
        this.precioNormal = precioNormal;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }
}
