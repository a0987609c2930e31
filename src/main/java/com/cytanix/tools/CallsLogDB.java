package com.cytanix.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CallsLogDB extends ContentResolver {
	private Context context;

	public CallsLogDB(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 按一定条件，返回查询结果
	 * @param where  查询关键字   type = ?
	 * @param selectionArgs  关键字类型    new String[] {2+""}
	 * @return
	 */
	public synchronized LinkedList<ContactBean> getCallsLog(String where,
			String[] selectionArgs) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
				"_id", "number", "name", "date", "duration", "type" }, where,
				selectionArgs, "date desc  ");
		LinkedList<ContactBean> list = new LinkedList<ContactBean>();
		Map<String, ContactBean> MAP = new HashMap<String, ContactBean>();
		if (c == null) {
			list = null;
		} else {
			while (c.moveToNext()) {
				String num = c.getString(c.getColumnIndex("number"));
				CallsLogbean bean = new CallsLogbean();
				String name = c.getString(c.getColumnIndex("name"));
				if (name == null || "".equals(name)) {
					name = c.getString(c.getColumnIndex("number"));
				}
				long date = c.getString(c.getColumnIndex("date")) == null ? 0l
						: Long.parseLong(c.getString(c.getColumnIndex("date")));
				String duration = c.getString(c.getColumnIndex("duration"));
				long duraction = duration != null && !duration.equals("") ? Long
						.parseLong(duration) : 0l;
				duraction = c.getString(c.getColumnIndex("duration")) == null ? 0l
						: duraction;
				bean = new CallsLogbean(c.getInt(c.getColumnIndex("_id")), num,
						Common.getDate(date),Common.getTimeMinute(date), Common.getTime(duraction),
						name, c.getInt(c.getColumnIndex("type")),Common.getTimeToday(date));
				if ("-1".equals(num)) {
					num = "未知号码";
				} else if ("-2".equals(name)) {
					name = "未知号码";
				}
				if (MAP.get(num) == null) {
					ContactBean bean2 = new ContactBean();
					if ("-1".equals(name)) {
						name = "未知号码";
					} else if ("-2".equals(name)) {
						name = "未知号码";
					}
					bean2.contactName =name;
					bean2.contactNumber = num;
					bean2.list.add(bean);
					MAP.put(num, bean2);
					list.add(bean2);
				} else {
					ContactBean bean2 = MAP.get(num);
					bean2.list.add(bean);
					list.set(list.indexOf(bean2), bean2);
					MAP.put(num, bean2);
				}

			}
			c.close();
		}
		return list;
	}

	public ContactBean getContact(String number) {
		ContactBean bean = new ContactBean();
		bean.contactName = number;
		bean.contactNumber = number;
		ContentResolver resolver = context.getContentResolver();
		Cursor dataCursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { Phone.NUMBER, Phone.CONTACT_ID,
								Data.MIMETYPE, Phone.DISPLAY_NAME,
								Phone.PHOTO_ID }, " data1 = ?",
						new String[] { number }, null);
		while (dataCursor.moveToNext()) {
			if (number.equals(dataCursor.getString(dataCursor
					.getColumnIndex(Phone.NUMBER)))) {
				bean.contactId = dataCursor.getString(dataCursor
						.getColumnIndex(Phone.CONTACT_ID));
				bean.contactName = dataCursor.getString(dataCursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				bean.contactPhotoId = dataCursor.getString(dataCursor
						.getColumnIndex(Phone.PHOTO_ID));
				break;
			}

		}
		dataCursor.close();
		return bean;
	}

	public String queryName(String id, String num) {
		Cursor c = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				"mimetype = 'vnd.android.cursor.item/name' and contact_id = ?",
				new String[] { id }, null);
		if (c.moveToFirst()) {
			String name = c.getString(0);
			c.close();
			return name;
		}
		return num;

	}

	public String queryNumber(String id) {
		Cursor c = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { Phone.NUMBER },
				"mimetype = 'vnd.android.cursor.item/phone_v2' and contact_id = ?",
				new String[] { id }, null);
		if (c.moveToFirst()) {
			String name = c.getString(0);
			c.close();
			return name;
		}
		return null;

	}

	/**
	 * 添加通话记录 ，number,type(1呼入，2呼出，3未接)
	 */
	public long insert(String[] values, String[] changedvalues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < changedvalues.length; i++) {
			if (changedvalues[i] == null) {

			} else if ("date".equals(values[i])
					|| "duration".equals(values[i])
					|| "type".equals(values[i])
					|| "numbertype".equals(values[i])) {
				cv.put(values[i], Long.parseLong(changedvalues[i]));
			} else {
				cv.put(values[i], changedvalues[i]);
			}			
		}
		long result = 0;
		if (cv != null) {
			Uri uri = CallLog.Calls.CONTENT_URI;
			ContentResolver rs = context.getContentResolver();
			Uri insertresult = null;
			if (uri != null && rs != null) {
				try {
					insertresult = context.getContentResolver().insert(uri, cv);
					result = ContentUris.parseId(insertresult);
				} catch (Exception e) {
					Log.e("insert这里有错误", "++++++++++++++++++");
				}
			}
			if(result != 0){
				return result;
			}
		}
		return -1;
	}

	/**
	 * 添加通话记录 ，number,type(1呼入，2呼出，3未接)
	 */
	public long insert2(String[] values, String[] changedvalues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < changedvalues.length; i++) {
			if ("date".equals(values[i])
					|| "duration".equals(values[i])
					|| "type".equals(values[i])
					|| "numbertype".equals(values[i])) {
				cv.put(values[i], Long.parseLong(changedvalues[i]));
			} else {
				cv.put(values[i], changedvalues[i]);
			}
			
		}
		if (cv != null) {
			Uri insertresult = context.getContentResolver().insert(
					CallLog.Calls.CONTENT_URI, cv);
			return ContentUris.parseId(insertresult);
		}
		return -1;
	}

	/**
	 * 删除通话记录
	 */
	public long delete(String where, String[] selectionArgs) {
		ContentResolver resolver = context.getContentResolver();
		long dResult = resolver.delete(CallLog.Calls.CONTENT_URI, where,
				selectionArgs);
		return dResult;
	}

	
	/**
	 * 返回按时间降序的未接来电
	 * @return
	 */
	public LinkedList<ContactBean>getMissLogs(){
		return getCallsLog("type = ?", new String[]{3+""});
	}
	
	
	/**
	 * 返回按时间降序的通话记录
	 * 
	 */
	public LinkedList<ContactBean> getAllCallsLog() {
		return getCallsLog(null, null);
	}

	public Bitmap getPic(String data) {
		Bitmap bit = null;
		Uri uri = Uri.parse(data);
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(context.getContentResolver(), uri);
		bit = BitmapFactory.decodeStream(input);
		return bit;
	}
	
	/***
	 * 删除无拨打值的记录
	 */
	public void deleteNull(){
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "number=? and (type=1 or type=3)", new String[]{""}, "_id desc limit 1");
		int rowid = 0; //记录的id号  
		if(cursor.moveToNext()) { 
			  rowid = cursor.getInt(0);  
			  //然后根据ID号进行删除  
			  resolver.delete(CallLog.Calls.CONTENT_URI,"_id=?",new String[]{rowid+""});  
			  }
	}

	public boolean deleteNumAll(String contactphone) {
		boolean deleteOK = false;
		ContentResolver resolver = context.getContentResolver();
		long dResult = resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{contactphone});
		if (dResult > 0) {
			deleteOK = true;
		}
		if(deleteOK){
			return true;
		}else{
			Toast.makeText(context, "删除失败,请添加删除权限", 0).show();
		}
		return false;
	}

	protected IContentProvider acquireProvider(Context c, String name) {
		throw new AbstractMethodError();
	}

	protected IContentProvider acquireUnstableProvider(Context c, String name) {
		throw new AbstractMethodError();
	}

	public boolean releaseProvider(IContentProvider icp) {
		throw new AbstractMethodError();
	}

	public boolean releaseUnstableProvider(IContentProvider icp) {
		throw new AbstractMethodError();
	}

	public void unstableProviderDied(IContentProvider icp) {
		throw new AbstractMethodError();
	}

}
