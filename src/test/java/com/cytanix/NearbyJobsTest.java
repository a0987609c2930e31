package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.cytanix.activity.*;
import com.cytanix.custom.NoAdWebViewClient;
import com.cytanix.entity.AllNearSjBean;
import com.cytanix.entity.UserConfig;
import com.google.gson.JsonObject;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fifth tab against the stand-in, the phone standing at 东四 (Beijing): merchants, maps, news and web pages. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
	private static final double LAT = 39.9241, LNG = 116.4171;
	private MainActivity main;

	@Test
	public void fifthTabShowsBannersMenuAndMerchantsByThePosition() throws Exception {
		View tab = fifthTab();
		ViewPager ads = tab.findViewById(R.id.ad_viewpage);
		TestHost.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
		GridView menu = menu(tab);
		assertEquals("美食", text(cell(menu, 2), R.id.tx_title));
		assertEquals("话费充值", text(cell(menu, 5), R.id.tx_title));
		TestHost.waitFor(() -> "星光KTV".equals(text(tab, R.id.tx_sj_nickname1)));
		assertEquals("川味小厨", text(tab, R.id.tx_sj_nickname2));
		AbsListView list = tab.findViewById(R.id.my_Listview);
		TestHost.waitFor(() -> rows(list).getCount() == 5);
		assertEquals("星光KTV", merchant(list, 0).getNick_name());// 热门 first
		tab.findViewById(R.id.tx_sj_locat).performClick();
		TestHost.waitFor(() -> rows(list).getCount() == 5);
		assertEquals("老北京炸酱面馆", merchant(list, 0).getNick_name());
		assertTrue(merchant(list, 0).getDistance().matches("4\\d\\dm"));
		tab.findViewById(R.id.tx_sj_coupon).performClick();
		TestHost.waitFor(() -> rows(list).getCount() == 3);
		tab.findViewById(R.id.lin_sj_one).performClick();
		assertEquals("2", open(main, SJ_DatilInfo_Activity.class).getIntent().getStringExtra("SjId"));
	}

	@Test
	public void categoryListsItsMerchantsWhoseDetailsGiveCouponPhotosAndCall() throws Exception {
		cell(menu(fifthTab()), 3).performClick();
		Sj_Meua_ListActivity cat = open(main, Sj_Meua_ListActivity.class);
		assertEquals("休闲娱乐", text(cat, R.id.tx_title));
		AbsListView list = cat.findViewById(R.id.loadView);
		TestHost.waitFor(() -> rows(list).getCount() == 2);
		list.performItemClick(null, 1, 1);
		SJ_DatilInfo_Activity d = open(cat, SJ_DatilInfo_Activity.class);
		TestHost.waitFor(() -> "城南电影院".equals(text(d, R.id.tx_nick_name)));
		assertEquals("电话:  010-67001234", text(d, R.id.tx_phone));
		assertEquals("观影券立减15元", text(d, R.id.coupon_title));

		JsonObject coupon = TestHost.server.find("traders", "id", "5").getAsJsonObject("coupon");
		coupon.addProperty("endtime", "2020-12-31");
		tapToast(d, R.id.coupon_get, "优惠券已过期");
		coupon.addProperty("endtime", "2099-12-31");
		coupon.addProperty("total", "0");
		tapToast(d, R.id.coupon_get, "优惠券已领完");
		coupon.addProperty("total", "200");
		tapToast(d, R.id.coupon_get, "领取成功");
		JsonObject got = TestHost.server.find("coupon_records", "trader_id", "5");
		assertEquals("13800000001", got.get("phone").getAsString());
		tapToast(d, R.id.coupon_get, "您已领取过该优惠券");

		((AbsListView) d.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		MyImage_showActivity show = open(d, MyImage_showActivity.class);
		assertEquals("1/1", text(show, R.id.tx_num));
		assertEquals(View.GONE, show.findViewById(R.id.tx_delete).getVisibility());
		d.findViewById(R.id.lin_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("010-67001234", open(d, OutCallActivity.class).getIntent().getStringExtra("phone"));
	}

	@Test
	public void merchantMapRoutesFromThePositionToTheMerchant() throws Exception {
		View tab = fifthTab();
		TestHost.waitFor(() -> "川味小厨".equals(text(tab, R.id.tx_sj_nickname2)));
		tab.findViewById(R.id.lin_sj_two).performClick();
		SJ_DatilInfo_Activity d = open(main, SJ_DatilInfo_Activity.class);
		TestHost.waitFor(() -> "川味小厨".equals(text(d, R.id.tx_nick_name)));
		assertEquals("2.6km", text(d, R.id.tx_locat_long));
		d.findViewById(R.id.lin_locat).performClick();
		Tengxun_SJMapActivity map = open(d, Tengxun_SJMapActivity.class);
		assertEquals(text(d, R.id.tx_locat_info), text(map, R.id.tx_locat));
		assertEquals(LAT, center(map).getLatitude(), 1e-6);// the current position is shown
		map.findViewById(R.id.rel_daohang).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ling_map).performClick();
		String route = shadowOf(map).getNextStartedActivity().getDataString();
		assertTrue(route, route.contains("fromcoord=" + LAT + "," + LNG + "&to= &tocoord=39.902,116.408"));
	}

	@Test
	public void placeSearchShowsThePositionThenTheChosenPlace() throws Exception {
		UserConfig c = UserConfig.instance();
		c.SJisLogin = true;
		c.IsDL = false;
		c.SJlogin_name = "sj001";
		c.SJtrader_id = "1";
		c.saveSJConfig(RuntimeEnvironment.getApplication());
		TestHost.tab(start(), R.id.menu_bottom_4);
		main.findViewById(R.id.rel_sj_dl_login).performClick();
		SjDl_Activity center = open(main, SjDl_Activity.class);
		((AbsListView) center.findViewById(R.id.meua_list)).performItemClick(null, 0, 0);
		SJ_MessageDetil_Activity details = open(center, SJ_MessageDetil_Activity.class);
		details.findViewById(R.id.img_sj_locat).performClick();
		Tengxun_MapActivity map = open(details, Tengxun_MapActivity.class);
		assertEquals(LNG, center(map).getLongitude(), 1e-6);
		AbsListView places = map.findViewById(R.id.listView);
		((TextView) map.findViewById(R.id.edit)).setText("国贸");
		TestHost.waitFor(() -> rows(places).getCount() == 1);
		assertEquals("国贸商城", text(rows(places).getView(0, null, places), R.id.title));
		places.performItemClick(null, 0, 0);
		assertEquals(116.4605, center(map).getLongitude(), 1e-6);
	}

	@Test
	public void newsListsEachTabsHeadlinesAndOpensTheArticle() throws Exception {
		cell(menu(fifthTab()), 1).performClick();
		Watch_NewsActivity news = open(main, Watch_NewsActivity.class);
		AbsListView top = newsList(news, 0);
		TestHost.waitFor(() -> rows(top).getCount() == 5);
		GridView first = rows(top).getView(0, null, top).findViewById(R.id.my_news_list);
		GridView third = rows(top).getView(2, null, top).findViewById(R.id.my_news_list);
		assertEquals(TestHost.server.base + "img/n1a.png", first.getAdapter().getItem(0));// each row its own pictures
		assertEquals(TestHost.server.base + "img/n3a.png", third.getAdapter().getItem(0));
		((ViewPager) news.findViewById(R.id.news_vp)).setCurrentItem(3);// 国际
		AbsListView world = newsList(news, 3);
		TestHost.waitFor(() -> rows(world).getCount() == 1);
		world.performItemClick(null, 0, 0);
		NewWebActivity article = open(news, NewWebActivity.class);
		WebView page = article.findViewById(R.id.webview);
		assertEquals("https://www.example.com/news/n3.html", shadowOf(page).getLastLoadedUrl());
		NoAdWebViewClient client = (NoAdWebViewClient) shadowOf(page).getWebViewClient();
		assertNotNull(client.shouldInterceptRequest(page, "http://POS.baidu.com/s?id=1"));// an ad gets an empty answer
		assertNull(client.shouldInterceptRequest(page, "https://www.example.com/news/n3.jpg"));
		article.findViewById(R.id.web_more).performClick();
		sheet("[在浏览器中打开, 刷新, 返回首页, 取消]").getChildAt(0).performClick();
		Intent browser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/news/n3.html", browser.getDataString());
	}

	@Test
	public void newsShowsTheServicesReasonWhenItRefusesTheKey() throws Exception {
		GridView menu = menu(fifthTab());
		TestHost.server.state.addProperty("news_key", "another");
		ShadowToast.reset();
		cell(menu, 1).performClick();
		open(main, Watch_NewsActivity.class);
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("错误的请求KEY", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuLinkAndBannerOpenTheWebPageWithItsMenu() throws Exception {
		View tab = fifthTab();
		cell(menu(tab), 5).performClick();
		WebActivity web = open(main, WebActivity.class);
		WebView page = web.findViewById(R.id.webview);
		assertEquals("https://www.example.com/recharge", shadowOf(page).getLastLoadedUrl());
		page.loadUrl("https://www.example.com/recharge/card");
		web.findViewById(R.id.web_more).performClick();
		sheet("[刷新, 返回首页, 取消]").getChildAt(1).performClick();
		assertEquals("https://www.example.com/recharge", shadowOf(page).getLastLoadedUrl());
		ViewPager ads = tab.findViewById(R.id.ad_viewpage);
		TestHost.waitFor(() -> ads.getChildCount() > 0);
		View banner = ads.getChildAt(0);
		(banner instanceof ViewGroup ? ((ViewGroup) banner).getChildAt(0) : banner).performClick();
		assertEquals("https://www.example.com/ad7.html", open(main, WebActivity.class).getIntent().getStringExtra("url"));
	}

	/** The launcher with a bound user, the phone at LAT/LNG as the location service reports it. */
	private MainActivity start() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		UserConfig.instance().sheng = UserConfig.instance().shi = "";
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LNG);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.cytanix");
		return main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private View fifthTab() throws Exception {
		TestHost.tab(start(), R.id.menu_bottom_5);
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_fragment + ":4").getView();
	}

	/** The first page of the menu: 抽大奖, 看新闻, the merchant categories, then the nav links. */
	private static GridView menu(View tab) throws Exception {
		TestHost.waitFor(() -> tab.findViewById(R.id.gridview_meua) != null && rows(tab.findViewById(R.id.gridview_meua)).getCount() == 9);
		return tab.findViewById(R.id.gridview_meua);
	}

	private static View cell(GridView menu, int i) {
		return menu.getAdapter().getView(i, null, menu);
	}

	private static LatLng center(Activity map) {
		return ((MapView) map.findViewById(R.id.mapview)).getMap().getMapCenter();
	}

	private static AbsListView newsList(Watch_NewsActivity news, int page) {
		ViewPager pager = news.findViewById(R.id.news_vp);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.news_list);
	}

	private static AllNearSjBean.DataBean merchant(AbsListView list, int i) {
		return (AllNearSjBean.DataBean) rows(list).getItem(i);
	}

	/** The items of the open bottom sheet, after checking what it shows. */
	private static ViewGroup sheet(String items) {
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < sheet.getChildCount(); i++) {
			shown.append(i == 0 ? "" : ", ").append(((TextView) sheet.getChildAt(i)).getText());
		}
		assertEquals(items, "[" + shown + "]");
		return sheet;
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static ListAdapter rows(View list) {
		ListAdapter a = ((AbsListView) list).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(Object parent, int id) {
		View v = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void tapToast(Activity a, int id, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
