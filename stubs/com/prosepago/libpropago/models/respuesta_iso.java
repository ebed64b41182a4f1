// Stand-in for the Prosepago pinpad SDK's card answer (a device library, not served); status 2 is approved.
package com.prosepago.libpropago.models;

import java.util.Date;

public class respuesta_iso {
    private Integer status;
    private String status_comentario;
    private Double importe;
    private Date fecha;
    private String tarjeta;
    private String emisor;
    private String aprobacion;
    private Long id_transaccion;
    private String referencia;

    public respuesta_iso(Integer status, String status_comentario, Double importe, Date fecha, String tarjeta, String emisor,
                         String aprobacion, Long id_transaccion, String referencia) {
        this.status = status;
        this.status_comentario = status_comentario;
        this.importe = importe;
        this.fecha = fecha;
        this.tarjeta = tarjeta;
        this.emisor = emisor;
        this.aprobacion = aprobacion;
        this.id_transaccion = id_transaccion;
        this.referencia = referencia;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatus_comentario() {
        return status_comentario;
    }

    public Double getImporte() {
        return importe;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getTarjeta() {
        return tarjeta;
    }

    public String getEmisor() {
        return emisor;
    }

    public String getAprobacion() {
        return aprobacion;
    }

    public Long getId_transaccion() {
        return id_transaccion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }
}
