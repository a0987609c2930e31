package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytanix.activity.ForgetActivity;
import com.cytanix.activity.MainActivity;
import com.cytanix.activity.RegisterActivity;
import com.cytanix.activity.RetakePwdActivity;
import com.cytanix.activity.SelectIconActivity;
import com.cytanix.activity.SelectNameActivity;
import com.cytanix.activity.SettingActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.entity.UserConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's account: binding a phone, passwords, nickname and avatar, logging out; against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String PHONE = "13800000001";

	@Test
	public void bindPhoneRegistersWithTheSmsCodeAndOpensTheTabs() throws Exception {
		RegisterActivity reg = registration();
		reg.findViewById(R.id.ll_pro).performClick();
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("Public/admin/reg_protocol/1.html"));

		fill(reg, R.id.edit_phone, "13900000009");
		tapAndToast(reg, R.id.register_key, "验证码已发送");
		fill(reg, R.id.edit_key, code("13900000009"));
		reg.findViewById(R.id.login_next).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.relative_input2).getVisibility());
		fill(reg, R.id.edit_passworld, "abc123");
		fill(reg, R.id.edit_repassworld, "abc123");
		tapAndToast(reg, R.id.register_commit, "注册成功");

		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reg.isFinishing());
		JsonObject user = TestHost.server.find("users", "phone", "13900000009");
		assertEquals("abc123", user.get("pwd").getAsString());
		UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
		assertTrue(UserConfig.instance().isLogin);
		assertFalse(UserConfig.instance().password.contains("abc123"));// kept only as a hash
		assertEquals(user.get("uid").getAsString(), UserConfig.instance().uid);
	}

	@Test
	public void registrationRefusesAMalformedPhoneAndAWrongCode() throws Exception {
		RegisterActivity reg = registration();
		fill(reg, R.id.edit_phone, "1380000");
		reg.findViewById(R.id.register_key).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		fill(reg, R.id.edit_key, "123456");
		reg.findViewById(R.id.login_next).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, reg.findViewById(R.id.relative_input2).getVisibility());

		fill(reg, R.id.edit_phone, "13900000009");
		tapAndToast(reg, R.id.register_key, "验证码已发送");
		fill(reg, R.id.edit_key, wrong(code("13900000009")));
		reg.findViewById(R.id.login_next).performClick();
		fill(reg, R.id.edit_passworld, "abc123");
		fill(reg, R.id.edit_repassworld, "abc123");
		tapAndToast(reg, R.id.register_commit, "验证码错误");
		assertNull(TestHost.server.find("users", "phone", "13900000009"));
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsToldAfterTheSmsCode() throws Exception {
		// nothing in the app starts this screen: opened as it stands
		TestHost.bindUser(PHONE, "123456");
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		fill(forget, R.id.edit_phone, PHONE);
		tapAndToast(forget, R.id.login_code, "验证码已发送");
		fill(forget, R.id.edit_code, code(PHONE));
		tapAndToast(forget, R.id.login_new, "你的密码是：123456");
	}

	@Test
	public void changedPasswordIsTheOneTheStandInKeeps() throws Exception {
		RetakePwdActivity retake = retake();
		fill(retake, R.id.et_old_pwd, "123456");
		fill(retake, R.id.et_new_pwd, "abc12345");
		tapAndToast(retake, R.id.get_yzm_key, "验证码已发送");
		fill(retake, R.id.et_new_yzm, code(PHONE));
		retake.findViewById(R.id.retake_commit).performClick();
		TestHost.waitFor(() -> dialogText().startsWith("修改密码成功"));
		assertEquals("修改密码成功，您的密码是：abc12345请牢记!", dialogText());
		assertEquals("abc12345", TestHost.server.find("users", "phone", PHONE).get("pwd").getAsString());
		UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
		assertFalse(UserConfig.instance().password.contains("abc12345"));// kept only as a hash
		RetakePwdActivity again = Robolectric.buildActivity(RetakePwdActivity.class).setup().get();
		fill(again, R.id.et_old_pwd, "abc12345");
		again.findViewById(R.id.retake_commit).performClick();
		assertEquals("请输入6-15位数字或者字母的密码", ShadowToast.getTextOfLatestToast());// past the old password
	}

	@Test
	public void passwordChangeAndRecoveryRefuseAWrongOldPasswordOrCode() throws Exception {
		RetakePwdActivity retake = retake();
		fill(retake, R.id.et_old_pwd, "654321");
		fill(retake, R.id.et_new_pwd, "abc12345");
		retake.findViewById(R.id.retake_commit).performClick();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		fill(retake, R.id.et_old_pwd, "123456");
		tapAndToast(retake, R.id.get_yzm_key, "验证码已发送");
		fill(retake, R.id.et_new_yzm, wrong(code(PHONE)));
		retake.findViewById(R.id.retake_commit).performClick();
		TestHost.waitFor(() -> dialogText().equals("验证码错误"));
		assertEquals("123456", TestHost.server.find("users", "phone", PHONE).get("pwd").getAsString());

		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		fill(forget, R.id.edit_phone, PHONE);
		tapAndToast(forget, R.id.login_code, "验证码已发送");
		fill(forget, R.id.edit_code, wrong(code(PHONE)));
		tapAndToast(forget, R.id.login_new, "请求失败，请稍后再试");
	}

	@Test
	public void nicknameAndTakenPictureAreUploadedAndShownOnTheMoreTab() throws Exception {
		MainActivity main = mainOnMoreTab();
		main.findViewById(R.id.rel_head).performClick();
		Intent toIcon = shadowOf(main).getNextStartedActivity();
		SelectIconActivity icon = Robolectric.buildActivity(SelectIconActivity.class, toIcon).setup().get();

		icon.findViewById(R.id.tx_name).performClick();
		Intent toName = shadowOf(icon).getNextStartedActivity();
		SelectNameActivity name = Robolectric.buildActivity(SelectNameActivity.class, toName).setup().get();
		assertEquals("小明", ((TextView) name.findViewById(R.id.ed_tx)).getText().toString());
		fill(name, R.id.ed_tx, "大明");
		name.findViewById(R.id.finish).performClick();
		shadowOf(icon).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("大明", ((TextView) icon.findViewById(R.id.tx_name)).getText().toString());

		icon.findViewById(R.id.img_icon).performClick();
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent toCamera = shadowOf(icon).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(icon).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		tapAndToast(icon, R.id.tx_save, "修改成功");
		assertTrue(icon.isFinishing());
		JsonObject user = TestHost.server.find("users", "phone", PHONE);
		assertEquals("大明", user.get("nickname").getAsString());
		assertTrue(user.get("icon").getAsString().startsWith(TestHost.server.base + "img/icon1_"));// the picture itself, not its path on the phone

		shadowOf(main).receiveResult(toIcon, shadowOf(icon).getResultCode(), null);
		assertEquals("大明", ((TextView) main.findViewById(R.id.nick_name)).getText().toString());
		TestHost.tab(main, R.id.menu_bottom_2);// the more tab's view goes, and comes back read anew
		TestHost.tab(main, R.id.menu_bottom_4);
		TestHost.waitFor(() -> "大明".equals(((TextView) main.findViewById(R.id.nick_name)).getText().toString()));
	}

	@Test
	public void logOutSendsTheStartBackToRegistration() throws Exception {
		MainActivity main = mainOnMoreTab();
		SettingActivity setting = settings(main);
		setting.findViewById(R.id.setting_exit).performClick();
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
		assertFalse(UserConfig.instance().isLogin);
		assertEquals("", UserConfig.instance().phone);

		MainActivity start = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		assertEquals(RegisterActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	private static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
	}

	/** The registration screen the start opens for a user without a bound phone. */
	private static RegisterActivity registration() throws Exception {
		TestHost.server.reset();
		UserConfig.instance().exit(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static MainActivity mainOnMoreTab() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		TestHost.tab(main, R.id.menu_bottom_4);
		return main;
	}

	private static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.tx_setting).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static RetakePwdActivity retake() throws Exception {
		SettingActivity setting = settings(mainOnMoreTab());
		setting.findViewById(R.id.setting_retake).performClick();
		return Robolectric.buildActivity(RetakePwdActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
	}

	/** The code the stand-in sent to the phone by SMS. */
	private static String code(String phone) {
		return TestHost.server.state.getAsJsonObject("vcodes").get(phone).getAsString();
	}

	private static String wrong(String code) {
		return code.equals("000000") ? "111111" : "000000";
	}

	private static void fill(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void tapAndToast(Activity a, int id, final String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String dialogText() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static void tapText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
