/*
 * Unit tests for Articulo's peso formatting and image fallback. Price and amount render as strings
 * with a dollar sign and a thousands separator, and the amount follows the quantity while the
 * price stays fixed.
 */
package soft.pacific.mx.com.ps_piso.Model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import soft.pacific.mx.com.ps_piso.R;

public class ArticuloTest {
    @Test
    public void precioEImporteComoMonedaDeMexico() {
        Articulo articulo = new Articulo("Arroz", 0, "1001", "617,25", "617.25", "620.00", "PZA", 0, 2, "");
        assertEquals("$617.25", articulo.getPrecio());
        // The starting amount is 617.25 × 2 = 1234.50, written with a thousands comma.
        assertEquals("$1,234.50", articulo.getStrImporte());
        articulo.setCantidad(3.0);
        // After setCantidad(3.0), the amount is 617.25 × 3 = 1851.75 and the price string is
        // unchanged.
        assertEquals(1851.75, articulo.getImporte(), 0.001);
        assertEquals("$617.25", articulo.getPrecio());
    }

    @Test
    public void sinImagenUsaElLogoYConImagenLaDecodifica() {
        assertEquals(R.drawable.logo_pacificsoft, new Articulo("A", 0, "1", "1", "1", "1", "PZA", 5, 1, "").getImagen());
        // A non-empty image string makes getImagen return 0 instead of the logo drawable.
        assertEquals(0, new Articulo("A", 0, "1", "1", "1", "1", "PZA", 5, 1, "iVBORw0KGgo=").getImagen());
    }
}
