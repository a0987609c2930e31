/*
 * Saves, lists and deletes xiaox message rows through one MyOpenHelper kept in a static field. The
 * constructor must run before the static delete and deleteAll, because they use the helper it
 * sets. Each new instance replaces that shared helper.
 */
package com.cytanix.xiaoxi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class dbutil {
	private static MyOpenHelper dbOpenHelper ;
	public dbutil(Context c){
		dbOpenHelper =new MyOpenHelper(c);
	}
	public  void save(XiaoXi p){
		SQLiteDatabase db = dbOpenHelper .getWritableDatabase();//得到数据库对象
		ContentValues values = new ContentValues();
		values.put("title", p.getTitle());
		values.put("msg2", p.getMsg2());
		values.put("time", p.getTime());
		//插入数据库
		if ( db.insert("xiaox", null, values) >0)
	        Log.e("消息","插入成功");
	        
	}
	public List<XiaoXi> find(){
		SQLiteDatabase db = dbOpenHelper .getReadableDatabase();//得到数据库对象
		// Ordering compares the time column as text, so newest-first holds only if time strings
		// sort in date order.
		Cursor cursor = db.query("xiaox",null, null,null, null, null,"time DESC");
		List<XiaoXi> list =new ArrayList<XiaoXi>();
		if((cursor!=null)&&(cursor.getCount()>0)){
			while(cursor.moveToNext()){
				String title=cursor.getString(cursor.getColumnIndex("title"));
				String msg2=cursor.getString(cursor.getColumnIndex("msg2"));
				String time=cursor.getString(cursor.getColumnIndex("time"));
				String id=cursor.getString(cursor.getColumnIndex("_id"));
				XiaoXi xiaoXi=new XiaoXi(title, msg2, time,id);
				list.add(xiaoXi);
			}
			cursor.close();
		}else{
			cursor.close();
			// An empty table yields null rather than an empty list, so callers must check for
			// null.
			list=null;
		}
		return list;
	}
	public static int delete(String _id) {
		SQLiteDatabase db = dbOpenHelper .getWritableDatabase();//得到数据库对象
		int count = 0;
		// parseInt throws NumberFormatException on a non-numeric id. A negative id skips the
		// delete and returns 0.
		if (Integer.parseInt(_id) >= 0) 
		{
			String whereClause = String.format("%s=?", "_id");
			String[] args = { _id };
			try 
			{
				// count is the number of rows removed, 0 when no row has that _id.
				count = db.delete("xiaox", whereClause, args);
			} 
			catch (Exception e) 
			{
				db.close();
			}
			if (db != null) 
			{
				db.close();
			}
		}
		return count;
	}
	
	// 删除所有消息记录
	public static int deleteAll()
	{
		SQLiteDatabase db = dbOpenHelper .getWritableDatabase();//得到数据库对象
		int count = 0;
		try 
		{
			// A null where clause removes every row in xiaox, and count gets the number removed.
			count = db.delete("xiaox", null, null);
		} catch (Exception e) 
		{
			db.close();
		}
		if (db != null) 
		{
			db.close();
		}
		return count;
	}
}
