package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytanix.activity.*;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.PreLoading;
import com.cytanix.service.ContacterSyncService;
import com.cytanix.tools.*;
import com.cytanix.xiaoxi.dbutil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dialer tab; the phone's call log and contacts are the host's. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	private static final String NAME = "vnd.android.cursor.item/name", PHONE = "vnd.android.cursor.item/phone_v2";
	private MainActivity main;

	/** The device's call log and contacts, in memory. */
	public static class PhoneData extends ContentProvider {
		private static final Map<String, String> READ = Map.of("data", "v_data", "data/phones", "v_phones", "contacts", "raw_contacts");
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			for (String sql : ("create table calls(_id integer primary key, number, name, date integer, duration, type)"
					+ "|create table raw_contacts(_id integer primary key autoincrement, display_name)"
					+ "|create table data(_id integer primary key, raw_contact_id integer, mimetype, data1, data2)"
					+ "|create trigger named after insert on data when new.mimetype = '" + NAME + "'"
					+ " begin update raw_contacts set display_name = new.data2 where _id = new.raw_contact_id; end"
					+ "|create view v_data as select d.*, raw_contact_id contact_id, display_name from data d join raw_contacts r on r._id = raw_contact_id"
					+ "|create view v_phones as select * from v_data where mimetype = '" + PHONE + "'").split("\\|")) {
				db.execSQL(sql);
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(READ.getOrDefault(table(uri), table(uri)), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		private static String table(Uri uri) {
			return uri.getPath().substring(1);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void phone() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
		Field all = ContactDB.class.getDeclaredField("all");// a new process: no contacts read yet
		all.setAccessible(true);
		((List<?>) all.get(ContactDB.Instance())).clear();
	}

	@Test
	public void dialFromKeypadIsLoggedAndInCallRecords() throws Exception {
		dialerTab();
		type("13712345678");
		assertEquals("呼叫成功,请注意接听来电", text(call(), R.id.call_state));
		assertEquals("13800000001", TestHost.server.find("call_records", "called", "13712345678").get("caller").getAsString());
		ListView history = (ListView) main.findViewById(R.id.historyList);
		TestHost.waitFor(() -> history.getAdapter().getCount() == 1);
		assertEquals(List.of("13712345678", "13712345678", "呼出"), row(history, 0).subList(0, 3));
		tap(R.id.dialer_call);// 号码已清空，再按取回
		assertEquals("13712345678", text(main, R.id.dialerText));
		TestHost.tab(main, R.id.menu_bottom_4);
		tap(R.id.rel_phone_list);
		ListView list = (ListView) next(main, CallRecordActivity.class).findViewById(R.id.list_view);
		TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals("13712345678", row(list, 0).get(0));
		assertEquals(List.of("13912345678", "05-30\n 18:40:11", "00:01:02", "0.20"), row(list, 1));
	}

	@Test
	public void dialRefusals() throws Exception {
		dialerTab();
		type("123456");
		assertRefused("输入的号码格式错误!");
		type("87654321");
		assertRefused("号码错误,固定电话需添加区号方可拨打,请重新输入!");
		type("02088889999");
		TestHost.server.find("users", "phone", "13800000001").addProperty("balance", "0.00");
		assertEquals("呼叫失败\n余额不足,请充值后再拨打", text(call(), R.id.call_state));
		assertNull(TestHost.server.find("call_records", "called", "02088889999"));
		tap(R.id.dialer_call);
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertRefused("手机网络不可用,请检查网络设置!!");
		UserConfig.instance().isLogin = false;
		assertRefused("尚未注册绑定!请先注册绑定之后,再次拨打!");
	}

	@Test
	public void callHistoryDeletesAndRedials() throws Exception {
		Uri log = CallLog.Calls.CONTENT_URI;
		insert(log, "number", "02088889999", "type", 2, "date", 1000);
		insert(log, "number", "13900000002", "name", "李四", "type", 1, "date", 2000);
		insert(log, "number", "13900000002", "name", "李四", "type", 3, "date", 3000);
		dialerTab();
		tap(R.id.menu_bottom_1);// 再点一下收起键盘
		ListView history = (ListView) main.findViewById(R.id.historyList);
		assertEquals(List.of("李四(2)", "13900000002", "未接"), row(history, 0).subList(0, 3));
		((ViewGroup) ((ViewGroup) history.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();// 左滑出的删除
		assertEquals(1, history.getAdapter().getCount());
		assertEquals(1, new CallsLogDB(main).getAllCallsLog().size());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("02088889999", text(next(main, OutCallActivity.class), R.id.call_num));
	}

	@Test
	public void contactsSearchDetailAndDial() throws Exception {
		contact("张三", "13811112222");
		contact("李四", "13933334444", "02066667777");
		contact("Alice", "13755556666");
		TestHost.server.state.add("callback_numbers", JsonParser.parseString("[]"));
		dialerTab();
		type("97");// 张三 zs
		ListView found = (ListView) main.findViewById(R.id.dialerList);
		assertEquals(List.of("张三"), names(found));
		found.performItemClick(found.getChildAt(0), 0, 0);
		assertEquals("13811112222", text(next(main, OutCallActivity.class), R.id.call_num));
		tap(R.id.sel_phone_list);
		ListView contacts = (ListView) main.findViewById(R.id.contactsList);
		assertEquals(List.of("Alice", "李四", "张三"), names(contacts));
		((TextView) main.findViewById(R.id.contacts_search)).setText("ls");
		assertEquals(List.of("李四"), names(contacts));
		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		ContactDetailActivity detail = next(main, ContactDetailActivity.class);
		ListView numbers = (ListView) detail.findViewById(R.id.contact_phone);
		numbers.performItemClick(numbers.getChildAt(1), 1, 1);
		OutCallActivity call = next(detail, OutCallActivity.class);
		assertEquals(List.of("李四", "02066667777"), List.of(text(call, R.id.call_name), text(call, R.id.call_num)));
	}

	@Test
	public void callSettingIsKept() throws Exception {
		open();
		TestHost.tab(main, R.id.menu_bottom_4);
		tap(R.id.tx_setting);
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.setting_callset).performClick();
		CallSetActivity set = next(setting, CallSetActivity.class);
		assertEquals(List.of(false, true, false), checked(set));
		set.findViewById(R.id.checked_1).performClick();
		setting.findViewById(R.id.setting_callset).performClick();
		assertEquals(List.of(true, false, false), checked(next(setting, CallSetActivity.class)));
	}

	@Test
	public void noNetworkBarOpensNetworkScreen() throws Exception {
		dialerTab();
		View bar = main.findViewById(R.id.network_state);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		NetWorkActivity net = next(main, NetWorkActivity.class);
		assertEquals("网络设置", text(net, R.id.main_title));
		net.findViewById(R.id.network_set).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(net).getNextStartedActivity().getAction());
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void dialBackNumbersSavedAsOneContact() throws Exception {
		open();
		TestHost.waitFor(() -> hotline().equals(List.of("01053330001", "01053330002")));
		TestHost.server.state.add("callback_numbers", JsonParser.parseString("['01053330009']"));
		new PreLoading(main);// 下次启动时
		TestHost.waitFor(() -> hotline().equals(List.of("01053330009")));
	}

	@Test
	public void syncServiceStoresAndAnnouncesNews() throws Exception {
		TestHost.server.list("notices").add(JsonParser.parseString("{title:'话费优惠',content:'本周回拨每分钟立减一分。',ctime:'2099-01-01 08:00:00'}"));
		open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		dbutil db = new dbutil(main);
		TestHost.waitFor(() -> db.find() != null);
		assertEquals("话费优惠 本周回拨每分钟立减一分。", db.find().get(0).getTitle() + " " + db.find().get(0).getMsg2());
		View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("话费优惠", ((TextView) shown.findViewById(R.id.dialog_text)).getText().toString());
		shown.findViewById(R.id.dialog_ok).performClick();
		next(main, MyMessageActivity.class);// 查看
	}

	@Test
	public void messagesOfAnEarlierVersionStillOpen() {
		Context app = RuntimeEnvironment.getApplication();
		app.getDatabasePath("xiaoxi.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("xiaoxi.db"), null);
		old.execSQL("create table xiaox(_id integer primary key autoincrement,title varchar(30),msg2 varchar(200),time varchar(30))");
		old.execSQL("insert into xiaox(title,msg2,time) values('话费优惠','本周回拨每分钟立减一分。','2099-01-01 08:00:00')");
		old.setVersion(4);
		old.close();
		assertEquals("本周回拨每分钟立减一分。", new dbutil(app).find().get(0).getMsg2());
	}

	private void open() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Robolectric.buildService(ContacterSyncService.class, shadowOf(main).getNextStartedService()).create();
	}

	private void dialerTab() {
		open();
		tap(R.id.menu_bottom_1);
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The keypad: erase held (clears), then keys of the rows 1 2 3 … * 0 #. */
	private void type(String digits) {
		ViewGroup pad = (ViewGroup) main.findViewById(R.id.dialer_numpad);
		pad.getChildAt(4).performLongClick();
		for (char c : digits.toCharArray()) {
			int key = "123456789*0#".indexOf(c);
			((ViewGroup) pad.getChildAt(key / 3)).getChildAt(key % 3).performClick();
		}
	}

	/** The dial-back screen, once the stand-in has answered. */
	private OutCallActivity call() throws Exception {
		main.findViewById(R.id.dialer_call).performClick();
		OutCallActivity call = next(main, OutCallActivity.class);
		TestHost.waitFor(() -> !text(call, R.id.call_state).equals("正在呼叫..."));
		return call;
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void assertRefused(String message) {
		ShadowToast.reset();
		main.findViewById(R.id.dialer_call).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list), new ArrayList<>());
	}

	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((Contact) list.getAdapter().getItem(i)).name);
		}
		return out;
	}

	private static List<Boolean> checked(Activity set) {
		return List.of(((ToggleButton) set.findViewById(R.id.checked_1)).isChecked(), ((ToggleButton) set.findViewById(R.id.checked_2)).isChecked(),
				((ToggleButton) set.findViewById(R.id.checked_3)).isChecked());
	}

	private static long insert(Uri uri, Object... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(uri, cv));
	}

	private static void contact(String name, String... numbers) {
		long id = insert(ContactsContract.RawContacts.CONTENT_URI);
		insert(ContactsContract.Data.CONTENT_URI, "raw_contact_id", id, "mimetype", NAME, "data2", name);
		for (String n : numbers) {
			insert(ContactsContract.Data.CONTENT_URI, "raw_contact_id", id, "mimetype", PHONE, "data1", n);
		}
	}

	private List<String> hotline() {
		return ContactsReadUtils.extractContactNumbersAndAddresses(ContactDB.Instance().getContactID(main.getString(R.string.callname)), main.getContentResolver());
	}
}
