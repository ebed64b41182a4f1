package soft.pacific.mx.com.ps_piso.localmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;

/**
 * Local SQLite store with the Empresa and Surtidopiso tables; Save and getData act on whichever
 * table NAME_TABLA names.
 */
public class DbLocalManager extends SQLiteOpenHelper {
    //NOMBRE DE LAS TABLAS
    public static final String TABLA_EMPRESA = "Empresa";
    public static final String TABLA_SURTIDOPISO="Surtidopiso";
    //Parametro para seleccionar la tabla a realizar el query
    private String NAME_TABLA = null;
    //Campos
    String campos = "ID,empresa,domicilio,numero,colonia,rfc,cp,endpoint,tipovendedor,Modalidad,Impresora,endpoint2,puntoVenta,claveUsuario,terminal," +
            "numeroSeriePinpad,direccionBTPinpad,modeloImpresora,correoElectronicoPagoTarjeta,proveedor,marcaImpresora,papelImpresora,tipoImpresora," +
            "pagoEfectivo,pagoTarjeta";
    /**
     * Each entry holds one "?" and its position must match the index of its value in the list
     * given to Save.
     */
    String setcampos = "empresa=?,domicilio=?,numero=?,colonia=?,rfc=?,cp=?,endpoint=?,tipovendedor=?,Modalidad=?,Impresora=?,endpoint2=?,puntoVenta=?," +
            "claveUsuario=?,terminal=?,numeroSeriePinpad=?,direccionBTPinpad=?,modeloImpresora=?,correoElectronicoPagoTarjeta=?,proveedor=?,marcaImpresora = ?,"+
            "papelImpresora =?, tipoImpresora = ?, pagoEfectivo = ?, pagoTarjeta = ?";

    /**
     * The order Id, Folio, Fecha, caja, almacen must match the column order of the table, because
     * getDataSurtido reads the columns by index.
     */
    String campos_Surtidopiso="Id,Folio,Fecha ,caja,almacen";
    String setcampos_Surtidopiso="Folio=?,Fecha=?,caja=?,almacen=? ";
    //QUERY PARA CREAR LAS TABLAS
    String empresa = "CREATE TABLE  Empresa(" +
            "ID integer," +
            "empresa Text," +
            "domicilio Text," +
            "numero TEXT," +
            "colonia TEXT," +
            "rfc TEXT," +
            "cp TEXT," +
            "endpoint TEXT," +
            "tipovendedor TEXT," +
            "Modalidad TEXT," +
            " FolioPagoTarjeta NUMERIC," +
            "Impresora TEXT," +
            "endpoint2 TEXT," +
            "puntoVenta TEXT," +
            "claveUsuario TEXT," +
            "terminal TEXT," +
            "numeroSeriePinpad TEXT," +
            "direccionBTPinpad TEXT," +
            "modeloImpresora Numeric," +
            "correoElectronicoPagoTarjeta TEXT," +
            "proveedor TEXT," +
            "marcaImpresora INTEGER," +
            "papelImpresora INTEGER," +
            "tipoImpresora INTEGER," +
            "pagoEfectivo INTEGER," +
            "pagoTarjeta INTEGER" +
            ")";

    String Surtidopiso="CREATE TABLE Surtidopiso(Id integer,Folio integer,Fecha TEXT,caja TEXT,almacen TEXT)";

    public DbLocalManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Construye una cadena de tipo 'UPDATE' de SQL modificando los campos necesarios de la base de datos
     *
     * @param param          es una lista que contiene los valores que se modificaran en modificación.
     * @param listaSetCampos es un String[] que contiene la estructura de los campos que se modificaron.
     * @return Retorna la cadena actualizada de la tabla que se seleccionará pará modificar
     */
    private String createStringUpdate(List<String> param, String[] listaSetCampos) {
        // Each "?" becomes a quoted value with single quotes doubled, so cp=? with 06'1 becomes
        // cp='06''1'. A null value leaves its column out of the SET, and a comma goes only between
        // the columns that stay. The entries of listaSetCampos are overwritten in place.
        String strSetQueryUpdate = "";
        String valsetCampo = "";
        for (int x = 0; x < listaSetCampos.length; x++) {
            valsetCampo = "";
            String valParam = param.get(x);
            if (valParam != null) {
                valsetCampo = listaSetCampos[x].replace("?", "'" + valParam.replace("'", "''") + "'");
                if (!strSetQueryUpdate.equals(""))
                    valsetCampo = "," + valsetCampo;
                listaSetCampos[x] = valsetCampo;
                strSetQueryUpdate += valsetCampo;
            }
        }
        return strSetQueryUpdate;
    }

