package com.cytanix.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的存取及下拉选择框
 */
public class Util {

	/**
	 * 搜索历史列表转为字符串保存
	 */
	public static String SceneList2String(List<String> sceneList) {
		return new Gson().toJson(new ArrayList<String>(sceneList));
	}

	/**
	 * 保存的字符串还原为搜索历史列表
	 */
	public static List<String> String2SceneList(String sceneListString) {
		List<String> list = new Gson().fromJson(sceneListString,
				new TypeToken<ArrayList<String>>() {
				}.getType());
		return list != null ? list : new ArrayList<String>();
	}

	/**
	 * 在 textView 下方弹出选项列表，选中后把选项写进 textView
	 */
	public static void showPopuWindow(Context context, int width, final List<String> list,
			final TextView textView) {
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, list));
		final PopupWindow popupWindow = new PopupWindow(listView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(list.get(position));
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(textView);
	}
}
