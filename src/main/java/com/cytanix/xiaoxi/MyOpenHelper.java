/*
 * Creates and versions the SQLite file "xiaoxi.db" that holds the xiaox message table. onCreate
 * builds the table on first open, and onUpgrade only adds the msg2 column when an older table
 * lacks it.
 */
package com.cytanix.xiaoxi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelper extends SQLiteOpenHelper{

	public MyOpenHelper(Context context)
	{
		// Version 5: raising this number makes SQLiteOpenHelper call onUpgrade on databases
		// created earlier.
		super(context, "xiaoxi.db", null, 5);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL("create table xiaox(_id integer primary key autoincrement,title varchar(30),msg2 varchar(200),time varchar(30))");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// A limit 0 query returns no rows but still exposes the column names, so getColumnIndex
		// can test for msg2.
		Cursor c = db.rawQuery("select * from xiaox limit 0", null);
		boolean hasMsg2 = c.getColumnIndex("msg2") != -1;
		c.close();
		if (!hasMsg2)
			db.execSQL("alter table xiaox add msg2 varchar(200)");
		
	}}
