/*
 * Declares the client's request operations as void methods whose last two parameters are always a
 * Volley Listener for the JSONObject reply and an ErrorListener. Results therefore arrive only
 * through these callbacks, never as return values. PreLoading, for example, creates an
 * AppActionImpl and calls GetBackNum and AccountInfo through it. Some names differ only by letter
 * case or are overloaded, so callers must match the exact name and parameter types.
 */
package com.cytanix.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.File;

import org.json.JSONObject;

public interface AppAction {

	/**
	 * The phone and code are passed as plain strings, and the reply is whatever JSONObject the
	 * implementation hands to listener.
	 */
	void VerifyCode(String phone, String code, Listener<JSONObject> listener, ErrorListener errorListener);
	//注册
	void Register(String phone, String password, String vcode, Listener<JSONObject> listener,
                  ErrorListener errorListener);
	//密码登录
	void Login(String phone, String password, Listener<JSONObject> listener, ErrorListener errorListener);

	/**
	 * Takes no request arguments; only the callback pair is supplied.
	 */
	void GetFoundUrl(Listener<JSONObject> listener, ErrorListener errorListener);

	void GetNavList(Listener<JSONObject> listener, ErrorListener errorListener);
	//用户反馈
	void postSuggest(String content, Listener<JSONObject> listener, ErrorListener errorListener);
	//系统消息
	void GetNews(String type, Listener<JSONObject> listener, ErrorListener errorListener);
	//获取帮助信息
	void GetHelpInfo(Listener<JSONObject> listener, ErrorListener errorListener);
	//获取关于我们
	void GetAboutInfo(Listener<JSONObject> listener, ErrorListener errorListener);
	//修改密码
	void RePwd(String oldPassword, String newPassword, Listener<JSONObject> listener, ErrorListener errorListener);
	//手机号重置密码验证码
	void ReTakePwd(String phone, String password, Listener<JSONObject> listener, ErrorListener errorListener);
	//手机号重置密码
	void BackPwd(String phone, String vcode, Listener<JSONObject> listener, ErrorListener errorListener);
	//上传文件
	void UploadFile(String idcard, File file, Listener<JSONObject> listener, ErrorListener errorListener);
	//客户端版本更新
	void UpdateVersion(String version, Listener<JSONObject> listener, ErrorListener errorListener);
	//签约
	void GetSignIn(Listener<JSONObject> listener, ErrorListener errorListener);
	//获取专线号码
	void GetBackNum(Listener<JSONObject> listener, ErrorListener errorListener);
	//更新设备token令牌
	void postToken(String token, Listener<JSONObject> listener, ErrorListener errorListener);

	/**
	 * Like the other no-argument calls, this one is identified only by its method name, so adding
	 * a parameter changes the signature that every implementation must follow.
	 */
	void GetSj_MeuaList(Listener<JSONObject> listener, ErrorListener errorListener);

	//通话记录上传
	void loadCallRecord(String callRecord, Listener<JSONObject> listener, ErrorListener listener2);
	//上传外呼通道
	void OutGoingCall(String lineId, Listener<JSONObject> listener, ErrorListener listener2);

	//账户信息
	void AccountInfo(Listener<JSONObject> listener, ErrorListener listener2);
	//账户明细
	void AccountMore(Listener<JSONObject> listener, ErrorListener listener2);
	//会员号充值
	void AccountRecharge(String canal, String phone, String recharge_money, String recharge_type, String recharge_pass,
                         Listener<JSONObject> listener, ErrorListener listener2);
	//会员号查询
	void AccountQuery(Listener<JSONObject> listener, ErrorListener listener2);

	//充值记录
	void GetCZorder(int page, int num, Listener<JSONObject> listener, ErrorListener listener2);
	//获取号码接口
	void GetCard(String nunber, int m, int type, int num, String user_key, Listener<JSONObject> listener,
                 ErrorListener listener2);
	//获取产品接口
	void GetAllGoods(String id, Listener<JSONObject> listener, ErrorListener listener2);

