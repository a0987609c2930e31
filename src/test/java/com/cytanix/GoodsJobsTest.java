package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.cytanix.TestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytanix.activity.*;
import com.cytanix.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Coupon shopping (the found and second tabs), from the launcher against the stand-in's goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
	private static final String PHONE = "13800000001", QUAN = "https://uland.taobao.com/coupon/edetail?itemId=";
	private MainActivity main;

	@Test
	public void foundTabShowsBannersMenuAndSortedGoods() throws Exception {
		View found = found(PHONE);
		AdapterView<?> goods = grid(found, R.id.gridview, 8);
		grid(found, R.id.grid, 4);
		assertEquals(2, ((ViewPager) found.findViewById(R.id.viewpage)).getAdapter().getCount());
		click(found, R.id.rel_price_sel1);
		ids(goods, "106,104,101,108,103,102,107,105");
		View bar = found.findViewById(R.id.tx_pople);
		found.findViewById(R.id.scroll_view).scrollTo(0, bar.getTop() + ((View) bar.getParent()).getTop());
		assertEquals(View.VISIBLE, found.findViewById(R.id.head1).getVisibility());
	}

	@Test
	public void signInOncePerDayAndLottery() throws Exception {
		View found = found(PHONE);
		click(found, R.id.rel_host4);
		shows(null, R.id.tx_sign_in, "签到成功，已累计签到1天");
		click(found, R.id.rel_host4);
		shows(null, R.id.tx_sign_in, "今天已经签到过了，明天再来吧");
		click(found, R.id.tx_anmition);
		assertEquals("https://www.example.com/choujiang.html?phone=" + PHONE + "&balance=20&agent_id=1", next(main).getStringExtra("url"));

		found = found("13900000009");
		click(found, R.id.rel_host4);
		shows(null, R.id.tx_sign_in, "用户不存在");
		click(found, R.id.tx_anmition);
		toast("用户不存在");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void secondTabHotTagsLeadToSuperSearch() throws Exception {
		found(PHONE);
		View second = tab(1);
		AdapterView<?> hot = grid(second, R.id.gridview_hot, 5);
		assertEquals("106", id(grid(second, R.id.myGrid_view_all, 8), 0));
		hot.performItemClick(null, 1, 1);
		assertEquals("560010388", all(v(opened(main, SuperSearch_Activity.class))).getGoodsid());
		click(second, R.id.tx_search_start);
		toast("搜索内容不能为空");
		edit(second, R.id.edit_search, "袜子");
		click(second, R.id.tx_search_start);
		opened(main, SuperSearch_Activity.class);
		toast("没有找到相关商品");
	}

	@Test
	public void listsSortRefreshAndLoadMore() throws Exception {
		View found = found(PHONE);
		AdapterView<?> menu = grid(found, R.id.gridview_meua, 3);
		menu.getAdapter().getView(1, null, menu).performClick();
		View page = page(opened(main, MeuaGoods_Activity.class), R.id.motion_page);
		AdapterView<?> goods = grid(page, R.id.tb_gridview, 2);
		ids(goods, "103,104");
		click(page.getRootView(), R.id.tx_price);
		ids(goods, "104,103");
		View pull = page.findViewById(R.id.shop_refresh_view);
		pull(goods, pull, false);
		waitFor(() -> shows(pull, "已加载全部"));
		TestHost.server.find("goods", "ID", "107").addProperty("Cid", "2");
		pull(goods, pull, true);
		waitFor(() -> shows(pull, "刷新成功"));
		ids(goods, "104,103,107");

		click(found, R.id.lin_pptj_tm);
		View tm = v(opened(main, CommodyMoreListActivity.class));
		AdapterView<?> tmall = grid(tm, R.id.commody_grid, 4);
		click(tm, R.id.rel_price);
		ids(tmall, "101,103,107,105");
		pull(tmall, tmall, false);
		toast(main.getString(R.string.no_data));
	}

	@Test
	public void searchBothTabsRefusesEmptyKeyword() throws Exception {
		click(found(PHONE), R.id.text_search);
		View search = v(opened(main, SearchActivity.class));
		click(search, R.id.tx_search_start);
		toast("请输入搜索内容");
		edit(search, R.id.edit, "坚果");
		click(search, R.id.tx_search_start);
		assertEquals("103", id(grid(search, R.id.commody_grid, 1), 0));
		click(search, R.id.tx_search_all);
		edit(search, R.id.edit, "耳机");
		click(search, R.id.tx_search_start);
		assertEquals("560010588", all(search).getGoodsid());
	}

	@Test
	public void copiedLinkOffersSuperSearchAndCoupon() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("", "https://item.taobao.com/item.htm?id=560010588"));
		launch();
		shows(null, R.id.dialog_text, "发现商品名或商品链接");
		ok();
		Activity found = opened(main, SuperSearch_Activity.class);
		grid(v(found), R.id.all_commody_grid, 1).performItemClick(null, 0, 0);
		Activity detail = opened(found, AllCommodyDitalActivity.class);
		assertEquals(QUAN + "560010588", coupon(detail).getStringExtra("goodsid"));
	}

	@Test
	public void detailCollectsAndTakesCouponMoreTabListsThem() throws Exception {
		grid(found(PHONE), R.id.gridview, 8).performItemClick(null, 0, 0);
		Activity detail = opened(main, CommodyDitalActivity.class);
		View d = v(detail);
		shows(d, R.id.tx_title, title("101"));
		assertEquals("¥ 29.90", text(d, R.id.tx_quan_price));
		click(d, R.id.img_collect);
		toast("收藏成功");
		assertEquals(QUAN + "560010188", coupon(detail).getStringExtra("goodsid"));
		grid(d, R.id.myGridview, 4).performItemClick(null, 1, 1);
		shows(d, R.id.tx_title, title("103"));
		View more = tab(3);
		click(more, R.id.rel_my_quan);// lists count their loading footer
		AdapterView<?> quans = grid(v(opened(main, MyCouponActivity.class)), R.id.list, 3);
		assertEquals(title("101"), ((CouponsBean.CouponData) quans.getItemAtPosition(0)).getTitle());
		click(more, R.id.rel_my_list);
		Activity history = opened(main, MyCollectedActivity.class);
		grid(v(history), R.id.loadView, 3).performItemClick(null, 1, 1);
		assertEquals("101", next(history).getStringExtra("goodIds"));
		click(more, R.id.rel_my_collect);
		AdapterView<?> kept = grid(v(opened(main, MyCollectedActivity.class)), R.id.loadView, 2);
		kept.getOnItemLongClickListener().onItemLongClick(kept, null, 0, 0);
		ok();
		toast("删除成功");
		click(more, R.id.rel_my_collect);
		grid(v(opened(main, MyCollectedActivity.class)), R.id.loadView, 1);
	}

	@Test
	public void flashSaleShowsCurrentSlot() throws Exception {
		click(found(PHONE), R.id.lin_pptj_xsg);
		Activity ddq = opened(main, DDQ_Goods_Activity.class);
		View page = page(ddq, R.id.DDQ_viewPage);
		int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
		AdapterView<?> list = grid(page, R.id.list_view, slot == 3 ? 2 : 1);
		DDQiangBean bean = (DDQiangBean) list.getItemAtPosition(0);
		list.performItemClick(null, 0, 0);
		Activity detail = opened(ddq, AllCommodyDitalActivity.class);
		assertEquals(title(bean.getId()), text(v(detail), R.id.tx_title));
	}

	@Test
	public void ownRunGoodsByMenuAndNoCoupon() throws Exception {
		click(found(PHONE), R.id.rel_host1);
		Activity zy = opened(main, MyZYCommodyListActivity.class);
		grid(v(zy), R.id.myGridview, 2).performItemClick(null, 1, 1);
		Activity cate = opened(zy, MyZyGoodsListActivity.class);
		grid(v(cate), R.id.commody_grid, 2).performItemClick(null, 0, 0);
		View d = v(opened(cate, CommodyZYDitalActivity.class));
		shows(d, R.id.tx_quan_price, "¥ 39.00");
		click(d, R.id.rel_tikey);
		ok();
		toast(main.getString(R.string.no_link));
	}

	@Test
	public void jdGoodsSortSearchAndPddPictures() throws Exception {
		View found = found(PHONE);
		click(found, R.id.lin_pptj_jd);
		Activity jd = opened(main, Pptj_jindActivity.class);
		AdapterView<?> goods = grid(page(jd, R.id.viewPage), R.id.gridview, 2);
		click(v(jd), R.id.tx_newest);
		waitFor(() -> goods.getAdapter().getCount() == 2 && "2002".equals(sku(goods)));
		goods.performItemClick(null, 0, 0);
		Activity detail = opened(jd, CommodyJDDitalActivity.class);
		shows(v(detail), R.id.tx_after_quan, "京东价:19.90");
		assertEquals("https://coupon.m.jd.com/coupons/show.action?key=2002", coupon(detail).getDataString());
		click(v(jd), R.id.text_search);
		View search = v(opened(jd, JDSearchActivity.class));
		click(search, R.id.tx_search);
		toast("请输入搜索内容");
		edit(search, R.id.edit_search, "水壶");
		click(search, R.id.tx_search);
		assertEquals("2003", sku(grid(search, R.id.list, 2)));

		click(found, R.id.lin_pptj_pdd);
		Activity pdd = opened(main, Pptj_jindActivity.class);
		grid(page(pdd, R.id.viewPage), R.id.gridview, 1).performItemClick(null, 0, 0);
		View d = v(opened(pdd, CommodyJDDitalActivity.class));
		shows(d, R.id.tx_after_quan, "拼多多价:12.90");
		click(d, R.id.tx_more_picture);
		grid(d, R.id.listview, 2);
	}

	private View found(String phone) throws Exception {
		TestHost.bindUser(phone, "123456");
		launch();
		return tab(2);
	}

	private void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Taps a bottom tab (1 second, 2 found, 3 more): its fragment's view. */
	private View tab(int index) {
		int[] menus = {0, R.id.menu_bottom_2, R.id.menu_bottom_3, R.id.menu_bottom_4};
		TestHost.tab(main, menus[index]);
		return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_fragment)).getAdapter()).getItem(index).getView();
	}

	private static View page(Activity a, int pager) throws Exception {
		ViewPager p = (ViewPager) a.findViewById(pager);
		waitFor(() -> p.getAdapter() != null);
		return ((Fragment) p.getAdapter().instantiateItem(p, p.getCurrentItem())).getView();
	}

	private static Intent next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static <T extends Activity> T opened(Activity from, Class<T> cls) throws Exception {
		Intent intent = next(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent coupon(Activity detail) throws Exception {
		click(v(detail), R.id.rel_tikey);
		ok();
		return next(detail);
	}

	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
	}

	/** Swipes the list to its top (down) or end (up), then pulls once more. */
	private static void pull(AdapterView<?> list, View v, boolean down) {
		for (int i = 0; i < 8 && list.canScrollVertically(down ? -1 : 1); i++) {
			drag(v, down ? 0.1f : 0.9f, down ? 0.9f : 0.1f);
		}
		drag(v, down ? 0.1f : 0.9f, down ? 5 : 0.1f);
	}

	/** A finger dragged over the view, heights in parts of its height. */
	private static void drag(View v, float from, float to) {
		idle(1000);// a swipe settles
		long t = SystemClock.uptimeMillis();
		float[] ys = {from, (from + to) / 2, to, to};
		for (int i = 0; i < 4; i++) {
			idle(50);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, 20, ys[i] * v.getHeight(), 0));
		}
		idle(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static boolean shows(View v, String text) {
		boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
		for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = shows(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	/** Waits for the view (of the latest dialog if root is null) to show the text. */
	private static void shows(View root, int id, String text) throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			View r = root != null ? root : d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
			return r != null && text.equals(text(r, id));
		});
	}

	private static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static AdapterView<?> grid(View root, int id, int n) throws Exception {
		waitFor(() -> root.findViewById(id) != null && ((AdapterView<?>) root.findViewById(id)).getAdapter() != null
				&& ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount() == n);
		return (AdapterView<?>) root.findViewById(id);
	}

	private static void ids(AdapterView<?> v, String ids) throws Exception {
		waitFor(() -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < v.getAdapter().getCount(); i++) {
				b.append(i == 0 ? "" : ",").append(id(v, i));
			}
			return ids.equals(b.toString());
		});
	}

	private static AllGoodsBean all(View root) throws Exception {
		return (AllGoodsBean) grid(root, R.id.all_commody_grid, 1).getItemAtPosition(0);
	}

	private static String id(AdapterView<?> v, int i) {
		return ((CommodyList.Data) v.getAdapter().getItem(i)).getID();
	}

	private static String sku(AdapterView<?> v) {
		return ((JinDMeuaGoodsBean.GoodsDataBean) v.getAdapter().getItem(0)).getSkuId();
	}

	private static String title(String id) {
		return TestHost.server.find("goods", "ID", id).get("Title").getAsString();
	}

	private static View v(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static void edit(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
