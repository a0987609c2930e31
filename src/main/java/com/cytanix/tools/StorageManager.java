/*
 * Stores lists of image links in the default SharedPreferences through one editor created in the
 * constructor, with a separate group for each classify number. A list is saved as a count under
 * "size"+classify plus three strings per item, each keyed by field name, classify and index;
 * classify 2 with index 0 gives "icon20".
 */
package com.cytanix.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytanix.entity.ImageLink;

import java.util.ArrayList;
import java.util.List;

public class StorageManager {

	public String sddir = "/mnt/sdcard/data/";

	private SharedPreferences sp;

	private SharedPreferences.Editor editor;

	public static final String HOME = "home";

	public static final String DIALER = "dialer";
	
	public static final String MORE = "more";

	public StorageManager(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();

	}

	public void cacheImage(List<ImageLink> list, int classify) {
		int size = list.size();
		editor.putInt("size" + classify, size);
		for (int i = 0; i < size; i++) {
			editor.putString("icon" + classify + i, list.get(i).icon);
			editor.putString("link" + classify + i, list.get(i).link);
			editor.putString("title" + classify + i, list.get(i).title);
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	public List<ImageLink> getCacheImage(int classify) {
		List<ImageLink> list = null;
		int size = 0;
		ImageLink ilink;
		size = sp.getInt("size" + classify, 0);
		// With no stored count, or a count of zero, the result is null rather than an empty list.
		if (size > 0) {
			list = new ArrayList<ImageLink>();
			for (int i = 0; i < size; i++) {
				ilink = new ImageLink();
				ilink.icon = sp.getString("icon" + classify + i, "");
				ilink.link = sp.getString("link" + classify + i, "");
				ilink.title = sp.getString("title" + classify + i, "");
				list.add(ilink);
			}
		}
		return list;
	}
	
	public void clear(int classify){
		// Only the count is reset. The item strings stay stored, but getCacheImage no longer reads
		// them.
		editor.putInt("size" + classify,0);
		editor.commit();
	}

}
