package com.cytanix;

import static com.cytanix.MerchantJobsTest.center;
import static com.cytanix.MerchantJobsTest.fill;
import static com.cytanix.MerchantJobsTest.frag;
import static com.cytanix.MerchantJobsTest.grid;
import static com.cytanix.MerchantJobsTest.open;
import static com.cytanix.MerchantJobsTest.rows;
import static com.cytanix.MerchantJobsTest.tapToast;
import static com.cytanix.MerchantJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytanix.activity.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The agent center (agent dl001 with merchants sj001 and sj002), and the money of both, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

	@Test
	public void agentLogsInAndSeesItsInformation() throws Exception {
		SjDl_Activity c = agent();
		assertEquals("代理中心", text(c, R.id.tx_title));
		assertEquals("代理", text(c, R.id.tx_user_liv));
		assertEquals(6, rows(c.findViewById(R.id.meua_list)).getCount());
		TestHost.waitFor(() -> "800元".equals(text(c, R.id.tx_num)));
		c.findViewById(R.id.rel_about).performClick();
		DL_Msg_Activity info = open(c, DL_Msg_Activity.class);
		TestHost.waitFor(() -> "13900000007".equals(text(info, R.id.tx_phone_num)));
		assertEquals("2025-11-20", text(info, R.id.tx_phone_time));
		assertEquals("北京市北京市东城区东直门南大街1号", text(info, R.id.tx_home_locat));
	}

	@Test
	public void merchantsAreListedSearchedAddedAndEdited() throws Exception {
		DL_Message_Activity m = grid(agent(), 0, DL_Message_Activity.class);
		View page = frag(m, 0);
		AbsListView list = page.findViewById(R.id.load_List_view);
		TestHost.waitFor(() -> rows(list).getCount() == 2);
		page.findViewById(R.id.add_sj).performClick();
		Intent toAdd = shadowOf(m).getNextStartedActivity();
		Add_NewSJ_Activity add = Robolectric.buildActivity(Add_NewSJ_Activity.class, toAdd).setup().get();
		fill(add, R.id.edit_sj_name, "sj003");
		fill(add, R.id.edit_phone, "13900000015");
		tapToast(add, R.id.ok, "AppId不能为空");
		fill(add, R.id.edit_tb_appId, "24500009");
		fill(add, R.id.edit_tb_appKey, "k9");
		fill(add, R.id.edit_per, "20");
		fill(add, R.id.sj_type, "丽人");
		tapToast(add, R.id.ok, "添加成功，初始密码123456");
		assertEquals("dl001", TestHost.server.find("merchants", "login_name", "sj003").get("agent").getAsString());
		shadowOf(m).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
		TestHost.waitFor(() -> rows(list).getCount() == 3);

		page.findViewById(R.id.sel_phone_list).performClick();
		((TextView) page.findViewById(R.id.edit_search)).setText("13900000014");
		page.findViewById(R.id.tx_search_start).performClick();
		TestHost.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("sj002", text(rows(list).getView(0, null, list), R.id.tx_account));
		((TextView) page.findViewById(R.id.edit_search)).setText("139999");
		tapToast(page, R.id.tx_search_start, "没有找到相关商家");

		list.performItemClick(null, 0, 0);
		Edit_SJMsg_Activty edit = Robolectric.buildActivity(Edit_SJMsg_Activty.class, shadowOf(m).getNextStartedActivity()).setup().get();
		assertEquals("25%", text(edit, R.id.edit_per));
		fill(edit, R.id.edit_phone, "13900000024");
		tapToast(edit, R.id.ok, "修改成功");
		JsonObject sj = TestHost.server.find("merchants", "login_name", "sj002");
		assertEquals("13900000024", sj.get("phone").getAsString());
		assertEquals("25", sj.get("commission").getAsString());
	}

	@Test
	public void usersOfTheMerchantsAreListedAndSearched() throws Exception {
		SjDl_Activity c = agent();
		DL_Message_Activity m = grid(c, 0, DL_Message_Activity.class);
		AbsListView all = frag(m, 1).findViewById(R.id.load_List_view);
		TestHost.waitFor(() -> rows(all).getCount() == 3);
		assertEquals("所属商家ID: 4", text(rows(all).getView(2, null, all), R.id.tx_belongto_sj));

		SJDL_UserManager_Activity u = grid(c, 1, SJDL_UserManager_Activity.class);
		AbsListView list = u.findViewById(R.id.loadView);
		TestHost.waitFor(() -> rows(list).getCount() == 3);
		u.findViewById(R.id.tx_all_sj).performClick();
		ListView merchants = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TestHost.waitFor(() -> merchants.getAdapter().getCount() == 3);
		merchants.performItemClick(null, 2, 2);
		assertEquals("商家:川味小厨  ID:4", text(u, R.id.tx_all_sj));
		u.findViewById(R.id.tx_search).performClick();
		TestHost.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("13800000003", text(rows(list).getView(0, null, list), R.id.tx_phone_num));
		fill(u, R.id.edit, "1390");
		tapToast(u, R.id.tx_search, "没有找到相关用户");
	}

	@Test
	public void aCardRechargesAUserWhoseBalanceRises() throws Exception {
		SJDL_Card_Manager_Activity m = grid(agent(), 3, SJDL_Card_Manager_Activity.class);
		AbsListView unused = frag(m, 1).findViewById(R.id.load_view);
		TestHost.waitFor(() -> rows(unused).getCount() == 4);
		recharge(m, rows(unused).getView(0, null, unused), "13800000009", "该用户不存在");
		recharge(m, rows(unused).getView(0, null, unused), "13800000001", "充值成功");
		recharge(m, rows(unused).getView(0, null, unused), "13800000001", "该卡已充值");
		assertEquals("70.00", TestHost.server.find("users", "phone", "13800000001").get("balance").getAsString());

		m.findViewById(R.id.tab_three).performClick();
		View used = frag(m, 2);
		AbsListView list = used.findViewById(R.id.load_view);
		TestHost.waitFor(() -> rows(list).getCount() == 3);
		((TextView) used.findViewById(R.id.edit)).setText("13800000001");
		used.findViewById(R.id.tx_search).performClick();
		TestHost.waitFor(() -> rows(list).getCount() == 2);
	}

	@Test
	public void cardsAreFrozenUnfrozenAndHandedToAMerchant() throws Exception {
		SJDL_Card_Manager_Activity m = grid(agent(), 3, SJDL_Card_Manager_Activity.class);
		View page = frag(m, 0);
		TestHost.waitFor(() -> rows(page.findViewById(R.id.loadView)).getCount() == 7);
		((TextView) page.findViewById(R.id.edit_start_num)).setText("88020001");
		((TextView) page.findViewById(R.id.edit_end_num)).setText("88020002");
		tapToast(page, R.id.tx_dongj_all, "已冻结2张卡密");
		assertEquals("0", TestHost.server.find("cards", "card_num", "88020002").get("is_valid").getAsString());
		tapToast(page, R.id.tx_jied_all, "已解冻2张卡密");
		page.findViewById(R.id.tx_huabo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();// the picker stands on the first merchant
		tapToast(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_ok, "已划拨2张卡密");
		assertEquals("sj001", TestHost.server.find("cards", "card_num", "88020001").get("owner").getAsString());
		((TextView) page.findViewById(R.id.edit_start_num)).setText("99000000");
		((TextView) page.findViewById(R.id.edit_end_num)).setText("");
		tapToast(page, R.id.tx_card_search, "没有找到相关卡密");
	}

	@Test
	public void adsAreWrittenAddedWithAPictureAndDeleted() throws Exception {
		SJDL_AD_Manager_Activity m = grid(agent(), 4, SJDL_AD_Manager_Activity.class);
		frag(m, 0).findViewById(R.id.add_text).performClick();
		SetMsgActivity msg = open(m, SetMsgActivity.class);
		tapToast(msg, R.id.tx_Post_allMsg, "轮播文字不能为空");
		fill(msg, R.id.edit_sj_text, "代理招商中");
		tapToast(msg, R.id.tx_Post_allMsg, "保存成功");

		frag(m, 0).findViewById(R.id.add_jd_ad).performClick();
		Add_AD_Activity ad = open(m, Add_AD_Activity.class);
		tapToast(ad, R.id.tx_post, "请选择广告图片");
		ad.findViewById(R.id.img_ad).performClick();
		File png = File.createTempFile("adpic", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(ad).receiveResult(shadowOf(ad).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		fill(ad, R.id.edit_link, "http://agent.example/new");
		tapToast(ad, R.id.tx_post, "保存成功");
		String ads = TestHost.server.list("sj_ads").toString();
		assertTrue(ads.contains("\"txt1\":\"代理招商中\"") && ads.contains("\"pic2_url\":\"http://agent.example/new\""));

		AbsListView shown = frag(m, 1).findViewById(R.id.MyList_two);
		TestHost.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
		shown.getOnItemLongClickListener().onItemLongClick(shown, null, 0, 0);
		tapToast(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_ok, "删除成功");
		assertNull(TestHost.server.find("sj_ads", "id", "4"));
	}

	@Test
	public void withdrawalNeedsMoneyAndAnAccountOfItsWay() throws Exception {
		SjDl_Activity c = center("sj001", "123456", R.id.shangjia_login);
		TestHost.waitFor(() -> "250元".equals(text(c, R.id.tx_num)));
		c.findViewById(R.id.get_money).performClick();
		Settle_money_activity money = open(c, Settle_money_activity.class);
		assertEquals("250元", text(money, R.id.can_use_cash));
		money.findViewById(R.id.shangjia_tixian).performClick();
		Settle_Cash_activity s = open(money, Settle_Cash_activity.class);
		View cash = frag(s, 0);
		((TextView) cash.findViewById(R.id.edit_cash)).setText("300");
		tapToast(cash, R.id.shangjia_settle, "您的钱还不够哟...");
		((TextView) cash.findViewById(R.id.edit_cash)).setText("250.5");
		tapToast(cash, R.id.shangjia_settle, "您的钱还不够哟...");
		cash.findViewById(R.id.set_way).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yhk_sel).performClick();
		assertEquals("银行卡", text(cash, R.id.set_way));
		((TextView) cash.findViewById(R.id.edit_cash)).setText("100");
		tapToast(cash, R.id.shangjia_settle, "请先设置该方式的结算账户");

		View accounts = frag(s, 1);
		TestHost.waitFor(() -> rows(accounts.findViewById(R.id.card_listView)).getCount() == 1);
		accounts.findViewById(R.id.add_account).performClick();
		Sel_card_type_activity type = open(s, Sel_card_type_activity.class);
		type.findViewById(R.id.add_yhk).performClick();
		Add_YHK_Activity yhk = open(type, Add_YHK_Activity.class);
		fill(yhk, R.id.edit_bank, "工商银行");
		tapToast(yhk, R.id.tx_post, "银行卡号不能为空");
		fill(yhk, R.id.edit_card_num, "6222020200001234");
		fill(yhk, R.id.edit_name, "王老板");
		tapToast(yhk, R.id.tx_post, "设置成功");

		tapToast(cash, R.id.shangjia_settle, "提现申请已提交，请等待审核");
		TestHost.waitFor(() -> "150元".equals(text(cash, R.id.user_cash)));
		assertEquals("6222020200001234", TestHost.server.find("settlements", "rec_id", "3").get("to_account").getAsString());
		s.findViewById(R.id.tab_three).performClick();
		AbsListView history = frag(s, 2).findViewById(R.id.history_listView);
		TestHost.waitFor(() -> rows(history).getCount() == 2);
		assertEquals("状态:  待审核", text(rows(history).getView(0, null, history), R.id.tx_state));
	}

	@Test
	public void agentReviewsTheMerchantsWithdrawalsFromItsMoneyPage() throws Exception {
		SJDL_Money_Manager_Activity money = grid(agent(), 5, SJDL_Money_Manager_Activity.class);
		TestHost.waitFor(() -> "5.8元".equals(text(money, R.id.tx_last_money)));
		assertEquals("29.6元", text(money, R.id.tx_the_money));
		money.findViewById(R.id.tx_review_tx).performClick();
		SJDL_ReviewMon_Activity review = open(money, SJDL_ReviewMon_Activity.class);
		AbsListView list = review.findViewById(R.id.list_view);
		TestHost.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("待审核", text(rows(list).getView(1, null, list), R.id.tx_state));
		list.performItemClick(null, 1, 1);
		Sj_ReView_detail detail = open(review, Sj_ReView_detail.class);
		assertEquals("sj002 / 川味小厨", text(detail, R.id.sj_name));
		tapToast(detail, R.id.tx_rejust, "请填写审核拒绝的备注信息");
		tapToast(detail, R.id.tx_agree, "审核成功");
		assertEquals("1", TestHost.server.find("settlements", "rec_id", "2").get("status").getAsString());
	}

	private static SjDl_Activity agent() throws Exception {
		return center("dl001", "123456", R.id.daili_login);
	}

	/** Taps a card's recharge button, enters the phone in the dialog and waits for the stand-in's word. */
	private static void recharge(Activity a, View row, String phone, String toast) throws Exception {
		row.findViewById(R.id.shangjia_pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edit_phone)).setText(phone);
		tapToast(d.getWindow().getDecorView(), R.id.shangjia_ok, toast);
	}
}
