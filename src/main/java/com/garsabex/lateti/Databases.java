/*
 * Wraps a local SQLite database in single-call helpers for insert, update by id, raw query and
 * delete by id. Each call asks the nested open helper for a writable database, which creates or
 * upgrades the schema on first use. Creation builds the data, user and daftaronline tables and
 * seeds one row with status "0" into data and into user. Other screens then update those seeded
 * rows by id instead of inserting new ones.
 */
package com.garsabex.lateti;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Databases{

    myDbHelper dblocal;

    public Databases(Context context){
        dblocal = new myDbHelper(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public Long insert(String tabel, ContentValues cv){
        SQLiteDatabase sd = dblocal.getWritableDatabase();
        return sd.insert(tabel,null,cv);
    }

    /**
     * Matches rows on the primary key column "id" and returns how many rows changed; zero means no
     * row had that id.
     */
    public int update(String tabel, String id, ContentValues cv){
        SQLiteDatabase sd = dblocal.getWritableDatabase();
        return sd.update(tabel,cv,"id"+ " = ?", new String[]{id});
    }

    /**
     * Runs the SQL as given with no bound arguments; the caller must close the returned Cursor.
     */
    public Cursor query(String query){
        SQLiteDatabase sd = dblocal.getWritableDatabase();
        return sd.rawQuery(query,null);
    }

    /**
     * Deletes by the "id" column and returns the number of rows removed.
     */
    public int delete(String tabel, String id){
        SQLiteDatabase sd = dblocal.getWritableDatabase();
        return sd.delete(tabel," id= ?",new String[]{id});
    }

    public static void message(Context context, String msg){
        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }

    static class myDbHelper extends SQLiteOpenHelper {
        private final static String DATABASE_NAME = "silateti";
        /**
         * Raising this number makes Android call onUpgrade on existing installs the next time the
         * database is opened.
         */
        private final static int DATABASE_Version = 5;
        private final static String CREATE_TABLE_DATA = "CREATE TABLE data (id INTEGER PRIMARY KEY AUTOINCREMENT, idkunjunganvirtual VARCHAR(255), iddaftaronline VARCHAR(255), idpengaduanlangsung VARCHAR(255), idintegrasi VARCHAR(255), status VARCHAR(225));";
        private final static String CREATE_TABLE_USER = "CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, iduser INTEGER, ktp VARCHAR(255), username VARCHAR(255), password VARCHAR(225) ,email VARCHAR(225) ,nohp VARCHAR(225) ,nama VARCHAR(225) ,image BLOB ,tipe VARCHAR(225) ,iddevice VARCHAR(225) ,status VARCHAR(225));";
        private final static String CREATE_TABLE_ADMIN = "CREATE TABLE laporan (id INTEGER PRIMARY KEY AUTOINCREMENT, username VARCHAR(255), password VARCHAR(225) ,status VARCHAR(225));";
        private final static String CREATE_TABLE_DAFTARONLINE = "CREATE TABLE daftaronline (id INTEGER PRIMARY KEY AUTOINCREMENT, ktp VARCHAR(255), nama VARCHAR(255), nohp VARCHAR(255) ,jeniskunjungan VARCHAR(255) ,hubungan VARCHAR(255) ,namawbp VARCHAR(255) ,perkara VARCHAR(255) ,fotoktp LONGBLOB ,fotoselfie LONGBLOB ,idonline VARCHAR(255),status VARCHAR(225));";
        private final static String DROP_TABLE_USER = "DROP TABLE IF EXISTS user";
        private final static String DROP_TABLE_DATA = "DROP TABLE IF EXISTS data";
        private final static String DROP_TABLE_DAFTARONLINE = "DROP TABLE IF EXISTS daftaronline";
        private  final Context context;
        private static final ContentValues cv = new ContentValues();

        public myDbHelper(Context context){
            super(context, DATABASE_NAME,null,DATABASE_Version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try{
                sqLiteDatabase.execSQL(CREATE_TABLE_DATA);
                sqLiteDatabase.execSQL(CREATE_TABLE_USER);
                sqLiteDatabase.execSQL(CREATE_TABLE_DAFTARONLINE);
                // The same status "0" values seed both tables. Because the tables are new and use
                // AUTOINCREMENT, each seeded row gets id 1, the id later updates target.
                cv.put("status","0");
                sqLiteDatabase.insert("data",null,cv);
                sqLiteDatabase.insert("user",null,cv);
            }catch(Exception e){
                Databases.message(context, "" + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            try{
                sqLiteDatabase.execSQL(DROP_TABLE_USER);
                sqLiteDatabase.execSQL(DROP_TABLE_DATA);
                sqLiteDatabase.execSQL(DROP_TABLE_DAFTARONLINE);
                onCreate(sqLiteDatabase);
            }catch(Exception e){
                Databases.message(context, "" + e);
            }
        }
    }
}