    //CREA LA BASE DE DATOS
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(empresa);
        db.execSQL(Surtidopiso);
    }
    //REINICIO DE FOLIO Y  FECHA DE SURTIDO
    public void reinicio(int Id)
    {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String fecha=df.format(new Date());
        // Writes the same dd/MM/yyyy text that Reinicio.Reiniciar compares, so the reset happens
        // at most once per day.
        String strQuery="UPDATE  Surtidopiso SET folio='0',Fecha='"+ fecha +"' WHERE id="+Id;
        getWritableDatabase().execSQL(strQuery);
    }
    //GUARDAR SURTIDO
    public void SaveSurtido(SurtidoPiso sp)
    {
        String strSQL = "";
        Object[] args;
        // An Id above zero updates that row. Otherwise a row is inserted with Id fixed to 1.
        if (sp.getId() > 0) {
            strSQL = " UPDATE  Surtidopiso SET Folio=?,Fecha=?,caja=?,almacen=? WHERE id=?";
            args = new Object[]{sp.getFolio(), sp.getFecha(), sp.getCaja(), sp.getAlmacen(), sp.getId()};
        } else
        {
            strSQL = " INSERT INTO "+TABLA_SURTIDOPISO+"(" + campos_Surtidopiso+ ")VALUES('1',?,?,?,?)";
            args = new Object[]{sp.getFolio(), sp.getFecha(), sp.getCaja(), sp.getAlmacen()};
        }
        getWritableDatabase().execSQL(strSQL, args);
    }
    //Consigue el ultimo numero de folio
    public int getFolio()
    {
        // Returns the next folio, max plus one. An empty table makes max NULL, which reads as 0,
        // so the result is 1; a max of 7 gives 8.
        int resultado= 0;
        String strQuery=" SELECT max(Folio) FROM Surtidopiso";
        Cursor c = getWritableDatabase().rawQuery(strQuery, null);
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                //Asigna el numero
                resultado = c.getInt(0);
            }
        }
        c.close();
        //Suma le cantidad de folio
        resultado+=1;
        return resultado;
    }
    //Obten el objecto SurtidoPiso
    public SurtidoPiso getDataSurtido()
    {
        // With no rows the default object is returned. Only the first row is read.
        SurtidoPiso surtidoPiso = new SurtidoPiso();
        String strQuery=" SELECT * FROM Surtidopiso";
        Cursor c = getWritableDatabase().rawQuery(strQuery, null);
        if (c.getCount() > 0) {
            if (c.moveToNext()){
                //Asigna el numero
                surtidoPiso = new SurtidoPiso(Integer.parseInt(c.getString(0)),Integer.parseInt(c.getString(1)),
                        c.getString(2),c.getString(3),c.getString(4));
            }
        }
        c.close();
        return surtidoPiso;
    }

    /*
    Create or Update
     */
    public void Save(List<String> param, int ID, String Tabla) {
        String strSQLUpdate = "";
        String[] listaSetCampos = null;
        // getData picks its table from NAME_TABLA, so the name must be set before the row count is
        // checked.
        setNAME_TABLA(Tabla);
        //Revisando si es un insert o update a la tabla
        Cursor filas = getData();
        boolean existe = filas.getCount() > 0;
        filas.close();
        if (existe) {
            switch (Tabla) {
                case TABLA_EMPRESA:
                    listaSetCampos = setcampos.split(",");
                    break;
                case TABLA_SURTIDOPISO:
                    listaSetCampos = setcampos_Surtidopiso.split(",");
                    break;
            }
            String queryUpdate = createStringUpdate(param, listaSetCampos);
            strSQLUpdate = " UPDATE " + Tabla + " SET " + queryUpdate + " WHERE ID=" + ID;
            getWritableDatabase().execSQL(strSQLUpdate);
        } else {
            String params = "";
            String strvalor = "";
            String strCampos = null;
            switch (Tabla) {
                case TABLA_EMPRESA:
                    strCampos = campos;
                    break;
                case TABLA_SURTIDOPISO:
                    strCampos = campos_Surtidopiso;
                    break;
            }
            for (int k = 0; k < param.size(); k++) {
                strvalor = param.get(k) == null ? "NULL" : "'" + param.get(k).replace("'", "''") + "'";
                params += strvalor + ",";
            }
            // Id is always inserted as 1, followed by the values in field-list order. The
            // substring drops the last comma, so param must not be empty.
            String strSQL = " INSERT INTO " + Tabla + "(" + strCampos + ")VALUES('1'," + params.substring(0, params.length() - 1) + ")";
            getWritableDatabase().execSQL(strSQL);
        }

    }
    //Metodo Get y Set del parametro Tabla
    public String getNAME_TABLA() {
        return NAME_TABLA;
    }

    //Metodo Get y Set del parametro Tabla
    public void setNAME_TABLA(String NAME_TABLA) {
        this.NAME_TABLA = NAME_TABLA;
    }

    /**
     * Usa NAME_TABLA, el nombre de la tabla a la cual se le va a realizar el query, y consulta los campos
     * de la estructura de esa tabla
     */
    public Cursor getData() {
        String strSQL = "SELECT ";
        // NAME_TABLA must be set first; switching on a null String throws NullPointerException.
        switch (getNAME_TABLA()) {
            case TABLA_EMPRESA:
                strSQL += campos + " FROM  " + getNAME_TABLA();
                break;
            case TABLA_SURTIDOPISO:
                strSQL += campos_Surtidopiso+ " FROM  " + getNAME_TABLA();
                break;
        }
        return getWritableDatabase().rawQuery(strSQL, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Steps run in order from oldVersion, so going from 1 to 3 adds the printer columns
            // first and then the payment columns.
            while(oldVersion<newVersion){
                switch(oldVersion){
                    case 1:
                        db.execSQL("ALTER TABLE Empresa ADD COLUMN marcaImpresora INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE Empresa ADD COLUMN papelImpresora INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE Empresa ADD COLUMN tipoImpresora INTEGER DEFAULT 0");
                        break;
                    case 2:
                        db.execSQL("ALTER TABLE Empresa ADD COLUMN pagoEfectivo INTEGER  DEFAULT 0");
                        db.execSQL("ALTER TABLE Empresa ADD COLUMN pagoTarjeta INTEGER  DEFAULT 0");
                        break;
                    default:
                        Log.d("Actualizacion BD", "Database upgraded to version " + newVersion);
                }
                oldVersion++;
            }
        }catch (Exception e){
            // A failed ALTER is only logged and the remaining steps are skipped.
            e.printStackTrace();
        }
    }
}
