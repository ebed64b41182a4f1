/*
 * Tests how the printer fields on Configuración show and hide. Choosing modality reveals the brand
 * block, brand reveals model, model reveals the paired printers, and a printer reveals paper.
 * Resetting the brand hides everything below it and clears the printer choice, and modality 3
 * hides the whole printer block.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import soft.pacific.mx.com.ps_piso.Model.Impresora;

public class ImpresoraConfiguracionTest extends PruebaConfiguracion {
    /**
     * Box and warehouse must be chosen before the modality block shows, and modality 1 is needed
     * before the brand block shows. Brand 1 is EC Line, as its model list shows.
     */
    private ConfiguracionActivity abrirConMarcaECLine() {
        ConfiguracionActivity c = abrirConCajaYAlmacen();
        assertTrue(visible(c, R.id.lyContenedorConfiguracionModaliadad));
        elegir(c, R.id.spinModalidad, 1);
        assertTrue(visible(c, R.id.lyMarcaImpresora));
        elegir(c, R.id.spinMarcaImpresora, 1);
        return c;
    }

    /**
     * The loop starts at 1 because position 0 is a placeholder. A Set compares the MAC addresses
     * without regard to order.
     */
    private Set<String> impresoras(ConfiguracionActivity c) {
        Spinner s = spinner(c, R.id.spinImpresora);
        Set<String> macs = new HashSet<>();
        for (int i = 1; i < s.getCount(); i++) {
            macs.add(((Impresora) s.getItemAtPosition(i)).getMacAddress());
        }
        return macs;
    }

    @Test
    public void eligeMarcaModeloImpresoraYPapel() {
        emparejar(IMPRESORA);
        ConfiguracionActivity c = abrirConMarcaECLine();
        assertTrue(visible(c, R.id.lyContenedorSpinnerModeloImpresora));
        assertEquals(Arrays.asList("Seleccione el modelo", "EC Line portátil 58 mm", "EC Line portátil 80 mm"), filas(c, R.id.spinModeloImpresora));
        elegir(c, R.id.spinModeloImpresora, 1);
        assertTrue(visible(c, R.id.lyImpresora));
        assertEquals(new HashSet<>(Arrays.asList(IMPRESORA)), impresoras(c));
        emparejar(IMPRESORA, PINPAD);
        // A newly paired device shows in the list only after the Bluetooth reload icon is tapped.
        tocar(c, R.id.imageViewReloaBluetoothImpresora);
        assertEquals(new HashSet<>(Arrays.asList(IMPRESORA, PINPAD)), impresoras(c));
        assertFalse(visible(c, R.id.lyContenedorSpinnerPapelImpresora));
        elegir(c, R.id.spinImpresora, 1);
        assertTrue(visible(c, R.id.lyContenedorSpinnerPapelImpresora));
        // Setting the brand back to 0 hides model, printer and paper, and returns the printer
        // spinner to position 0.
        elegir(c, R.id.spinMarcaImpresora, 0);
        assertFalse(visible(c, R.id.lyContenedorSpinnerModeloImpresora));
        assertFalse(visible(c, R.id.lyImpresora));
        assertFalse(visible(c, R.id.lyContenedorSpinnerPapelImpresora));
        assertEquals(0, spinner(c, R.id.spinImpresora).getSelectedItemPosition());
    }

    @Test
    public void aceleradorDeFilasQuitaLaImpresora() {
        ConfiguracionActivity c = abrirConMarcaECLine();
        // Modality 3 hides the brand block and resets its selection to 0.
        elegir(c, R.id.spinModalidad, 3);
        assertFalse(visible(c, R.id.lyMarcaImpresora));
        assertEquals(0, spinner(c, R.id.spinMarcaImpresora).getSelectedItemPosition());
    }
}
