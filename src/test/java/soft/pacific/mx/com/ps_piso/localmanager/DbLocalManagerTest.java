/*
 * Runs DbLocalManager against a real SQLite file named dbSurtido. It covers inserting and then
 * updating the company row, the running folio and its daily reset, and upgrades from older schema
 * versions. Each test opens the helper at the version held by Metodos, so a file stamped with an
 * older version is upgraded when it is opened.
 */
package soft.pacific.mx.com.ps_piso.localmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;

@RunWith(RobolectricTestRunner.class)
public class DbLocalManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DbLocalManager abrir() {
        return new DbLocalManager(context, "dbSurtido", null, new Metodos().version);
    }

    private List<String> empresa(String nombre, String cp) {
        // The list holds 24 values, one per company column, all "0" by default. Index 0 carries
        // the name and index 5 the postal code.
        List<String> valores = new ArrayList<>(Collections.nCopies(24, "0"));
        valores.set(0, nombre);
        valores.set(5, cp);
        return valores;
    }

    private String columna(DbLocalManager db, String campo) {
        db.setNAME_TABLA(DbLocalManager.TABLA_EMPRESA);
        Cursor c = db.getData();
        c.moveToFirst();
        // The row count and the value are joined, so each assertion also proves the table holds
        // exactly one company row.
        return c.getCount() + ":" + c.getString(c.getColumnIndex(campo));
    }

    @Test
    public void empresaSeInsertaYLuegoSeActualiza() {
        DbLocalManager db = abrir();
        db.Save(empresa("Abarrotes", "44100"), 1, DbLocalManager.TABLA_EMPRESA);
        // The second Save uses the same id 1, a name with an apostrophe, and nulls at indexes 5
        // and 23. The test expects the one row to be updated, the stored cp to stay 44100 rather
        // than become null, and pagoTarjeta to stay 0.
        List<String> cambio = empresa("Abarrotes D'Ana", null);
        cambio.set(23, null);
        db.Save(cambio, 1, DbLocalManager.TABLA_EMPRESA);
        assertEquals("1:Abarrotes D'Ana", columna(db, "empresa"));
        assertEquals("1:44100", columna(db, "cp"));
        assertEquals("1:0", columna(db, "pagoTarjeta"));
    }

    @Test
    public void folioSiguienteYReinicioDelDia() {
        DbLocalManager db = abrir();
        // On an empty table the next folio is 1. After saving 7 it is 8, and after 9 it is 10, so
        // the next folio is always the stored one plus one.
        assertEquals(1, db.getFolio());
        db.SaveSurtido(new SurtidoPiso(0, 7, "01/01/2020", "1", "10"));
        SurtidoPiso guardado = db.getDataSurtido();
        assertEquals(8, db.getFolio());
        guardado.setFolio(9);
        db.SaveSurtido(guardado);
        assertEquals(10, db.getFolio());
        // After reinicio the next folio is 1 again, and the row carries today's date in place of
        // the 2020 one.
        db.reinicio(guardado.getId());
        assertEquals(1, db.getFolio());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), db.getDataSurtido().getFecha());
    }

    private void actualizarDesde(int version, String columnas) {
        // The file is created by hand before the helper first opens it, with older tables, one
        // company row and an older version number. Opening it afterwards at the current version
        // then has to bring the schema up to date.
        SQLiteDatabase vieja = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("dbSurtido"), null);
        vieja.execSQL("CREATE TABLE Empresa(ID integer,empresa Text,domicilio Text,numero TEXT,colonia TEXT,rfc TEXT,cp TEXT,"
                + "endpoint TEXT,tipovendedor TEXT,Modalidad TEXT, FolioPagoTarjeta NUMERIC,Impresora TEXT,endpoint2 TEXT,"
                + "puntoVenta TEXT,claveUsuario TEXT,terminal TEXT,numeroSeriePinpad TEXT,direccionBTPinpad TEXT,"
                + "modeloImpresora Numeric,correoElectronicoPagoTarjeta TEXT,proveedor TEXT" + columnas + ")");
        vieja.execSQL("CREATE TABLE Surtidopiso(Id integer,Folio integer,Fecha TEXT,caja TEXT,almacen TEXT)");
        vieja.execSQL("INSERT INTO Empresa(ID,empresa) VALUES(1,'Abarrotes')");
        vieja.setVersion(version);
        vieja.close();
        // Both columns must read 0 for the old row, whether the upgrade added them or, for version
        // 2, marcaImpresora already existed with DEFAULT 0.
        assertEquals("1:0", columna(abrir(), "pagoTarjeta"));
        assertEquals("1:0", columna(abrir(), "marcaImpresora"));
    }

    @Test
    public void actualizaDesdeLaVersion1() {
        actualizarDesde(1, "");
    }

    @Test
    public void actualizaDesdeLaVersion2() {
        // Version 2 already has the three printer columns but not pagoTarjeta, so the upgrade must
        // still add that one.
        actualizarDesde(2, ",marcaImpresora INTEGER DEFAULT 0,papelImpresora INTEGER DEFAULT 0,tipoImpresora INTEGER DEFAULT 0");
    }
}
