package soft.pacific.mx.com.ps_piso.Model;

import java.io.Serializable;

/**
 * The logged-in user. A new Usuario counts as an administrator until setAdmin(false); LoginActivity
 * does that on the cashier path only.
 */
public class Usuario implements Serializable {
    private int id;
    private String usuario = "";
    private String codigo = "";
    private String foto = "";
    private boolean admin = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