	void GetDDQGoods(Listener<JSONObject> listener, ErrorListener listener2);

	/**
	 * The paging values are ints, while the identifiers and type are strings.
	 */
	void autoHb(String user_key, String cardNO, String actionID, int page, int num, String type,
                Listener<JSONObject> listener, ErrorListener listener2);

	//获取淘宝商品
	void GetTBCommody(int page, int num, String keyword, String tags, Listener<JSONObject> listener,
                      ErrorListener listener2);
	//获取淘宝精选集商品
	void GetTBListCommody(String id, int page, int num, String tybz, Listener<JSONObject> listener, ErrorListener err);
	//获取淘宝精选集商消息
	void GetTBListMsg(String id, Listener<JSONObject> listener, ErrorListener ee);

	void GetTBListReward(String id, Listener<JSONObject> listener, ErrorListener ee);

	void GetTBMenu(Listener<JSONObject> listener, ErrorListener ee);

	/**
	 * The paging ints come first, followed by the id and tags strings, which is a different order
	 * from GetTBListCommody.
	 */
	void GetJDGoods(int page, int num, String id, String tags, Listener<JSONObject> listener, ErrorListener ee);
	//获取淘宝优惠卷
	void GetTBCoupon(String pid, Listener<JSONObject> listener, ErrorListener ee);

	void GetTBCommodyDital(String pid, Listener<JSONObject> listener, ErrorListener ee);

	void GetJinDGoodsquan(String goodsId, Listener<JSONObject> listener, ErrorListener err);
	//获取京东商品详情
	void GetJinDGoodsDital(String goodsId, Listener<JSONObject> listener, ErrorListener err);

	void GetTBRecomment(Listener<JSONObject> listener, ErrorListener ee);

	void GetJinDMeuaGoods(int page, int num, String id, String keyword, Listener<JSONObject> listener,
                          ErrorListener ee);
	//获取京东商品分类
	void GetJinDMeua(Listener<JSONObject> listener, ErrorListener ee);


	//抽奖链接
	void GetChouJiangLink(Listener<JSONObject> listener, ErrorListener ee);

	void GetZYTBMenu(Listener<JSONObject> listener, ErrorListener err);

	void GetZYTBMenuList(int page, int num, String id, Listener<JSONObject> listener, ErrorListener err);
	//自有产品优惠卷
	void GetZYCoupon(String pid, Listener<JSONObject> listener, ErrorListener err);

	void GetZYCommodyDital(String pid, Listener<JSONObject> listener, ErrorListener err);

	void GetTopCommody(int page, int num, String orderby, String actionID, String key, Listener<JSONObject> listener,
                       ErrorListener err);
	//我的购物券
	void GetMyTbQuan(int page, int num, Listener<JSONObject> listener, ErrorListener err);

	void GetMyTBCommody(int page, int num, String orderby, Listener<JSONObject> listener, ErrorListener err);


	void hottagList(Listener<JSONObject> listener, ErrorListener err);

	/**
	 * GetTrader and getTrader are distinct methods because Java names are case-sensitive, and
	 * getTrader itself has two overloads with different parameter lists.
	 */
	void GetTrader(String traderId, Listener<JSONObject> listener, ErrorListener err);

	/**
	 * Longitude and latitude are floats here, and the paging ints come before them.
	 */
	void hotTrader(int page, int num, float longitude, float latitude, String provinceName, String cityName,
                   String districtName, Listener<JSONObject> listener, ErrorListener err);

	void nearTrader(int page, int num, float longitude, float latitude, String provinceName, String cityName,
                    String districtName, String actionID, String type, Listener<JSONObject> listener, ErrorListener err);

