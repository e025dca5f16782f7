/*
 * Stores fetched posts in one SQLite table holding post id, photo URL, text, formatted date and
 * local image path. Constructing the helper opens a writable database at once, which creates the
 * table on first use. getAllData reads through that handle, while the two static writers use
 * whatever database handle the caller passes. Both writers turn a Unix time in seconds into a
 * dd/MM/yyyy string, and Update_data returns the post id it overwrote so the caller can remove
 * that post's stored image.
 */
package com.ex.tamtam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class db extends SQLiteOpenHelper implements BaseColumns{
	private static final String DATABASE_NAME = Setting.getdbName()+".db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Field initializers run after the super constructor, so name and version are already set when
	 * this opens the file and runs onCreate if needed.
	 */
	private SQLiteDatabase currentdb = getWritableDatabase();
	public static final String PhotoField = "Photo";
	public static final String TextField = "Text";
	public static final String DateField = "Date";
	public static final String Id_Field = "_id";
	public static final String Id_Post = "PostId";
	public static final String TableName = "HotNews";
	public static final String local_path = "Path";
	public static final String Local_DIR = Setting.getdbName();
	
	private static final String SQL_CREATE_ENTRIES =
		    "CREATE TABLE "
			+ TableName + "(" 
			+ Id_Field + " integer primary key autoincrement,"
			+ Id_Post + " NUMERIC,"
			+ PhotoField + " TEXT,"
			+ TextField + " TEXT,"
			+ DateField + " TEXT,"
			+ local_path +" TEXT" + ")";
	
	public db(Context context, Fragment frag){
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	       }



	/**
	 * PostId has NUMERIC affinity, so rows sort by numeric post id, highest first.
	 */
	public Cursor getAllData(){
	    return currentdb.query(TableName, null, null, null, null, null, Id_Post+" DESC"); 
		}
	// Добавление нового поста. На вход database
	// Дата, текст, ссылка на изображение, post id и локальный путь к файлу
	public static void add_data_to_db(SQLiteDatabase currentdb, String Date1, String Text, String Photo, String PostId, String Path){
		ContentValues cv = new ContentValues();
		
		// Seconds times 1000 gives the milliseconds Date expects, e.g. "1700000000" becomes
		// 1700000000000; a non-numeric string makes Long.valueOf throw before anything is
		// inserted.
		long dv = Long.valueOf(Date1)*1000;// its need to be in milisecond
        Date df = new java.util.Date(dv);
        String vv = new SimpleDateFormat("dd/MM/yyyy").format(df);
        cv.put("PostId", PostId);
        cv.put("Date", vv);
        cv.put("Text", Text);
        cv.put("Photo", Photo);
        cv.put("Path", Path);
    	
		try{
			// DateField is the null-column hack, used only if cv were empty, which it never is
			// here.
			currentdb.insert(TableName, DateField, cv);
			}
		catch (SQLiteException e){System.out.println("AAAAAAAAAAAAAAAA"+ e);}
	}
	
	// Замена данных. Нужна для обновления данных, если данные в новом json отличаются от старых
	// Дата, текст, ссылка на изображение, post id и локальный путь к файлу
	public static String Update_data(SQLiteDatabase currentdb, String Date1, String Text, String Photo, String PostId, String Path, int Id) {
		ContentValues cv = new ContentValues();
		long dv = Long.valueOf(Date1)*1000;// its need to be in milisecond
        Date df = new java.util.Date(dv);
        String vv = new SimpleDateFormat("dd/MM/yyyy").format(df);
        cv.put("PostId", PostId);
        cv.put("Path", Path);
        cv.put("Date", vv);
        cv.put("Text", Text);
        cv.put("Photo", Photo);
        // The row is chosen by its autoincrement _id, not by post id.
        String where = Id_Field+"="+Id;
        Cursor cursor = currentdb.query(TableName, null, Id_Field+"="+Id, null, null, null, null, null);
        // A row with this _id must exist, since on an empty cursor the read below throws.
        cursor.moveToLast();
        String old_PostId = cursor.getString(cursor.getColumnIndex(Id_Post));
        cursor.close();
        System.out.println("POSTTTTTTT= "+ old_PostId);
		try{
			currentdb.update(TableName, cv, where, null);
			}
		catch (SQLiteException e){System.out.println("BBBBBBBBBBBBBBB");}
        
        return old_PostId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An SQLiteException here is swallowed, so a failed create leaves no table and later
		// queries fail instead.
		try{db.execSQL(SQL_CREATE_ENTRIES);}
		catch(SQLiteException e){}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
