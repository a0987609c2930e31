package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytanix.activity.AboutActivity;
import com.cytanix.activity.CallSetActivity;
import com.cytanix.activity.HelpActivity;
import com.cytanix.activity.MainActivity;
import com.cytanix.activity.MyMessageActivity;
import com.cytanix.activity.SettingActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.activity.YiJianActivity;
import com.cytanix.entity.UserConfig;
import com.cytanix.service.ContacterSyncService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.time.Duration;

/** The more tab, settings, help, feedback and messages, from the launcher against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
	private static final String PHONE = "13800000001";

	@Test
	public void moreTabShowsTheAccountAndEachRowOpensItsScreen() throws Exception {
		MainActivity main = startMain();
		final View more = moreTab(main);
		final ListView links = (ListView) more.findViewById(R.id.mylistview);
		TestHost.waitFor(() -> "小明".equals(text(more, R.id.nick_name)) && "20.00元".equals(text(more, R.id.tx_money))
				&& "5.00元".equals(text(more, R.id.tx_balance))
				&& links.getAdapter() != null && UserConfig.instance().hotline.length() > 0
				&& ((ImageView) more.findViewById(R.id.img_circle)).getDrawable() instanceof BitmapDrawable);
		assertEquals(PHONE, text(more, R.id.tx_tel));
		assertEquals(3, links.getAdapter().getCount());
		assertEquals("资费说明", text(links.getAdapter().getView(1, null, links), R.id.tx_title));

		Object[][] rows = {{R.id.tx_msg, "MyMessageActivity"}, {R.id.tx_setting, "SettingActivity"},
				{R.id.rel_head, "SelectIconActivity"}, {R.id.rel_list, "QuanLinkActivity"}, {R.id.rel_my_quan, "MyCouponActivity"},
				{R.id.rel_my_collect, "MyCollectedActivity"}, {R.id.rel_my_list, "MyCollectedActivity"},
				{R.id.rel_sj_dl_login, "Shangjia_LoginActivity"}, {R.id.rel_sj_card_page, "MY_Card_Page_Activity"},
				{R.id.rel_yecz, "RechargeActivity"}, {R.id.rel_my_friend, "RecommendActivity"}, {R.id.rel_question, "HelpActivity"},
				{R.id.rel_online, "YiJianActivity"}, {R.id.rel_about_us, "AboutActivity"}, {R.id.rel_phone_list, "CallRecordActivity"}};
		for (Object[] row : rows) {
			more.findViewById((Integer) row[0]).performClick();
			assertEquals("com.cytanix.activity." + row[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		more.findViewById(R.id.rel_phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000001", dial.getDataString());
		links.performItemClick(null, 2, 2);
		assertEquals("https://www.example.com/faq", next(main, WebActivity.class).getExtras().getString("url"));
	}

	@Test
	public void moreTabWithoutHotlineSaysSo() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		JsonArray ads = TestHost.server.list("ads");
		ads.remove(ads.size() - 2);// the hotline
		UserConfig.instance().hotline = "";// as a new process has it: only the stand-in's ads set it
		MainActivity main = launch();
		View more = moreTab(main);
		more.findViewById(R.id.rel_phone).performClick();
		assertEquals("暂无客服热线", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void settingsFindsTheNewVersionAndDownloadsIt() throws Exception {
		MainActivity main = startMain();
		moreTab(main).findViewById(R.id.tx_setting).performClick();
		Intent toSettings = next(main, SettingActivity.class);
		SettingActivity settings = open(SettingActivity.class, toSettings);
		assertEquals("1.0", text(settings, R.id.setting_version));
		settings.findViewById(R.id.setting_update).performClick();
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());

		TestHost.server.state.getAsJsonObject("version").addProperty("version", "1.1");
		final SettingActivity again = open(SettingActivity.class, toSettings);
		TestHost.waitFor(() -> again.findViewById(R.id.setting_up_info).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.setting_update).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("软件更新", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final File file = new File(again.getFilesDir(), "update.apk");
		TestHost.waitFor(() -> file.length() == 22 + "1.1".length());// an empty zip whose comment is the version
		byte[] apk = Files.readAllBytes(file.toPath());
		assertEquals("1.1", new String(apk, 22, apk.length - 22, "UTF-8"));
	}

	@Test
	public void settingsClearsTheCacheAndOpensCallSettings() throws Exception {
		MainActivity main = startMain();
		final View more = moreTab(main);
		TestHost.waitFor(() -> "小明".equals(text(more, R.id.nick_name)));
		more.findViewById(R.id.tx_setting).performClick();
		SettingActivity settings = opened(main, SettingActivity.class);
		assertTrue(text(settings, R.id.tx_cache).matches("[0-9.]+KB"));// the answers and images kept
		List<Path> kept;
		try (Stream<Path> files = Files.walk(main.getCacheDir().toPath())) {
			kept = files.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		long cleared = System.currentTimeMillis();
		settings.findViewById(R.id.setting_cath).performClick();
		assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(settings, R.id.tx_cache));
		for (Path file : kept) {// gone, unless an answer arriving since wrote it anew
			assertTrue(file.toString(), !Files.exists(file) || file.toFile().lastModified() >= cleared);
		}

		settings.findViewById(R.id.setting_callset).performClick();
		CallSetActivity callSet = opened(settings, CallSetActivity.class);
		assertEquals("拨打设置", text(callSet, R.id.main_title));
		assertTrue(((ToggleButton) callSet.findViewById(R.id.checked_2)).isChecked());
	}

	@Test
	public void aboutShowsTheStandInsText() throws Exception {
		MainActivity main = startMain();
		moreTab(main).findViewById(R.id.rel_about_us).performClick();
		final AboutActivity about = opened(main, AboutActivity.class);
		final String content = TestHost.server.state.getAsJsonObject("about").get("content").getAsString();
		TestHost.waitFor(() -> content.equals(text(about, R.id.tx_about)));
	}

	@Test
	public void helpListsTheQuestionsAndOpensAnAnswer() throws Exception {
		MainActivity main = startMain();
		moreTab(main).findViewById(R.id.tx_setting).performClick();
		SettingActivity settings = opened(main, SettingActivity.class);
		settings.findViewById(R.id.setting_help).performClick();
		HelpActivity help = opened(settings, HelpActivity.class);
		final ExpandableListView list = (ExpandableListView) help.findViewById(R.id.help_list);
		TestHost.waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals("如何充值？", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.gourp_title));
		assertEquals("在更多页点击余额充值，输入充值卡卡号和密码即可。",
				text(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), R.id.help_content));
	}

	@Test
	public void helpWithoutEntriesShowsTheStandInsMessage() throws Exception {
		MainActivity main = startMain();
		TestHost.server.state.add("help", new JsonArray());
		moreTab(main).findViewById(R.id.rel_question).performClick();
		final HelpActivity help = opened(main, HelpActivity.class);
		TestHost.waitFor(() -> "暂无帮助信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ExpandableListView) help.findViewById(R.id.help_list)).getExpandableListAdapter());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndKeptWhenSent() throws Exception {
		MainActivity main = startMain();
		moreTab(main).findViewById(R.id.rel_online).performClick();
		final YiJianActivity yijian = opened(main, YiJianActivity.class);
		((EditText) yijian.findViewById(R.id.ed_content)).setText("   ");
		yijian.findViewById(R.id.tx_commit).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

		((EditText) yijian.findViewById(R.id.ed_content)).setText("希望增加夜间模式");
		yijian.findViewById(R.id.tx_commit).performClick();
		TestHost.waitFor(yijian::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		JsonObject kept = TestHost.server.find("feedbacks", "phone", PHONE);
		assertEquals("希望增加夜间模式", kept.get("contents").getAsString());
	}

	@Test
	public void newsArrivesAsADialogWhoseViewButtonOpensTheMessages() throws Exception {
		MainActivity main = startMain();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ContacterSyncService.class.getName(), service.getComponent().getClassName());
		syncNews();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View box = dialog.getWindow().getDecorView();
		assertEquals("系统公告", text(box, R.id.dialog_text));
		assertEquals("回拨通话新增两条线路，接通更快。", text(box, R.id.dialog_text_about));
		Button ok = (Button) box.findViewById(R.id.dialog_ok);
		assertEquals("查看", ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());
		MyMessageActivity messages = opened(main, MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.msg_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("系统公告  2025-06-01 10:00:00", row(list, 0));
	}

	@Test
	public void messagesListNewestFirstAndAreDeletedOneOrAll() throws Exception {
		MainActivity main = startMain();
		syncNews();
		TestHost.server.list("notices").add(JsonParser.parseString(
				"{'title':'充值优惠','content':'本周充值送话费。','ctime':'2025-07-01 09:00:00'}"));
		syncNews();
		moreTab(main).findViewById(R.id.tx_msg).performClick();
		MyMessageActivity messages = opened(main, MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.msg_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("充值优惠  2025-07-01 09:00:00", row(list, 0));
		assertEquals("本周充值送话费。", text(list.getAdapter().getView(0, null, list), android.R.id.text2));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("系统公告  2025-06-01 10:00:00", row(list, 0));
		messages.findViewById(R.id.tx_clear).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.tx_empty).getVisibility());
	}

	private static MainActivity startMain() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		return launch();
	}

	private static MainActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Taps the fourth tab and gives the root view of the more tab. */
	private static View moreTab(MainActivity main) {
		TestHost.tab(main, R.id.menu_bottom_4);
		shadowOf(Looper.getMainLooper()).idle();
		View pager = main.findViewById(R.id.main_fragment);
		View v = main.findViewById(R.id.tx_tel);
		while (v.getParent() != pager) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The service MainActivity starts asks for the latest news five seconds after it is created. */
	private static void syncNews() throws Exception {
		final int before = ShadowDialog.getShownDialogs().size();
		Robolectric.buildService(ContacterSyncService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestHost.waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
	}

	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T opened(Activity from, Class<T> cls) {
		return open(cls, next(from, cls));
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String row(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), android.R.id.text1);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