	/**
	 * This overload takes coordinates as strings and includes traderDistrictId.
	 */
	void uploadTrader(String traderName, String traderTel, String address, String traderProvinceId,
                      String traderCityId, String traderDistrictId, String traderLatitude, String traderLongitude,
                      Listener<JSONObject> listener, ErrorListener err);
	/**
	 * This overload takes float coordinates and has no district id, so the types of the arguments
	 * decide which version is called.
	 */
	void uploadTrader(String traderName, String traderTel, String address, String traderProvinceId, String traderCityId,
                      float traderLatitude, float traderLongitude, Listener<JSONObject> listener, ErrorListener err);

	void setTextMsg(String traderId, String txtTitle, String txtMsg, Listener<JSONObject> listener, ErrorListener err);

	void getNewsFromServer(Listener<JSONObject> listener, ErrorListener e);

	void setHostLine(String traderId, String traderNum, String traderStatu, Listener<JSONObject> listener,
                     ErrorListener err);

	void setAccount(String newTraderAcc, String newTraderAccName, String newTraderAccBank,
                    Listener<JSONObject> listener, ErrorListener err);

	void getAgent(String traderId, Listener<JSONObject> listener, ErrorListener err);

	void getAgentInfo(String traderId, Listener<JSONObject> listener, ErrorListener err);

	void addTrader(String agentId, String traderName, String traderTel, String provinceId, String cityId,
                   String traderAddress, String traderRemark, String traderLatitude, String traderLongitude,
                   Listener<JSONObject> listener, ErrorListener err);

	/**
	 * This version filters by strings only, while the overload below also takes float coordinates.
	 */
	void getTrader(String key, String province, String city, String district, Listener<JSONObject> listener,
                   ErrorListener err);

	void getTraderInfo(String traderId, Listener<JSONObject> listener, ErrorListener err);

	void getTraderAd(String traderId, Listener<JSONObject> listener, ErrorListener err);

	//获取用户信息
	void getUserInfo(Listener<JSONObject> listener, ErrorListener err);

	void AgentLogin(String agentName, String agentPass, Listener<JSONObject> listener, ErrorListener err);

	void TraderLogin(String traderName, String traderPass, Listener<JSONObject> listener, ErrorListener err);

	//获取用户优惠卷列表
	void getCouponList(Listener<JSONObject> listener, ErrorListener err);

	//获取用户优惠卷信息
	void getCoupon(String couponId, Listener<JSONObject> listener, ErrorListener err);


	void getAgentAd(String agentId, String adType, String RecordID, Listener<JSONObject> listener, ErrorListener err);

	void getHomepageAd(Listener<JSONObject> listener, ErrorListener err);

	void delAd(String traderId, String traderstatu, Listener<JSONObject> listener, ErrorListener err);

	void delPic(String traderId, String RecordID, String traderstatu, Listener<JSONObject> listener, ErrorListener err);

	void editAd(String adDataId, String adTitle, String adType, String adImg, String adUrl, String adStatu,
                Listener<JSONObject> listener, ErrorListener err);

	void getTraderSettleInfo(String id, Listener<JSONObject> listener, ErrorListener err);

	/**
	 * The status string comes before the paging ints, unlike most paged calls here, where the
	 * paging values come first.
	 */
	void getDlUser(String fzrStatus,int page, int num, Listener<JSONObject> listener, ErrorListener err);

	void geteditTrader(String id, String fpDataid, Listener<JSONObject> listener, ErrorListener err);

	void editTrader(String id, String postType, String tradeName, String bankNo, String province, String city,
                    String tradeRemarks, Listener<JSONObject> listener, ErrorListener err);

	void getAddDeposit(String traderId, Listener<JSONObject> listener, ErrorListener err);

	void getUserDeposit(Listener<JSONObject> listener, ErrorListener err);

	void getDepositSetting(Listener<JSONObject> listener, ErrorListener err);

	void setSettleInfo(String bankName, String bankBranch, String bankNum, String realName, String inPic,
                       Listener<JSONObject> listener, ErrorListener err);

	/**
	 * This overload places float longitude and latitude between the key and the region strings;
	 * the overload above has no coordinates.
	 */
	void getTrader(String key, float longitude, float latitude, String province, String city, String district,
                   Listener<JSONObject> listener, ErrorListener err);

