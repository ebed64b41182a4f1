/*
 * A plain mutable holder for the company, service, device, printer and payment settings. Each
 * field has a getter and setter with no checks, so any value, null included, is kept exactly as
 * set, and no field is derived from another. A new object starts with 0, false or null in every
 * field. A non-transient field that holds an object which is not Serializable makes Java
 * serialization throw NotSerializableException, so any field added here needs a Serializable type.
 */
package soft.pacific.mx.com.ps_piso.Model;

import java.io.Serializable;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumPapelImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoImpresora;
import pacificsoft.com.pslibimpresoras.Modelo.ModeloImpresora;

import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

/**
 * Settings stored in the Empresa table. It travels in intent extras, so everything it holds is
 * Serializable.
 */
public class Configuracion implements Serializable {
    /**
     * Stays 0 on a new object until setId is called.
     */
    private int id;
    /**
     * empresa through cp are free text with no format check; rfc and cp are Strings, so a postal
     * code keeps its leading zeros.
     */
    private String empresa;
    private String domicilio;
    private String numero;
    private String colonia;
    private String rfc;
    private String cp;
    /**
     * endPoint and endPoint2 are two separate addresses; nothing here ties one to the other or
     * checks that either is set.
     */
    private String endPoint;
    /**
     * Defaults to 0 until setTipovendedor is called.
     */
    private int tipovendedor;
    /**
     * Null on a new object, so a reader that calls a method on it must check for null first.
     */
    private EnumModalidad enumModalidad;
    /**
     * The printer as a String, kept apart from the enum and ModeloImpresora fields below; setting
     * one does not update the others.
     */
    private String impresora;
    private String endPoint2;
    /**
     * Point-of-sale, user key and terminal values as Strings, each null on a new object.
     */
    private String puntoVenta;
    private String claveUsuario;
    private String terminal;
    /**
     * The pinpad serial number and its address are stored separately; nothing here checks that
     * they belong to the same device.
     */
    private String numeroSeriePinpad;
    private String direccionBTPinpad;
    /**
     * Kept as unchecked text, null until set.
     */
    private String correoElectronicoPagoTarjeta;
    private String proveedor;
    /**
     * The three printer-library enums and the ModeloImpresora are independent of each other; each
     * stays null until its setter runs.
     */
    private EnumMarcaImpresora enumMarcaImpresora;
    private EnumPapelImpresora enumPapelImpresora;
    private EnumTipoImpresora enumTipoImpresora;
    private ModeloImpresora modeloImpresora;
    /**
     * Both flags read false on a new object until their setters run.
     */
    private boolean pagoEfectivo;
    private boolean pagoTarjeta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getTipovendedor() {
        return tipovendedor;
    }

    public void setTipovendedor(int tipovendedor) {
        this.tipovendedor = tipovendedor;
    }

    public EnumModalidad getEnumModalidad() {
        return enumModalidad;
    }

    public void setEnumModalidad(EnumModalidad enumModalidad) {
        this.enumModalidad = enumModalidad;
    }

    public String getImpresora() {
        return impresora;
    }

    public void setImpresora(String impresora) {
        this.impresora = impresora;
    }

    public String getEndPoint2() {
        return endPoint2;
    }

    public void setEndPoint2(String endPoint2) {
        this.endPoint2 = endPoint2;
    }

    public String getPuntoVenta() {
        return puntoVenta;
    }

    public void setPuntoVenta(String puntoVenta) {
        this.puntoVenta = puntoVenta;
    }

    public String getClaveUsuario() {
        return claveUsuario;
    }

    public void setClaveUsuario(String claveUsuario) {
        this.claveUsuario = claveUsuario;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getNumeroSeriePinpad() {
        return numeroSeriePinpad;
    }

    public void setNumeroSeriePinpad(String numeroSeriePinpad) {
        this.numeroSeriePinpad = numeroSeriePinpad;
    }

    public String getDireccionBTPinpad() {
        return direccionBTPinpad;
    }

    public void setDireccionBTPinpad(String direccionBTPinpad) {
        this.direccionBTPinpad = direccionBTPinpad;
    }

    public String getCorreoElectronicoPagoTarjeta() {
        return correoElectronicoPagoTarjeta;
    }

    public void setCorreoElectronicoPagoTarjeta(String correoElectronicoPagoTarjeta) {
        this.correoElectronicoPagoTarjeta = correoElectronicoPagoTarjeta;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public EnumMarcaImpresora getEnumMarcaImpresora() {
        return enumMarcaImpresora;
    }

    public void setEnumMarcaImpresora(EnumMarcaImpresora enumMarcaImpresora) {
        this.enumMarcaImpresora = enumMarcaImpresora;
    }

    public EnumPapelImpresora getEnumPapelImpresora() {
        return enumPapelImpresora;
    }

    public void setEnumPapelImpresora(EnumPapelImpresora enumPapelImpresora) {
        this.enumPapelImpresora = enumPapelImpresora;
    }

    public EnumTipoImpresora getEnumTipoImpresora() {
        return enumTipoImpresora;
    }

    public void setEnumTipoImpresora(EnumTipoImpresora enumTipoImpresora) {
        this.enumTipoImpresora = enumTipoImpresora;
    }

    public ModeloImpresora getModeloImpresora() {
        return modeloImpresora;
    }

    /**
     * Stores the reference as passed, so later changes to that model object show through this
     * configuration too.
     */
    public void setModeloImpresora(ModeloImpresora modeloImpresora) {
        this.modeloImpresora = modeloImpresora;
    }

    public boolean isPagoEfectivo() {
        return pagoEfectivo;
    }

    public void setPagoEfectivo(boolean pagoEfectivo) {
        this.pagoEfectivo = pagoEfectivo;
    }

    public boolean isPagoTarjeta() {
        return pagoTarjeta;
    }

    public void setPagoTarjeta(boolean pagoTarjeta) {
        this.pagoTarjeta = pagoTarjeta;
    }
}
