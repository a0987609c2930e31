package com.cytanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytanix.activity.GetMoneyActivity;
import com.cytanix.activity.HelpActivity;
import com.cytanix.activity.MainActivity;
import com.cytanix.activity.Money_DetailActivity;
import com.cytanix.activity.My_AnnualRate_Activity;
import com.cytanix.activity.My_Friend_Activity;
import com.cytanix.activity.My_ZFB_Activity;
import com.cytanix.activity.OnLineActivity;
import com.cytanix.activity.RecommendActivity;
import com.cytanix.activity.Search_My_OrderActivity;
import com.cytanix.activity.Today_Money_DetailActivity;
import com.cytanix.activity.WithDrawMoneyActivity;
import com.cytanix.activity.YiJianActivity;
import com.cytanix.entity.AdBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings (deposit, interest, withdrawal), orders and their rebates, friends; against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EarningsJobsTest {
	private static final String PHONE = "13800000001";
	private static MainActivity main;

	@Test
	public void mineOpensTheEarningsPageWithDepositInterestAndRate() throws Exception {
		Activity page = earnings();
		assertEquals("5000.00", text(page, R.id.tx_all_deposit));
		assertEquals("2.03", text(page, R.id.tx_all_lx));
		assertEquals("1.03", text(page, R.id.tx_ky_interest));
		assertEquals("0.52", text(page, R.id.tx_today_interest));
		assertEquals("年化利率：3.65%", text(page, R.id.tx_persa));
	}

	@Test
	public void aSettledOrderIsDepositedAndTheNextReadShowsIt() throws Exception {
		Activity search = tapTo(earnings(), R.id.get_money, Search_My_OrderActivity.class);
		fill(search, R.id.edit_view, "218846309771024603");
		tapAndToast(search, R.id.tx_search, "存入成功");
		assertEquals("88.00", TestHost.server.find("union_deposits", "order_sn", "218846309771024603").get("money").getAsString());
		assertEquals("5088.00", text(page(main), R.id.tx_all_deposit));
	}

	@Test
	public void lookedUpOrderOpensItsRebateWhichIsClaimedOnce() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		// nothing in the app opens the lookup without "isDeposit": opened as it stands
		Activity search = Robolectric.buildActivity(Search_My_OrderActivity.class).setup().get();
		fill(search, R.id.edit_view, "218846309771024602");
		search.findViewById(R.id.tx_search).performClick();
		TestHost.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent rebate = next(search, GetMoneyActivity.class);
		Activity money = Robolectric.buildActivity(GetMoneyActivity.class, rebate).setup().get();
		assertEquals("20.00", text(money, R.id.tx_monoy_num));
		assertEquals("液晶电视 55寸", text(money, R.id.tx_goodsTitle));
		assertEquals("领取返现", text(money, R.id.tx_state_code));
		money.findViewById(R.id.tx_state_code).performClick();
		TestHost.waitFor(() -> "已返现".equals(text(money, R.id.tx_state_code)));
		assertEquals("0", TestHost.server.find("tb_orders", "order_sn", "218846309771024602").get("sd").getAsString());
		assertEquals("40.00", TestHost.server.find("users", "phone", PHONE).get("balance").getAsString());

		Activity stale = Robolectric.buildActivity(GetMoneyActivity.class, rebate).setup().get();
		tapAndToast(stale, R.id.tx_state_code, "该订单返现已领取");
	}

	@Test
	public void wrongOrOpenOrdersAreRefusedAsTheServerSays() throws Exception {
		Activity deposit = tapTo(earnings(), R.id.get_money, Search_My_OrderActivity.class);
		tapAndToast(deposit, R.id.tx_search, "请输入订单号");
		fill(deposit, R.id.edit_view, "12345");
		tapAndToast(deposit, R.id.tx_search, "订单号不存在");
		fill(deposit, R.id.edit_view, "218846309771024604");
		tapAndToast(deposit, R.id.tx_search, "订单尚未结算，暂不能存入");
		fill(deposit, R.id.edit_view, "218846309771024601");
		tapAndToast(deposit, R.id.tx_search, "该订单已存入");

		Activity lookup = Robolectric.buildActivity(Search_My_OrderActivity.class).setup().get();
		fill(lookup, R.id.edit_view, "12345");
		tapAndToast(lookup, R.id.tx_search, "订单号不存在");
		fill(lookup, R.id.edit_view, "218846309771024605");
		lookup.findViewById(R.id.tx_search).performClick();
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("活动尚未开始", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_about)).getText().toString());
		assertNull(shadowOf(lookup).getNextStartedActivity());
	}

	@Test
	public void moneyDetailsTodaysInterestAndTheAnnualRate() throws Exception {
		Activity page = earnings();
		Money_DetailActivity details = tapTo(page, R.id.lin_use_balance, Money_DetailActivity.class);
		ListView interest = list(details, "利息收益");
		TestHost.waitFor(() -> rows(interest).size() == 4);
		assertEquals("2024-05-10 00:00:00 +0.52", rows(interest).get(0));
		details.findViewById(R.id.detail_four).performClick();
		ListView withdrawals = list(details, "提现记录");
		TestHost.waitFor(() -> rows(withdrawals).size() == 1);
		assertTrue(rows(withdrawals).get(0).contains("审核通过"));

		Activity today = tapTo(page, R.id.lin_today, Today_Money_DetailActivity.class);
		assertEquals("0.52", text(today, R.id.tx_interest_today));
		assertEquals("0.51", text(today, R.id.tx_interest_yestoday));
		assertEquals("2.03", text(today, R.id.tx_all_num));
		Money_DetailActivity all = tapTo(today, R.id.tx_more_detail, Money_DetailActivity.class);
		assertEquals(1, ((ViewPager) all.findViewById(R.id.v_pager)).getCurrentItem());

		Activity rate = tapTo(page, R.id.rel_2, My_AnnualRate_Activity.class);
		assertEquals(View.VISIBLE, rate.findViewById(R.id.pentagonView).getVisibility());
	}

	@Test
	public void withdrawalGoesToTheSetAlipayAccountAndStaysPending() throws Exception {
		Activity page = earnings();
		Activity zfb = gridTo(page, 3, "提现账号", My_ZFB_Activity.class);
		zfb.findViewById(R.id.lin_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();
		assertEquals("支付宝", text(zfb, R.id.tx_type));
		fill(zfb, R.id.edit_account, "xiaoming@example.com");
		fill(zfb, R.id.edit_name, "小明");
		tapAndToast(zfb, R.id.tx_post, "设置成功");
		assertEquals("1", TestHost.server.find("union_accounts", "phone", PHONE).get("a_type").getAsString());

		Activity draw = tapTo(page, R.id.tx_withdrowMoney, WithDrawMoneyActivity.class);
		TestHost.waitFor(() -> "xiaoming@example.com".equals(text(draw, R.id.tx_number)));
		fill(draw, R.id.tx_withdraw_sel, "1");
		ShadowToast.reset();
		draw.findViewById(R.id.tx_post).performClick();
		assertFalse(draw.findViewById(R.id.tx_post).isEnabled());// 提交中不能再点
		TestHost.waitFor(() -> "提现申请已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(draw.findViewById(R.id.tx_post).isEnabled());
		TestHost.waitFor(() -> "可用余额： 0.03元".equals(text(draw, R.id.tx_money)));
		JsonArray txs = TestHost.server.list("union_withdrawals");
		JsonObject last = txs.get(txs.size() - 1).getAsJsonObject();
		assertEquals("1.00", last.get("money").getAsString());
		assertEquals("0", last.get("status").getAsString());
	}

	@Test
	public void withdrawalIsRefusedWithoutAccountAmountOrBalance() throws Exception {
		Activity page = earnings();
		Activity zfb = gridTo(page, 3, "提现账号", My_ZFB_Activity.class);
		TestHost.waitFor(() -> text(zfb, R.id.tx_type).length() > 0);
		tapAndToast(zfb, R.id.tx_post, "请输入账户号");
		fill(zfb, R.id.edit_account, "xiaoming@example.com");
		tapAndToast(zfb, R.id.tx_post, "请输入账户名");

		Activity none = tapTo(page, R.id.tx_withdrowMoney, WithDrawMoneyActivity.class);
		TestHost.waitFor(() -> text(none, R.id.tx_type).length() > 0);
		fill(none, R.id.tx_withdraw_sel, "1");
		tapAndToast(none, R.id.tx_post, "未设置提现账户");
		// the stand-in's state as a set account leaves it, then as a closed withdrawal system
		TestHost.server.list("union_accounts").add(JsonParser.parseString(
				"{\"phone\":\"" + PHONE + "\",\"a_type\":\"1\",\"a_account\":\"x@example.com\",\"a_user\":\"小明\"}"));
		Activity set = tapTo(page, R.id.tx_withdrowMoney, WithDrawMoneyActivity.class);
		TestHost.waitFor(() -> text(set, R.id.tx_number).length() > 0);
		tapAndToast(set, R.id.tx_post, "提现金额不能未空");
		fill(set, R.id.tx_withdraw_sel, "5");
		tapAndToast(set, R.id.tx_post, "可用收益不足");
		TestHost.server.state.getAsJsonObject("union_setting").addProperty("tx_set", "12");
		Activity least = tapTo(page, R.id.tx_withdrowMoney, WithDrawMoneyActivity.class);
		TestHost.waitFor(() -> {// the picker offers amounts from the least one that the setting allows
			least.findViewById(R.id.tx_withdraw_sel).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();
			return "13".equals(text(least, R.id.tx_withdraw_sel));
		});
		TestHost.server.state.getAsJsonObject("union_setting").addProperty("is_open", "0");
		Activity closed = tapTo(page, R.id.tx_withdrowMoney, WithDrawMoneyActivity.class);
		TestHost.waitFor(() -> text(closed, R.id.tx_number).length() > 0);
		fill(closed, R.id.tx_withdraw_sel, "1");
		tapAndToast(closed, R.id.tx_post, "提现系统已关闭");
		assertEquals(1, TestHost.server.list("union_withdrawals").size());
	}

	@Test
	public void friendsSharingHelpAndFeedbackFromTheEarningsPage() throws Exception {
		Activity page = earnings();
		Activity friends = gridTo(page, 1, "我的好友", My_Friend_Activity.class);
		ListView list = (ListView) friends.findViewById(R.id.friend_list);
		TestHost.waitFor(() -> rows(list).size() == 2);
		assertEquals("13900000021 2024-04-20 09:15:00", rows(list).get(0));

		Activity share = gridTo(page, 0, "分享赚存款", RecommendActivity.class);
		assertEquals("推荐好友", text(share, R.id.main_title));

		Activity help = gridTo(page, 5, "常见问题", HelpActivity.class);
		ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.help_list);
		TestHost.waitFor(() -> questions.getExpandableListAdapter() != null);
		assertTrue(((AdBean) questions.getExpandableListAdapter().getGroup(0)).title.length() > 0);

		Activity feedback = gridTo(page, 6, "意见反馈", YiJianActivity.class);
		fill(feedback, R.id.ed_content, "提现能快一点吗");
		feedback.findViewById(R.id.tx_commit).performClick();
		TestHost.waitFor(feedback::isFinishing);
	}

	/** The launcher's tabs, "我的", its "我的存款" row: the earnings page with the stand-in's answers shown. */
	private static Activity earnings() throws Exception {
		TestHost.bindUser(PHONE, "123456");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cytanix");
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TestHost.tab(main, R.id.menu_bottom_4);
		return page(main);
	}

	private static Activity page(MainActivity main) throws Exception {
		TestHost.waitFor(() -> main.findViewById(R.id.rel_my_daic) != null);// the tab laid out
		Activity page = tapTo(main, R.id.rel_my_daic, OnLineActivity.class);
		TestHost.waitFor(() -> text(page, R.id.tx_all_deposit).length() > 0
				&& text(page, R.id.tx_today_interest).length() > 0 && text(page, R.id.tx_persa).length() > 0);
		return page;
	}

	private static <T extends Activity> T tapTo(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	private static <T extends Activity> T gridTo(Activity from, int position, String title, Class<T> cls) {
		AdapterView<?> grid = (AdapterView<?>) from.findViewById(R.id.mygridview);
		assertEquals(title, grid.getAdapter().getItem(position));
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void tapAndToast(Activity activity, int id, String toast) throws Exception {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void fill(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list of the money details page whose title is shown above it. */
	private static ListView list(Money_DetailActivity details, String title) {
		ViewGroup pager = (ViewGroup) details.findViewById(R.id.v_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (title.equals(((TextView) child.findViewById(R.id.tx_title)).getText().toString())) {
				return (ListView) child.findViewById(R.id.list_view);
			}
		}
		throw new AssertionError("no page " + title);
	}

	/** The texts of each row of a list, as its adapter shows them. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			rows.add(row.toString().trim());
		}
		return rows;
	}

	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(' ').append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
