/*
 * At construction, starts a thread that requests the hotline numbers and the account info through
 * AppActionImpl. While MainActivity is instantiated, the numbers reply is handled on a further
 * thread that rewrites a raw contact in the contacts provider with those numbers. The account
 * reply copies the hotline and sound into the shared UserConfig, starts a download of the sound
 * and saves the config.
 */
package com.cytanix.net;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.activity.MainActivity;
import com.cytanix.entity.UserConfig;
import com.cytanix.tools.ContactDB;
import com.cytanix.tools.IcallUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreLoading {
	private Context context;
	/**
	 * This is the UserConfig singleton, so values that loadAD writes are visible to any other code
	 * using UserConfig.instance().
	 */
	private UserConfig config;

	/**
	 * The constructor returns at once, and both requests only start on the new thread, so nothing
	 * is loaded when construction ends.
	 */
	public PreLoading(Context context) {
		config = UserConfig.instance();
		this.context = context;
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadPhone();
				loadAD();
			}
		}).start();
	}

	public void loadPhone() {
		AppAction app = new AppActionImpl(context);
		// Provider work is moved to its own thread so it does not run on the thread that delivers
		// the Volley response; errors are ignored and there is no retry.
		app.GetBackNum(new Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadPhone(response);
					}
				}).start();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * Numbers are used only when code is 1 and data.num is longer than one character, split on
	 * commas; for example, "111,222" gives two phone rows, while a missing num reads as "" and
	 * adds nothing.
	 */
	private void loadPhone(JSONObject jo) {
		// If MainActivity is not instantiated, the reply is dropped and the contacts are left
		// unchanged.
		if (MainActivity.isInstanciated()) {
			String[] caller = null;
			try {
				int code = jo.getInt("code");
				if (code == 1) {
					String calls = jo.getJSONObject("data").optString("num");
					if (calls != null && calls.length() > 1) {
						caller = calls.split(",");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (caller != null && caller.length > 0) {

					Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
					ContentResolver resolver = context.getContentResolver();

					// remove the existing hotline contact before adding it again
					if (!ContactDB.Instance().getContactID(context.getString(R.string.app_name) + "专线").equals("0")) {
						String name = context.getString(R.string.app_name) + "专线";
						Cursor cursor = resolver.query(uri, new String[] { "_id" }, "display_name=?",
								new String[] { name }, null);
						// The first match's _id is read before the delete so that its data rows
						// can then be removed by raw_contact_id.
						if (cursor.moveToFirst()) {
							int id = cursor.getInt(0);

							resolver.delete(uri, "display_name=?", new String[] { name });
							uri = Uri.parse("content://com.android.contacts/data");
							resolver.delete(uri, "raw_contact_id=?", new String[] { id + "" });
						}
					}
					// The URI is reset because the branch above may have switched it to the data
					// table.
					uri = Uri.parse("content://com.android.contacts/raw_contacts");
					resolver = context.getContentResolver();

					ContentValues values = new ContentValues();
					// Inserting empty values creates a bare raw contact, and parseId takes its new
					// row id from the returned URI; every data row below links to that id.
					long contactId = ContentUris.parseId(resolver.insert(uri, values));
					uri = Uri.parse("content://com.android.contacts/data");

					values.put("raw_contact_id", contactId);
					// In the name row, data2 is the given-name column, filled with
					// R.string.callname.
					values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
					values.put("data2", context.getString(R.string.callname));
					resolver.insert(uri, values);

					for (int i = 0; i < caller.length; i++) {
						// Clearing drops the name-row fields, so each phone row holds only its own
						// four values.
						values.clear();
						values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
						values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
						// In a phone row, data1 is the number and data2 the type, where "2" is the
						// mobile type.
						values.put("data2", "2");
						values.put("data1", caller[i]);
						resolver.insert(uri, values);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Despite the method name, this fetches AccountInfo and fills the hotline and sound in the
	 * config, using only the first element of each array.
	 */
	public void loadAD() {
		AppAction app = new AppActionImpl(context);
		app.AccountInfo(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					new ArrayList<>();
					if (code == 1) {
						JSONObject js = response.getJSONObject("data");
						if (js.has("hotline")) {
							final JSONArray calls = js.getJSONArray("hotline");
							// An empty array makes getString(0) throw, and the catch below then
							// skips saveUserConfig, so nothing from this reply is saved.
							config.hotline = calls.getString(0);
						}
						if (js.has("sound")) {
							final JSONArray audios = js.getJSONArray("sound");
							String s = audios.getString(0);
							// The sound is stored and downloaded only when IcallUtils.isNull
							// reports the string as not null.
							if (!IcallUtils.isNull(s)) {
								config.sound = s;
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The download reads config.sound when the thread runs,
										// not the value captured at this point.
										IcallUtils.downloadmp3(config.sound);
									}
								}).start();
							}
						}
						// This is reached only when code is 1 and no exception occurred above.
						config.saveUserConfig(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

}
