/*
 * 代替 liuli 时间选择库的 org.feezu.liuli.timeselector.TimeSelector：在起止时间之间选日期（和时分）的对话框，
 * 选定后把时间按 "yyyy-MM-dd HH:mm" 交给 ResultHandler。起止时间也用这个格式。
 */
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

	/** 选定时间后的回调，time 形如 "2017-01-30 00:00" */
	public interface ResultHandler {
		void handle(String time);
	}

	/** YMD 只选年月日，YMDHM 还选时分 */
	public enum MODE {
		YMD,
		YMDHM
	}

	private static final String FORMAT_STR = "yyyy-MM-dd HH:mm";

	private final Context context;
	private final ResultHandler handler;
	private final Calendar startCalendar = Calendar.getInstance();
	private final Calendar endCalendar = Calendar.getInstance();
	private MODE mode = MODE.YMDHM;

	/**
	 * @param startDate 起始时间 "yyyy-MM-dd HH:mm"
	 * @param endDate   结束时间 "yyyy-MM-dd HH:mm"
	 */
	public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		startCalendar.setTime(parse(startDate));
		endCalendar.setTime(parse(endDate));
	}

	public void setMode(MODE mode) {
		this.mode = mode;
	}

	public void show() {
		if (startCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
			Toast.makeText(context, "起始时间应小于结束时间", Toast.LENGTH_LONG).show();
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		datePicker.setMinDate(startCalendar.getTimeInMillis());
		datePicker.setMaxDate(endCalendar.getTimeInMillis());
		datePicker.updateDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DAY_OF_MONTH));
		layout.addView(datePicker);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(startCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(startCalendar.get(Calendar.MINUTE));
		if (mode == MODE.YMDHM) {
			layout.addView(timePicker);
		}
		new AlertDialog.Builder(context)
				.setView(layout)
				.setCancelable(false)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar selected = Calendar.getInstance();
						selected.setTimeInMillis(startCalendar.getTimeInMillis());
						selected.set(Calendar.YEAR, datePicker.getYear());
						selected.set(Calendar.MONTH, datePicker.getMonth());
						selected.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
						if (mode == MODE.YMDHM) {
							selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
							selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						}
						if (selected.before(startCalendar)) {
							selected.setTimeInMillis(startCalendar.getTimeInMillis());
						} else if (selected.after(endCalendar)) {
							selected.setTimeInMillis(endCalendar.getTimeInMillis());
						}
						handler.handle(format(selected.getTime()));
					}
				})
				.show();
	}

	private static Date parse(String date) {
		try {
			return new SimpleDateFormat(FORMAT_STR, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("time must be " + FORMAT_STR + ": " + date, e);
		}
	}

	private static String format(Date date) {
		return new SimpleDateFormat(FORMAT_STR, Locale.getDefault()).format(date);
	}
}