	void getLastCunKuanLog(int page, int num, Listener<JSONObject> listener, ErrorListener err);

	void getLastToUser(Listener<JSONObject> listener, ErrorListener err);

	void getCommission(String dt, Listener<JSONObject> listener, ErrorListener err);

	void getUserLower(int page, int num, Listener<JSONObject> listener, ErrorListener err);

	void getGoodsNum(Listener<JSONObject> listener, ErrorListener err);

	/**
	 * status and dateType are ints, while searchType and keyword are strings.
	 */
	void getDtkOrder(String searchType, String keyword, int status, int dateType, Listener<JSONObject> listener,
                     ErrorListener err);

	void getPddImagList(String keyword, Listener<JSONObject> listener, ErrorListener err);

	/**
	 * couponTotal is the only numeric argument; prices and times are passed as strings.
	 */
	void couponSet(String goodsId, String goodsTitle, String nowPrice, String couponPrice, String couponStartTime,
                   String couponEndTime, int couponTotal, String couponExplanation, Listener<JSONObject> listener,
                   ErrorListener err);

	void auditTraderSettle(String postdata, String postType, int postStatu, String describe,
						   Listener<JSONObject> listener, ErrorListener err);

	/**
	 * frozenAll and unfrozenAll have identical parameter lists, so only the method name selects
	 * which request is made.
	 */
	void frozenAll(String id,String settle_type, String describe,int page, int num, String type,
				   Listener<JSONObject> listener, ErrorListener err);

	void unfrozenAll(String id,String settle_type, String describe,int page, int num, String type,
					 Listener<JSONObject> listener, ErrorListener err);

	/**
	 * pageNow and getDate are ints, and every other request argument is a string.
	 */
	void getAllUser(String postgetorUserId, int pageNow, int getDate, String postType, String statu,
                    String postDataID, String postToken, Listener<JSONObject> listener, ErrorListener err);

	/**
	 * The int and string arguments are interleaved, so argument order must be followed exactly.
	 */
	void getCardSearch(String phone, int pageNow, int getDate, String dateArr, String postType, int postTypeId,
                       int statu, String province, Listener<JSONObject> listener, ErrorListener err);

	void getCZShare(Listener<JSONObject> listener, ErrorListener err);

	void couponStatus(String couponId, Listener<JSONObject> listener, ErrorListener err);

	void couponCancel(String datastate, String couponDataId, Listener<JSONObject> listener,
                      ErrorListener err);

	void couponCancelPrice(String couponDataId, Listener<JSONObject> listener, ErrorListener err);

	void couponList(String type, int getNumber, int status, int pageNow, Listener<JSONObject> listener,
                    ErrorListener err);

	void couponInfo(String couponId, Listener<JSONObject> listener, ErrorListener err);


	void getLiXiLog(int page, int num, Listener<JSONObject> listener,
                    ErrorListener err);

	void getCunKuanLog(int page, int num, Listener<JSONObject> listener,
					   ErrorListener err);

	void getShenQinLog(int page, int num, Listener<JSONObject> listener,
					   ErrorListener err);

	void getSettleInfo(String pidType, Listener<JSONObject> listener, ErrorListener err);

	void getRecharge(String rechargeInfo, Listener<JSONObject> listener, ErrorListener err);

	void RechargeToUser(String phone, String money, String type, String pass, Listener<JSONObject> listener,
						ErrorListener err);

	void submitSettle(String withDrawTo, String inPic, String pidType, Listener<JSONObject> listener,
                      ErrorListener err);

	void getWithdraw(String listInfo, int page, int num, Listener<JSONObject> listener,
                     ErrorListener err);

	void getApplyTx(String listInfo, Listener<JSONObject> listener, ErrorListener err);

	void getOrderInfo(String postData, String postType, Listener<JSONObject> listener,
                      ErrorListener err);

	void getLocalHost(Listener<JSONObject> listener, ErrorListener err);


}
