package com.cytanix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cytanix.activity.ContactDetailActivity;
import com.cytanix.tools.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every screen of the manifest opens: its layout holds the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	@SuppressWarnings("unchecked")
	public void everyActivityOfTheManifestOpens() throws Exception {
		TestHost.bindUser("13800000001", "123456");
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.cytanix", PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : activities) {
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
				Robolectric.buildActivity(cls, extras(info.name)).setup();
			} catch (Throwable e) {
				Throwable c = e; while (c.getCause() != null) c = c.getCause();
				StackTraceElement at = null;
				for (StackTraceElement el : c.getStackTrace()) if (el.getClassName().startsWith("com.cytanix")) { at = el; break; }
				failed.add(info.name + ": " + c + " at " + at);
			}
		}
		assertEquals(String.join("\n", failed), 0, failed.size());
	}

	/** What a screen's starters pass it, where it needs more than the account. */
	private static Intent extras(String screen) {
		Intent intent = new Intent();
		if (screen.endsWith(".OutCallActivity")) {
			intent.putExtra("name", "小明").putExtra("phone", "010-62345678");
		} else if (screen.endsWith(".ContactDetailActivity")) {
			intent.putExtra(ContactDetailActivity.TAG, new Contact("1", "小明", "13800000002"));
		} else if (screen.endsWith(".MyImage_showActivity")) {
			intent.putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(TestHost.server.base + "img/a.png")));
		}
		return intent;
	}
}
