package com.cytanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Choreographer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cytanix.activity.MainActivity;
import com.cytanix.entity.UserConfig;
import com.cytanix.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part in the tests: starts the back-end stand-in once, points the app's server setting at it,
 * and runs the main looper while the app's requests are answered.
 */
public final class TestHost {
	public static final StubServer server;

	static {
		try {
			server = StubServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("cytanix.server", server.base);
		asciiUrls();
	}

	/**
	 * Android's HttpURLConnection percent-encodes the non-ASCII text of a URL (the app puts Chinese
	 * keywords and places in its queries as they are); the JVM's sends the raw bytes. Do as Android does.
	 */
	private static void asciiUrls() {
		try {
			final URL plain = new URL("http://127.0.0.1/");// keeps the JVM's own http handler
			URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					StringBuilder ascii = new StringBuilder();
					for (byte c : u.toString().getBytes(StandardCharsets.UTF_8)) {
						ascii.append(c < 0 || c == ' ' ? String.format("%%%02X", c & 0xff) : String.valueOf((char) c));
					}
					return new URL(plain, ascii.toString()).openConnection();
				}
			});
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (Error alreadyDone) {
			// one factory a JVM: the tests of another Robolectric sandbox have set it
		}
	}

	private TestHost() {
	}

	/** The stand-in as seeded, and a user whose phone is bound as registration leaves it. */
	public static void bindUser(String phone, String password) throws Exception {
		System.setProperty("cytanix.server", server.base);// this sandbox's stand-in, for the addresses read at call time
		server.reset();
		// Robolectric keeps the main thread's Choreographer from test to test: a frame still awaited when the
		// last test ended would never come, and no window of this test would ever be laid out
		ReflectionHelpers.setField(Choreographer.getInstance(), "mFrameScheduled", false);
		UserConfig config = UserConfig.instance();
		config.phone = phone;
		config.password = password;
		config.isLogin = true;
		config.saveUserConfig(RuntimeEnvironment.getApplication());
	}

	/** Taps a bottom tab of the main screen and runs the frames until the pager has laid out that page. */
	public static void tab(MainActivity main, int menu) {
		main.findViewById(menu).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_fragment);
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		for (int frame = 0; frame < 100 && (pager.isLayoutRequested() || page.getView() == null
				|| page.getView().getParent() == null); frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Runs the main looper, its clock going on as time does, until the condition holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
