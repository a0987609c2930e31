package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cytanix.activity.*;
import com.cytanix.entity.UserConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The merchant center from the more tab's merchant row, against the stand-in's merchant sj001. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
	static MainActivity main;

	@Test
	public void merchantLogsInToTheCenterAndLogsOut() throws Exception {
		SjDl_Activity c = center("sj001", "123456", R.id.shangjia_login);
		assertEquals("商家中心", text(c, R.id.tx_title));
		assertEquals("老北京炸酱面馆", text(c, R.id.tx_user_niname));
		TestHost.waitFor(() -> "250元".equals(text(c, R.id.tx_num)));
		assertEquals(7, rows(c.findViewById(R.id.meua_list)).getCount());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(c).contains("SJpwd"));// no password kept on the phone
		c.findViewById(R.id.logout).performClick();
		assertTrue(c.isFinishing());
		UserConfig.instance().getSJConfig(c);
		assertFalse(UserConfig.instance().SJisLogin);
		main.findViewById(R.id.rel_sj_dl_login).performClick();
		open(main, Shangjia_LoginActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		more().findViewById(R.id.rel_sj_dl_login).performClick();
		Shangjia_LoginActivity login = open(main, Shangjia_LoginActivity.class);
		tapToast(login, R.id.shangjia_login, "账号不能为空");
		fill(login, R.id.edit_phone, "sj001");
		tapToast(login, R.id.daili_login, "密码不能为空");
		fill(login, R.id.edit_password, "000000");
		tapToast(login, R.id.shangjia_login, "账号或密码错误");
		tapToast(login, R.id.daili_login, "账号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void detailsAreShownAndSavedWithCategoryAndPassword() throws Exception {
		SJ_MessageDetil_Activity d = details();
		assertEquals("美食", text(d, R.id.sj_type));
		assertEquals("北京市北京市东城区东四北大街12号", text(d, R.id.locat_msg));
		fill(d, R.id.edit_sj_nick_name, "老北京面馆");
		while (ShadowDialog.getLatestDialog() == null) {// the categories arrive with the details
			d.findViewById(R.id.sj_type).performClick();
			TestHost.waitFor(() -> true);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();
		assertEquals("休闲娱乐", text(d, R.id.sj_type));
		fill(d, R.id.edit_sj_pwd, "abc123");
		fill(d, R.id.edit_sj_pwd_ok, "abc124");
		tapToast(d, R.id.tx_Post_allMsg, "前后密码不一致");
		fill(d, R.id.edit_sj_pwd_ok, "abc123");
		tapToast(d, R.id.tx_Post_allMsg, "保存成功");
		JsonObject t = TestHost.server.find("traders", "id", "1");
		assertEquals("老北京面馆", t.get("nick_name").getAsString());
		assertEquals("休闲娱乐", t.get("cat_name").getAsString());
		assertEquals("abc123", TestHost.server.find("merchants", "login_name", "sj001").get("pwd").getAsString());
	}

	@Test
	public void photosAndLogoAreUploadedShownAndDeleted() throws Exception {
		SJ_MessageDetil_Activity d = details();
		AbsListView grid = d.findViewById(R.id.img_gridview);
		TestHost.waitFor(() -> rows(grid).getCount() == 4);
		grid.performItemClick(null, 3, 3);// the add cell
		pickAndCrop(d, "上传成功");
		assertEquals(4, TestHost.server.find("traders", "id", "1").getAsJsonArray("pic").size());
		assertEquals(5, rows(grid).getCount());

		grid.performItemClick(null, 0, 0);
		Intent toShow = shadowOf(d).getNextStartedActivity();
		MyImage_showActivity show = Robolectric.buildActivity(MyImage_showActivity.class, toShow).setup().get();
		assertEquals("1/4", text(show, R.id.tx_num));
		show.findViewById(R.id.tx_delete).performClick();
		ShadowToast.reset();
		shadowOf(d).receiveResult(toShow, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		TestHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, TestHost.server.find("traders", "id", "1").getAsJsonArray("pic").size());
		assertEquals(4, rows(grid).getCount());

		d.findViewById(R.id.post_logo).performClick();
		pickAndCrop(d, "上传成功");
		assertTrue(TestHost.server.find("traders", "id", "1").get("logo").getAsString().contains("img/logo1_"));
		d.findViewById(R.id.tx_post_icon).performClick();
		pickAndCrop(d, "上传成功");
		assertTrue(TestHost.server.find("merchants", "login_name", "sj001").get("avatar").getAsString().contains("img/avatar1_"));
	}

	@Test
	public void positionIsChosenOnTheMapAndSaved() throws Exception {
		SJ_MessageDetil_Activity d = details();
		d.findViewById(R.id.img_sj_locat).performClick();
		Intent toMap = shadowOf(d).getNextStartedActivity();
		Tengxun_MapActivity map = Robolectric.buildActivity(Tengxun_MapActivity.class, toMap).setup().get();
		fill(map, R.id.edit, "王府井");
		AbsListView places = map.findViewById(R.id.listView);
		TestHost.waitFor(() -> rows(places).getCount() > 0);
		places.performItemClick(null, 0, 0);
		tapToast(map, R.id.tx_save_locat, "位置保存成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(map.isFinishing());
		shadowOf(d).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		JsonObject t = TestHost.server.find("traders", "id", "1");
		assertEquals(t.get("province").getAsString() + t.get("city").getAsString() + t.get("address").getAsString(),
				text(d, R.id.locat_msg));
		assertTrue(t.get("address").getAsString().contains("王府井"));
	}

	@Test
	public void cardPageListsTheUsersCouponsWithTheirQrCode() throws Exception {
		more().findViewById(R.id.rel_sj_card_page).performClick();
		MY_Card_Page_Activity p = open(main, MY_Card_Page_Activity.class);
		AbsListView list = p.findViewById(R.id.loadView);
		TestHost.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("未使用", text(rows(list).getView(0, null, list), R.id.state));
		assertEquals("已过期", text(rows(list).getView(1, null, list), R.id.state));
		list.performItemClick(null, 0, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("C1100001", text(dialog, R.id.tx_about));
		assertEquals("满50减10", text(dialog, R.id.tx_sign_in));
		assertNotNull(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable());
	}

	@Test
	public void couponRecordsAreListedAndTheCouponIsSet() throws Exception {
		MyCoupon_ManagerActivity m = grid(center("sj001", "123456", R.id.shangjia_login), 6, MyCoupon_ManagerActivity.class);
		AbsListView got = frag(m, 0).findViewById(R.id.my_Listview);
		AbsListView used = frag(m, 1).findViewById(R.id.my_Listview);
		TestHost.waitFor(() -> rows(got).getCount() == 1 && rows(used).getCount() == 1);
		assertEquals("C1100001", text(rows(got).getView(0, null, got), R.id.tx_coupon_num));
		assertEquals("2026-12-03 13:00:00", text(rows(used).getView(0, null, used), R.id.tx_coupon_time));

		m.findViewById(R.id.tx_set).performClick();
		Coupon_Srtting_activity s = open(m, Coupon_Srtting_activity.class);
		TestHost.waitFor(() -> "满50减10".equals(text(s, R.id.edit_title)));
		fill(s, R.id.edit_title, "");
		tapToast(s, R.id.ok, "请设置优惠券标题");
		fill(s, R.id.edit_title, "满100减30");
		fill(s, R.id.edit_cash_num, "30");
		fill(s, R.id.edit_end_time, "2025-12-31");
		tapToast(s, R.id.ok, "终止日期不能早于起始日期");
		fill(s, R.id.edit_end_time, "2027-06-30");
		tapToast(s, R.id.ok, "设置成功");
		assertEquals("30", TestHost.server.find("merchants", "login_name", "sj001").getAsJsonObject("coupon").get("price").getAsString());
		assertEquals("满100减30", TestHost.server.find("traders", "id", "1").get("coupon_title").getAsString());
	}

	@Test
	public void ordersAreListedByState() throws Exception {
		SJDL_list_Activity l = grid(center("sj001", "123456", R.id.shangjia_login), 2, SJDL_list_Activity.class);
		AbsListView all = frag(l, 0).findViewById(R.id.load_view);
		View paid = frag(l, 1);
		AbsListView byState = paid.findViewById(R.id.load_view);
		TestHost.waitFor(() -> rows(all).getCount() == 4 && rows(byState).getCount() == 2);
		paid.findViewById(R.id.jies_state).performClick();
		TestHost.waitFor(() -> rows(byState).getCount() == 1);
		assertEquals("炸酱面双人套餐", text(rows(byState).getView(0, null, byState), R.id.tx_title));
		l.findViewById(R.id.lin_sel_three).performClick();
		AbsListView failed = frag(l, 2).findViewById(R.id.load_view);
		TestHost.waitFor(() -> rows(failed).getCount() == 1);
		assertEquals("已失效", text(rows(failed).getView(0, null, failed), R.id.tx_state));
	}

	/** Chooses a picture from the gallery, crops it, and waits for the upload's message. */
	private static void pickAndCrop(Activity d, String toast) throws Exception {
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		Intent pick = shadowOf(d).getNextStartedActivity();
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
		Intent crop = shadowOf(d).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		ShadowToast.reset();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		TestHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static SJ_MessageDetil_Activity details() throws Exception {
		SJ_MessageDetil_Activity d = grid(center("sj001", "123456", R.id.shangjia_login), 0, SJ_MessageDetil_Activity.class);
		TestHost.waitFor(() -> "老北京炸酱面馆".equals(text(d, R.id.edit_sj_nick_name)));
		return d;
	}

	static MainActivity more() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TestHost.tab(main, R.id.menu_bottom_4);
		return main;
	}

	/** Logs in from the more tab's merchant row with the merchant or agent button, and opens the center. */
	static SjDl_Activity center(String name, String pwd, int button) throws Exception {
		more().findViewById(R.id.rel_sj_dl_login).performClick();
		Shangjia_LoginActivity login = open(main, Shangjia_LoginActivity.class);
		fill(login, R.id.edit_phone, name);
		fill(login, R.id.edit_password, pwd);
		login.findViewById(button).performClick();
		TestHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return open(login, SjDl_Activity.class);
	}

	static <T extends Activity> T grid(SjDl_Activity c, int item, Class<T> cls) {
		((AbsListView) c.findViewById(R.id.meua_list)).performItemClick(null, item, item);
		return open(c, cls);
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The view of the pager's page (FragmentPagerAdapter tags its fragments by the pager's id and the position). */
	static View frag(FragmentActivity a, int page) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
	}

	static ListAdapter rows(View list) {
		ListAdapter a = ((AbsListView) list).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static void fill(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String text(Object parent, int id) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static void tapToast(Object parent, int id, String toast) throws Exception {
		ShadowToast.reset();
		(parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id)).performClick();
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static void tapText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
