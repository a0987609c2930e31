/*
 * Keeps a local contact, named by R.string.callname, in step with the callback numbers the server
 * returns. Constructing the object starts MSGTask, which requests the numbers in the background.
 * On code 1, with a value that differs from the stored back_phone preference, the task saves the
 * new value, deletes the existing contact of that name and adds a new one holding each
 * comma-separated number. A failed insert clears back_phone, so the next run sees a change and
 * tries again.
 */
package com.cytanix.tools;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.cytanix.net.Api;
import com.cytanix.R;
import com.cytanix.entity.Configure;
import com.cytanix.entity.UserConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Log;

/**
 * 修改电话号码的线程
 */
public class LoadPhone2 {
	private Context context;
	private SharedPreferences myShared;
	private SharedPreferences.Editor editor;
	public LoadPhone2(Context context) {
		this.context=context;
		myShared = PreferenceManager.getDefaultSharedPreferences(context);		//修改手机号码需要
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// The request starts here, so each construction triggers one server call.
		new MSGTask().execute();

	}
	/**
	 * Returns the _ID of the contact whose display name equals name, or 0 when nothing matches or
	 * reading the cursor throws.
	 */
	public static String getContactID(Context context,String name) {
		String data = "0";
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID },
				"display_name=?", new String[] { name }, null);
		try {
			if (cursor.moveToNext()) {
				data = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * Creates an empty raw contact, then adds one given-name row and one mobile phone row per
	 * entry in caller, all linked by the raw contact id; caller {a, b} yields two phone rows.
	 */
	public void AddContact(String name, String[] caller) {
		try {
			ContentValues values = new ContentValues();
			Uri rawContactUri = context.getContentResolver().insert(
					ContactsContract.RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE); // 内容类型
			values.put(
					ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
					name); // 联系人名字
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			for (int i = 0; i < caller.length; i++) {
				values.clear();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				// 内容类型
				values.put(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				// 联系人的电话号码
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
						caller[i]);

				values.put(
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

				context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Resetting the stored value makes the next server reply differ from it, so the
			// contact is rebuilt then.
			editor.putString("back_phone", "");
			editor.commit();
		}
	}

	/**
	 * Deletes every raw contact of the contact id in one batch. Success means the single operation
	 * reported a positive count, and any exception yields false.
	 */
	public boolean deleteContact(final String id){
		boolean isDeleteSucceed = false;
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(ContactsContract.RawContacts.CONTACT_ID + "=" + id, null)
				.build());
		try {
			ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			if (results[0].count > 0) {
				isDeleteSucceed = true;
			} else {
				isDeleteSucceed = false;
			}
		} catch (Exception e) {
		}
		return isDeleteSucceed;
	}

	private class  MSGTask extends AsyncTask<String, String, String> {
		UserConfig config ;
		@Override
		protected String doInBackground(String... params) {
			config = UserConfig.instance();

			HttpUtils http = new HttpUtils();
			// The sign parameter is MD5.toMD5 over callbackNum, the user's phone, the sign key and
			// the agent id, concatenated in that order.
			String[] valuesKey = new String[]{"phone", "agent_id", "sign"};
			String[] valuesValue = new String[]{config.phone,  "1",
					MD5.toMD5("callbackNum" + config.phone + Configure.sign_key+Configure.agent_id)};
			String re = http.getJson(Api.BIZ + "Voip/callbackNum", valuesKey, valuesValue, 0);
			return re;
		}


		@Override
		protected void onPostExecute(String result) {
			Log.e("回铃号码", ""+result);
			if(result != null){
				JSONObject json = null;
				// -14 stays when the body is not valid JSON or has no code; it matches no case, so
				// nothing changes.
				int re = -14;
				try {
					json = new JSONObject(result);
					re = json.optInt("code", -14);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (re) {
					case 1:
						final String back_phone = json.optString("data");//回铃号码,可能多个用逗号分隔
						// The default 0 means the first reply counts as changed unless it is
						// exactly 0.
						String phone = myShared.getString("back_phone", "0");

						if(!phone.equals(back_phone)){
							editor.putString("back_phone", back_phone);
							editor.commit();

							// An empty value is still saved, but the contact is left untouched.
							final String[] caller = back_phone.split(",");
							if(!back_phone.equals("")){
								String contactID = getContactID(context,context.getString(R.string.callname));
								// onPostExecute runs on the UI thread, so the deletion, with one
								// retry, happens there, while the insert is moved to a new thread.
								if (!contactID.equals("0")){
									boolean isDeleteSucceed = deleteContact(contactID);
									if(!isDeleteSucceed){
										isDeleteSucceed = deleteContact(contactID);
									}
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										AddContact(context.getString(R.string.callname), caller);
									}
								}).start();
							}
						}
						break;
				}
			}

			super.onPostExecute(result);

		}

	}
}
