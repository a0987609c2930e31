package com.cytanix.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以Gson把列表存进 SharedPreferences（收藏、浏览记录）
 */
public class ListDataSaveUtil {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public ListDataSaveUtil(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 保存列表
	 */
	public void setDataList(String tag, List<Map<String, Object>> datalist) {
		if (datalist == null) {
			return;
		}
		Gson gson = new Gson();
		String strJson = gson.toJson(datalist);
		editor.putString(tag, strJson);
		editor.commit();
	}

	/**
	 * 读取列表，没有时返回空列表
	 */
	public List<Map<String, Object>> getDataList(String tag) {
		List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
		String strJson = preferences.getString(tag, null);
		if (strJson == null) {
			return datalist;
		}
		Gson gson = new Gson();
		List<Map<String, Object>> saved = gson.fromJson(strJson,
				new TypeToken<List<Map<String, Object>>>() {
				}.getType());
		if (saved != null) {
			datalist.addAll(saved);
		}
		return datalist;
	}

	/**
	 * 清空
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}
}
