package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytanix.activity.BalanceActivity;
import com.cytanix.activity.ChongzjActivity;
import com.cytanix.activity.MainActivity;
import com.cytanix.activity.RechargeActivity;
import com.cytanix.activity.RecommendActivity;
import com.cytanix.activity.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Balance, card recharge, recharge records and recommending the app; against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	private static final String PHONE = "13800000001";

	@Test
	public void balanceFromTheDialerShowsBalanceGiftValidityAndPackage() throws Exception {
		BalanceActivity balance = balance(main(PHONE));
		TestHost.waitFor(() -> text(balance, R.id.balance_money).equals("20.00元"));
		assertEquals(PHONE, text(balance, R.id.tv_info_account));
		assertEquals("5.00元", text(balance, R.id.balance_gold));
		assertEquals("2027-12-31", text(balance, R.id.balance_date));
		assertEquals("包月套餐", text(balance, R.id.tv_info_pack));
		assertEquals("2027-06-30", text(balance, R.id.tv_info_date));
	}

	@Test
	public void cardRechargeFromTheMoreTabRaisesTheBalanceTheDialerShows() throws Exception {
		MainActivity main = main(PHONE);
		RechargeActivity recharge = recharge(main);
		assertEquals(PHONE, text(recharge, R.id.recharge_phone));
		assertEquals("充值成功，到账50元", commit(recharge, "88010001", "520001"));
		JsonObject card = TestHost.server.find("cards", "card_num", "88010001");
		assertEquals("1", card.get("is_actived").getAsString());
		assertEquals(PHONE, card.get("phone").getAsString());
		assertEquals("70.00", TestHost.server.find("users", "phone", PHONE).get("balance").getAsString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(recharge::isFinishing);

		TestHost.tab(main, R.id.menu_bottom_1);
		main.findViewById(R.id.center_msg).performClick();// the dialer's way to the same screen
		assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		BalanceActivity balance = balance(main);
		TestHost.waitFor(() -> text(balance, R.id.balance_money).equals("70.00元"));
		assertEquals("5.00元", text(balance, R.id.balance_gold));
	}

	@Test
	public void rechargeRefusesMalformedInputAndWrongUsedOrFrozenCards() throws Exception {
		RechargeActivity recharge = recharge(main(PHONE));
		fill(recharge, R.id.recharge_phone, "1380000");
		fill(recharge, R.id.recharge_num, "88010001");
		fill(recharge, R.id.recharge_pwd, "520001");
		tapAndToast(recharge, R.id.recharge_commit, "请输入正确的手机号码");
		fill(recharge, R.id.recharge_phone, PHONE);
		fill(recharge, R.id.recharge_num, "8801");
		tapAndToast(recharge, R.id.recharge_commit, "请输入正确的充值卡号");
		fill(recharge, R.id.recharge_num, "88010001");
		fill(recharge, R.id.recharge_pwd, "5200");
		tapAndToast(recharge, R.id.recharge_commit, "请输入正确的充值卡密");
		assertNull(ShadowDialog.getLatestDialog());

		assertEquals("卡号或卡密错误", commit(recharge, "88010001", "520002"));
		assertEquals("卡号或卡密错误", commit(recharge, "88019999", "520001"));
		assertEquals("该卡已被使用", commit(recharge, "88010003", "520003"));
		assertEquals("该卡已冻结", commit(recharge, "88010004", "520004"));
		fill(recharge, R.id.recharge_phone, "13900000099");
		assertEquals("该用户不存在", commit(recharge, "88010001", "520001"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recharge.isFinishing());
		assertEquals("20.00", TestHost.server.find("users", "phone", PHONE).get("balance").getAsString());
		assertEquals("0", TestHost.server.find("cards", "card_num", "88010001").get("is_actived").getAsString());
	}

	@Test
	public void rechargeRecordsListTheCardsRechargedToThePhoneNewestFirst() throws Exception {
		RechargeActivity recharge = recharge(main(PHONE));
		RecyclerView list = records(recharge);
		TestHost.waitFor(() -> rows(list).size() == 1);
		assertEquals(PHONE + "|2026-11-02 10:20:00|面值卡100元", rows(list).get(0));

		commit(recharge, "88010002", "520002");// 现金卡：加到赠送
		assertEquals("35.00", TestHost.server.find("users", "phone", PHONE).get("gold").getAsString());
		RecyclerView again = records(recharge);
		TestHost.waitFor(() -> rows(again).size() == 2);
		String time = TestHost.server.find("cards", "card_num", "88010002").get("active_time").getAsString();
		assertEquals(PHONE + "|" + time + "|现金卡30元", rows(again).get(0));

		ShadowToast.reset();
		RecyclerView none = records(recharge(main("13800000002")));
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无充值记录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(none).size());
	}

	@Test
	public void recommendFromTheMoreTabAndSettingsSendsTheInvitationBySms() throws Exception {
		MainActivity main = main(PHONE);
		main.findViewById(R.id.tx_setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.setting_recommend).performClick();
		assertEquals(RecommendActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.rel_my_friend).performClick();
		RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("推荐好友", text(rec, R.id.main_title));
		String sms = RuntimeEnvironment.getApplication().getString(R.string.recommend_info) + "http://download.example/";
		assertEquals(sms, text(rec, R.id.recommend_content));
		rec.findViewById(R.id.recommend_commit).performClick();
		assertEquals(View.GONE, rec.findViewById(R.id.recommend_1).getVisibility());
		assertEquals(View.VISIBLE, rec.findViewById(R.id.recommend_2).getVisibility());
		Robolectric.setupContentProvider(PhoneBook.class, "contacts");
		rec.findViewById(R.id.recommend_contact).performClick();
		Intent pick = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
		assertEquals("13800000002", text(rec, R.id.recommend_phone));
		fill(rec, R.id.recommend_content, "一起用 Cytanix");
		rec.findViewById(R.id.recommend_commit2).performClick();
		Intent it = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("vnd.android-dir/mms-sms", it.getType());
		assertEquals("一起用 Cytanix", it.getStringExtra("sms_body"));
		assertEquals("13800000002", it.getStringExtra("address"));
		rec.findViewById(R.id.recommend_cancel).performClick();
		assertTrue(rec.isFinishing());
	}

	/** The launcher's tabs for a bound phone, on the more tab. */
	private static MainActivity main(String phone) throws Exception {
		TestHost.bindUser(phone, "123456");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TestHost.tab(main, R.id.menu_bottom_4);
		return main;
	}

	private static BalanceActivity balance(MainActivity main) {
		TestHost.tab(main, R.id.menu_bottom_1);
		main.findViewById(R.id.balance).performClick();
		return Robolectric.buildActivity(BalanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static RechargeActivity recharge(MainActivity main) {
		TestHost.tab(main, R.id.menu_bottom_4);
		main.findViewById(R.id.rel_yecz).performClick();
		return Robolectric.buildActivity(RechargeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static RecyclerView records(RechargeActivity recharge) {
		recharge.findViewById(R.id.pay_money).performClick();
		Intent it = shadowOf(recharge).getNextStartedActivity();
		return (RecyclerView) Robolectric.buildActivity(ChongzjActivity.class, it).setup().get().findViewById(R.id.list_view);
	}

	/** Fills the card and taps 立即充值; the message of the dialog the stand-in's answer opens. */
	private static String commit(RechargeActivity recharge, String num, String pwd) throws Exception {
		AlertDialog before = dialog();
		fill(recharge, R.id.recharge_num, num);
		fill(recharge, R.id.recharge_pwd, pwd);
		recharge.findViewById(R.id.recharge_commit).performClick();
		TestHost.waitFor(() -> dialog() != null && dialog() != before);
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The texts of each row of the list: number, time, kind and amount. */
	private static java.util.List<String> rows(RecyclerView list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		ViewGroup items = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		for (int i = 0; items != null && i < items.getChildCount(); i++) {
			View row = items.getChildAt(i);
			out.add(text(row, R.id.num) + "|" + text(row, R.id.taoc) + "|" + text(row, R.id.mony));
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void fill(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void tapAndToast(Activity a, int id, String toast) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The phone book as the contact picker's answer reads it: one phone with its number. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "number" });
			cursor.addRow(new Object[] { uri.getLastPathSegment(), "13800000002" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
