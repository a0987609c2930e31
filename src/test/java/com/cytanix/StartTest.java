package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cytanix.activity.MainActivity;
import com.cytanix.activity.RegisterActivity;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.UserConfig;
import com.cytanix.tools.ImageLruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The app's start as its host starts it: the launcher, against the back-end stand-in.
 * Run alone, it prints what the first screen shows and writes it to target/start.png (property start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
	}

	@Test
	public void boundUserSeesTheFiveTabsWithTheStandInsGoods() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		Intent launch = launcher();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		final GridView goods = (GridView) main.findViewById(R.id.gridview);
		TestHost.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		String first = TestHost.server.list("goods").get(0).getAsJsonObject().get("D_title").getAsString();
		assertEquals(first, ((CommodyList.Data) goods.getAdapter().getItem(0)).getD_title());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.menu_bottom);
		assertEquals(5, tabs.getChildCount());

		View screen = main.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		texts(screen, shown);
		System.out.println("First screen shows:" + shown);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}

	@Test
	public void startsAgainInTheSameProcess() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		for (int start = 0; start < 2; start++) {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
			TestHost.waitFor(() -> ((GridView) main.findViewById(R.id.gridview)).getCount() > 0);
		}
	}

	@Test
	public void dialerAndNearbyTabsShowTheirBannersAgainAfterAReturn() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		int[][] tabs = {{R.id.menu_bottom_1, R.id.menu_bottom_4, R.id.viewpager}, {R.id.menu_bottom_5, R.id.menu_bottom_3, R.id.ad_viewpage}};
		for (int[] tab : tabs) {// the tab, one far enough for the pager to drop its view, the tab's banner
			TestHost.tab(main, tab[0]);
			TestHost.waitFor(() -> ((ViewPager) main.findViewById(tab[2])).getChildCount() > 1);
			TestHost.tab(main, tab[1]);
			TestHost.tab(main, tab[0]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));// past a banner turn
			ViewPager banner = (ViewPager) main.findViewById(tab[2]);
			assertTrue(banner.isShown() && banner.getChildCount() > 1 && banner.getCurrentItem() == 1);
		}
	}

	@Test
	public void userWithoutBoundPhoneIsSentToRegistration() throws Exception {
		TestHost.server.reset();
		UserConfig.instance().exit(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void imageCacheKeepsItsSizeWhenAPictureIsCollected() throws Exception {
		Field field = ImageLruCache.class.getDeclaredField("lruCache");
		field.setAccessible(true);
		LruCache<String, SoftReference<Bitmap>> lru = (LruCache<String, SoftReference<Bitmap>>) field.get(App.getLruCache());
		App.getLruCache().putBitmap("a.png", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		lru.get("a.png").clear();// as the collector does
		App.getLruCache().putBitmap("a.png", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		lru.evictAll();
		assertEquals(0, lru.size());
	}

	private static void texts(View v, StringBuilder out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
