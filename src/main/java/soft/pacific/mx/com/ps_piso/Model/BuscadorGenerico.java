package soft.pacific.mx.com.ps_piso.Model;

/**
 * One row of the generic search list: an id and a name.
 */
public class BuscadorGenerico {
    private String id;
    private String nombre;

    public BuscadorGenerico(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
