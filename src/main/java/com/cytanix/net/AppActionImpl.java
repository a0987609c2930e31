/*
 * Turns each AppAction call into a Volley JsonObjectRequest that carries all of its parameters in
 * the URL query string, then adds it to the request queue held in the first field. Replies reach
 * callers only through the listener and error listener they pass in. Signed calls hash with MD5
 * the endpoint's last path segment, then an identity, then Configure.sign_key. User calls use a
 * phone, usually UserConfig.phone read at call time, followed by Configure.agent_id; calls keyed
 * by a login name hash that name alone. The base URL comes from Api constants, switched per call
 * by the UserConfig flags isJD or IsDL in some methods, and every request carries the same timeout
 * and retry policy.
 */
package com.cytanix.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cytanix.App;
import com.cytanix.entity.Configure;
import com.cytanix.entity.UserConfig;
import com.cytanix.tools.MD5;
import com.cytanix.tools.Misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONObject;

public class AppActionImpl implements AppAction {
    /**
     * Fetched once when the object is built, so every request from this instance goes to whichever
     * queue App.getRequestQueue returned at that moment. Dispatching and delivering responses are
     * then left to Volley.
     */
    RequestQueue requestQueue= App.getRequestQueue();
    /**
     * Kept for the object's lifetime. Its phone, isJD and IsDL fields are read inside each method
     * rather than when the object is built, so a change made to this UserConfig object shows up in
     * the very next request without creating a new AppActionImpl.
     */
    private UserConfig config=UserConfig.instance();
    public AppActionImpl(Context context){

    }
    //注册
    @Override
    public void Register(String phone,String password, String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Query pieces are appended one at a time to a StringBuffer and then prefixed with
        // Api.BIZ. The phone, password and verification code are sent exactly as given, with no
        // URL encoding, so callers must pass text that is valid inside a query string.
        StringBuffer strb=new StringBuffer();
        strb.append("User/userReg?phone="+phone);
        strb.append("&pwd="+password);
        strb.append("&vcode="+vcode);
        strb.append("&agent_id="+Configure.agent_id);
        // The sign is the MD5 of "userReg", the phone, Configure.sign_key and Configure.agent_id
        // joined with no separators. For example, phone "100" and agent_id 7 hash "userReg100",
        // then the key, then "7". pwd and vcode take no part in the hash.
        strb.append("&sign="+ MD5.toMD5("userReg"+phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        // Passing null as the JSON body makes Volley send no request body, so despite POST all
        // data rides in the URL. The reply is parsed into a JSONObject and handed to listener; any
        // failure goes to errorListener.
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        // DefaultRetryPolicy(15000,1,1) sets a first timeout of 15000 ms and one retry. Volley
        // raises the timeout by timeout × multiplier, so the retry waits 15000 + 15000 × 1 = 30000
        // ms, and a call that times out twice reports to errorListener after about 45 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        // Adding to the queue returns at once. The network work happens on Volley's threads and
        // the listeners run later on the queue's delivery thread, so this method never blocks.
        requestQueue.add(request);
    }
    //登录
    @Override
    public void Login(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Built like registration but without a verification code. Unlike most methods below, the
        // phone comes from the argument rather than from UserConfig.
        StringBuffer strb=new StringBuffer();
        strb.append("User/userLogin?phone="+phone);
        strb.append("&pwd="+password);
        strb.append("&agent_id="+Configure.agent_id);
        // Signed with the action name "userLogin" over the phone argument; the password does not
        // enter the hash.
        strb.append("&sign="+MD5.toMD5("userLogin"+phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    //外呼
    @Override
    public void OutGoingCall(String callPhone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The stored phone fills both phone and caller, and callPhone goes in as called.
        StringBuffer strb=new StringBuffer();
        // If UserConfig.phone is null, string concatenation writes the four letters "null" into
        // phone, caller and the hashed string, and the request still goes out. The same holds for
        // every later use of config.phone.
        strb.append("Voip/call?phone="+config.phone);
        strb.append("&caller="+config.phone);
        strb.append("&called="+callPhone);
        strb.append("&agent_id="+Configure.agent_id);
        // Only the caller's phone is hashed with "call"; the called number stays outside the sign.
        strb.append("&sign="+MD5.toMD5("call"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /*
	 * 卡密充值
	 */
    @Override
    public void AccountRecharge(String phone, String cardNum, String cardPwd,String ids,String type,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Recharge by card. The phone argument is followed by the card number, card password, ids
        // (sent as id) and type, all unencoded.
        StringBuffer strb=new StringBuffer();
        strb.append("Pay/recharge?phone="+phone);
        strb.append("&agent_id="+Configure.agent_id);
        // The same phone argument is sent a second time under the key to.
        strb.append("&to="+phone);
        strb.append("&cardnum="+cardNum);
        strb.append("&cardpwd="+cardPwd);
        strb.append("&id="+ids);
        strb.append("&type="+type);

        // Only "recharge", the phone, the key and agent_id are digested; the card fields stay
        // outside the hash.
        strb.append("&sign="+MD5.toMD5("recharge"+phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);

        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //我的账户查询
    @Override
    public void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Queries the stored user's account. It must follow a login that filled UserConfig.phone;
        // otherwise the phone parameter and the hash carry "null".
        StringBuffer strb=new StringBuffer();
        strb.append("User/getUser?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("getUser"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //我的广告接口
    @Override
    public void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Has the same three parameters as the account query but targets Ad/getAd. Only the
        // endpoint and the hashed action name differ.
        StringBuffer strb=new StringBuffer();
        strb.append("Ad/getAd?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("getAd"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //更多接口
    @Override
    public void AccountMore(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests the "more" icons, sending only the stored phone, the agent id and a sign over
        // moreIco.
        StringBuffer strb=new StringBuffer();
        strb.append("More/moreIco?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("moreIco"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /*
    * 发送短信
    * */
    @Override
    public void VerifyCode(String phone, String vCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Asks for an SMS for the phone argument rather than the stored phone, so this call does
        // not depend on UserConfig.
        StringBuffer strb=new StringBuffer();
        strb.append("Msg/sendMsg?phone="+phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("sendMsg"+phone+Configure.sign_key+Configure.agent_id));
        // Appended after the sign. Parameter order does not change the hash, which never includes
        // time.
        strb.append("&time="+Configure.vcode_time);
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 忘记密码
     * @param phone
     * @param vcode
     * @param listener
     * @param errorListener
     */
    @Override
    public void BackPwd(String phone,String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Password recovery sends the phone argument, agent_id and the SMS code; no new password
        // is part of this request.
        StringBuffer strb=new StringBuffer();
        strb.append("User/findPwd?phone="+phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&vcode="+vcode);
        strb.append("&sign="+MD5.toMD5("findPwd"+phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //修改密码
    @Override
    public void ReTakePwd(String oldPwd, String newPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Password change for the stored phone; the hash covers "rePwd", that phone, the key and
        // agent_id only.
        StringBuffer strb=new StringBuffer();
        strb.append("User/rePwd?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        // newPwd is sent as pwd.
        strb.append("&pwd="+newPwd);
        // The oldPwd argument is sent under the key vcode.
        strb.append("&vcode="+oldPwd);
        strb.append("&sign="+MD5.toMD5("rePwd"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /**
     * Help content for the stored user, built as a signed call with no extra parameters, like the
     * account query.
     */
    @Override
    public void GetHelpInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        StringBuffer strb=new StringBuffer();
        strb.append("More/help?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("help"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //获取版本号
    @Override
    public void UpdateVersion(String v,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Version check with the stored phone.
        StringBuffer strb=new StringBuffer();
        strb.append("More/updateApp?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        // model is always the literal android, and v carries the caller's string unchanged.
        strb.append("&model=android");
        strb.append("&v="+v);
        strb.append("&sign="+MD5.toMD5("updateApp"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /**
     * About-page content, the same shape as the help call but signed with aboutUs.
     */
    @Override
    public void GetAboutInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        StringBuffer strb=new StringBuffer();
        strb.append("More/aboutUs?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("aboutUs"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //发现网页接口
    @Override
    public void GetFoundUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Link for the discovery page from Ad/getFindUrl, with identity and sign only.
        StringBuffer strb=new StringBuffer();
        strb.append("Ad/getFindUrl?phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("getFindUrl"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /**
     * Requests the callback number for the stored phone.
     */
    @Override
    public void GetBackNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb=new StringBuffer();
        // The "?" is appended on its own and phone follows with no leading "&", which gives
        // "Voip/callbackNum?phone=…".
        strb.append("Voip/callbackNum?");
        strb.append("phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("callbackNum"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * Loads one page of call records, with position sent as p.
     */
    @Override
    public void loadCallRecord(String position, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb=new StringBuffer();
        // The path ends in "?" and the next piece starts with "&", so the query opens as
        // "?&phone=". Several methods below use this same opening.
        strb.append("Voip/callLog?");
        strb.append("&phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&p="+position);
        // num is always sent with an empty value.
        strb.append("&num=");
        strb.append("&sign="+MD5.toMD5("callLog"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * Category menu from Datk/getCate, with identity and sign only.
     */
    @Override
    public void GetTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        // The "?&" opening appears again. Names and order of the real parameters are the same as
        // in the "?phone=" style.
        str.append("Datk/getCate?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);

        str.append("&sign="+MD5.toMD5("getCate"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //淘宝获取商品列表
    @Override
    public void GetTBCommody(int page,int page_size,String string,String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged goods search. page and page_size are ints turned into decimal text, so page 2 and
        // page_size 20 give "&page=2&page_size=20".
        StringBuffer str=new StringBuffer();
        str.append("Datk/getGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&page="+page);
        str.append("&page_size="+page_size);
        // search and order are appended raw. Unlike GetAllGoods, search does not pass through
        // Uri.encode, so callers must supply query-safe text.
        str.append("&search="+string);
        str.append("&order="+order);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    //淘宝头部商品
    @Override
    public void GetTopCommody(int page, int page_size, String string,String order,String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Uses the same endpoint and sign as the goods search and adds a type parameter; that
        // extra field is the only difference.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&page="+page);
        str.append("&page_size="+page_size);
        str.append("&search="+string);
        str.append("&order="+order);
        // type is appended last and unencoded, and it takes no part in the hash.
        str.append("&type="+type);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    //淘宝查看商品详情
    @Override
    public void GetTBCommodyDital(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Goods detail for one gid, which is sent unencoded after the sign.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getGoodsDetail?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getGoodsDetail"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&gid="+gid);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    //淘宝首页获取推荐商品
    @Override
    public void GetTBRecomment( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Recommended goods from Datk/tuijGoods, with no paging or search parameters.
        StringBuffer str=new StringBuffer();
        str.append("Datk/tuijGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("tuijGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    //获取分类商品列表
    @Override
    public void GetTBListCommody(String cate_id,int page,int pageSize,String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Goods in one category: cate_id, then page, then pageSize sent as page_size, then order.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getCateGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCateGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&cate_id="+cate_id);
        str.append("&page="+page);
        str.append("&page_size="+pageSize);
        str.append("&order="+order);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    //获取页面优惠卷
    @Override
    public void GetTBCoupon(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon link for one gid from Datk/getQuanLink.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getQuanLink?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getQuanLink"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&gid="+gid);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    //获取订单信息接口
    @Override
    public void GetTBListMsg(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Order lookup, where the gid argument is sent under the key order_sn.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getOrderInfo?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getOrderInfo"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&order_sn="+gid);
        String url=Api.BIZ+str.toString();
        // One of the two GET requests in this class. With GET and a null body the query string
        // still carries everything, as in the POST calls.
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * 获取订单返利接口
     * @param gid
     * @param listener
     * @param errorListener
     */
    @Override
    public void GetTBListReward(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Order rebate request. gid is sent as order_sn and the sign uses receiveOrderPrice.
        StringBuffer str=new StringBuffer();
        str.append("Datk/receiveOrderPrice?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("receiveOrderPrice"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&order_sn="+gid);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * 获取淘宝优惠卷
     * @param page
     * @param size
     * @param listener
     * @param errorListener
     */
    @Override
    public void GetMyTbQuan(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged list of the user's coupons, where size is sent as page_size.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getCoupons?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCoupons"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&page="+page);
        str.append("&page_size="+size);

        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 上传头像
     * @param name
     * @param file
     * @param listener
     * @param errorListener
     */
    @Override
    public void UploadFile(String name,final File file,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Profile upload. The nickname rides in the query string, while the picture goes in the
        // request body built below.
        StringBuffer str=new StringBuffer();
        str.append("Fx/uploadUserInfo?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("uploadUserInfo"+config.phone+Configure.sign_key+Configure.agent_id));
        // name is appended without encoding, like most values here.
        str.append("&nickname="+name);
        String url=Api.BIZ+str.toString();
        // Generated once per call and captured by the anonymous subclass, so getBodyContentType
        // and getBody use the same boundary text.
        final String boundary=UUID.randomUUID().toString();
        //头像图片的内容以 multipart/form-data 的 usericon 字段上传
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener){
            // Replaces JsonObjectRequest's JSON content type, so the body is declared as
            // multipart. The boundary named here must be exactly the one written in getBody.
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary="+boundary;
            }

            // Builds the whole body in memory each time Volley asks for it. The full image is held
            // in a byte array, and the file is read again on every call.
            @Override
            public byte[] getBody() {
                ByteArrayOutputStream body=new ByteArrayOutputStream();
                try {
                    // With a null file only the closing delimiter is written: "--", the boundary,
                    // then "--\r\n". That is a multipart body with no parts, leaving the nickname
                    // in the URL.
                    if (file!=null) {
                        // The part header is the opening delimiter, then a Content-Disposition
                        // line naming the field and the file's own name, then a fixed image/jpeg
                        // type. A blank line (the second CRLF) separates these headers from the
                        // data.
                        body.write(("--"+boundary+"\r\nContent-Disposition: form-data; name=\"usericon\"; filename=\""+file.getName()
                                +"\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
                        FileInputStream in=new FileInputStream(file);
                        // The bytes written are whatever Misc.getData returns for the stream and
                        // the file name.
                        body.write(Misc.getData(in,file.getName()));
                        in.close();
                        // This CRLF ends the part's data and must come before the next delimiter.
                        body.write("\r\n".getBytes("utf-8"));
                    }
                    // The trailing "--" after the boundary marks the end of the multipart body.
                    body.write(("--"+boundary+"--\r\n").getBytes("utf-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return body.toByteArray();
            }
        };
        // Same policy as elsewhere. A retry calls getBody again, which rebuilds the body from the
        // file.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);


    }
    /**
     * 获取充值列表
     * @param page
     * @param size
     * @param listener
     * @param errorListener
     */
    @Override
    public void GetCZorder(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged recharge history from Pay/payLog, with page and size sent as page and page_size.
        StringBuffer str=new StringBuffer();
        str.append("Pay/payLog?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("payLog"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&page="+page);
        str.append("&page_size="+size);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }
    /**
     * 提交留言信息
     * @param content
     * @param listener
     * @param errorListener
     */
    @Override
    public void postSuggest(String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends a feedback message for the stored phone.
        StringBuffer str=new StringBuffer();
        str.append("More/feedBack?phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        // One of only two values in this class passed through Uri.encode, so spaces, "&" and
        // non-ASCII text in content reach the server intact. For example, "a&b" is sent as
        // "a%26b".
        str.append("&contents="+Uri.encode(content));
        str.append("&sign="+MD5.toMD5("feedBack"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 获取首页广告
     * @param listener
     * @param errorListener
     */
    @Override
    public void getNewsFromServer(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Home-page news items from Ad/getNews, with identity and sign only.
        StringBuffer str=new StringBuffer();
        str.append("Ad/getNews?phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);

        str.append("&sign="+MD5.toMD5("getNews"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * User profile from Fx/getUser. Its hashed name getUser matches the agent-side getUser calls,
     * but those hash a login name and no agent id.
     */
    @Override
    public void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Fx/getUser?phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getUser"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 获取商品数量
     * @param listener
     * @param errorListener
     */
    @Override
    public void getGoodsNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Goods count from Datk/getGoodsNum.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getGoodsNum?phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getGoodsNum"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * Binds a push token to the stored phone.
     */
    @Override
    public void postToken(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("User/bindToken?phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&token="+token);
        // platform is a fixed literal. The token is appended unencoded and is not part of the
        // hash.
        str.append("&platform=1");
        str.append("&sign="+MD5.toMD5("bindToken"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * Recharge share data. The action name is spelt getRechargeShara both in the path and in the
     * hash, and the two must stay identical.
     */
    @Override
    public void getCZShare(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb=new StringBuffer();
        strb.append("User/getRechargeShara?");
        strb.append("phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("getRechargeShara"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Home-page pictures from Ad/getIndexPic.
     */
    @Override
    public void getHomepageAd(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb=new StringBuffer();
        strb.append("Ad/getIndexPic?");
        strb.append("phone="+config.phone);
        strb.append("&agent_id="+Configure.agent_id);
        strb.append("&sign="+MD5.toMD5("getIndexPic"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+strb.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 卖家获取商品
     */
    @Override
    public void GetMyTBCommody(int page, int page_size, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged goods list from Datk/getZyGoods.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getZyGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getZyGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&page="+page);
        str.append("&page_size="+page_size);
        // The order argument is sent under the key search, and no order parameter is sent.
        str.append("&search="+order);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 卖家获取商品详情
     * @param gid
     */
    @Override
    public void GetZYCommodyDital(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Detail for one item. gid is sent as id, not as gid as in Datk/getGoodsDetail.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getZyGoodsDetail?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getZyGoodsDetail"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&id="+gid);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    //获取优惠券
    @Override
    public void GetZYCoupon(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon link for the same kind of item, also keyed id.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getZyQuanLink?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getZyQuanLink"+config.phone+Configure.sign_key+Configure.agent_id));
        str.append("&id="+gid);
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 获取类型
     * @param listener
     * @param errorListener
     */
    @Override
    public void GetZYTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Category list from Datk/getZyCate, using the "?&" opening.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getZyCate?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getZyCate"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    @Override
    public void GetZYTBMenuList(int page, int page_size, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Category goods, where id is sent as cate_id. The sign is appended last, which does not
        // change its value.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getZyCateGoods?");
        str.append("&phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&cate_id="+id);
        str.append("&page="+page);
        str.append("&page_size="+page_size);

        str.append("&sign="+MD5.toMD5("getZyCateGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 我的签到
     * @param listener
     * @param errorListener
     */
    @Override
    public void GetSignIn(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Daily sign-in for the stored phone, with no parameters beyond identity and sign.
        StringBuffer str=new StringBuffer();
        str.append("More/jfSignIn?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("jfSignIn"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void GetAllGoods(String search, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Search across all goods.
        StringBuffer str=new StringBuffer();
        str.append("Datk/getAllGoods?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        // search is passed through Uri.encode here, so a space becomes "%20". The other goods
        // searches append it raw.
        str.append("&search="+Uri.encode(search));
        str.append("&sign="+MD5.toMD5("getAllGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Deposit account data from Union/getUserInfo.
     */
    @Override
    public void getUserDeposit(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getUserInfo?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getUserInfo"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        // The second GET request in the class; its parameters still travel only in the URL.
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Settings from Union/getSystem.
     */
    @Override
    public void getDepositSetting(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getSystem?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getSystem"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * The order argument is sent as order_sn, placed before agent_id.
     */
    @Override
    public void getAddDeposit(String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getOrderUnion?");
        str.append("phone="+config.phone);
        str.append("&order_sn="+order);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getOrderUnion"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    /**
     * Withdrawal account setup. type and account follow the phone, and name is sent under the key
     * user.
     */
    @Override
    public void setAccount(String type, String account, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/setAccount?");
        str.append("phone="+config.phone);
        str.append("&type="+type);
        str.append("&account="+account);
        str.append("&user="+name);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("setAccount"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Withdrawal request. nomey is sent as price exactly as given, so formatting the amount is the
     * caller's job.
     */
    @Override
    public void getApplyTx(String nomey, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/applyTx?");
        str.append("phone="+config.phone);
        str.append("&price="+nomey);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("applyTx"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Paged deposit log, with page and size sent as page and page_size.
     */
    @Override
    public void getCunKuanLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getCunKuanLog?");
        str.append("phone="+config.phone);
        str.append("&page="+page);
        str.append("&page_size="+size);

        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCunKuanLog"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Paged interest log, with the same parameter layout as the deposit log.
     */
    @Override
    public void getLiXiLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getLiXiLog?");
        str.append("phone="+config.phone);
        str.append("&page="+page);
        str.append("&page_size="+size);

        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getLiXiLog"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Paged log from Union/getShenQinLog, with the same layout again; only the endpoint and the
     * hashed name differ.
     */
    @Override
    public void getShenQinLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getShenQinLog?");
        str.append("phone="+config.phone);
        str.append("&page="+page);
        str.append("&page_size="+size);

        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getShenQinLog"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Paged list from Fx/getUserLower.
     */
    @Override
    public void getUserLower(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Fx/getUserLower?");
        str.append("phone="+config.phone);
        str.append("&page="+page);
        str.append("&page_size="+size);

        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getUserLower"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Single unpaged query to Union/getLastToUser.
     */
    @Override
    public void getLastToUser( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getLastToUser?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getLastToUser"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Paged log where agent_id comes before page. This has no effect on the sign, which ignores
     * the paging values.
     */
    @Override
    public void getLastCunKuanLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Union/getLastCunKuanLog?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&page="+page);
        str.append("&page_size="+size);

        str.append("&sign="+MD5.toMD5("getLastCunKuanLog"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Category menu for the selected platform. The path has no controller prefix, so the base URL
     * alone decides which service receives the request.
     */
    @Override
    public void GetJinDMeua(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getCate?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCate"+config.phone+Configure.sign_key+Configure.agent_id));
        // Starts as the empty string, and both branches below overwrite it.
        String url="";
        // When isJD is true the request goes to Api.JD, otherwise to Api.PDD. The flag is read on
        // each call, and the next four methods use the same switch.
        if(config.isJD){
            url=Api.JD+str.toString();
        }else {
            url=Api.PDD+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Category goods for the selected platform: page, size as page_size, order, then cate_id.
     */
    @Override
    public void GetJinDMeuaGoods(int page, int size, String order,String cate_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getCateGoods?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&page="+page);
        str.append("&page_size="+size);
        str.append("&order="+order);
        str.append("&cate_id="+cate_id);

        str.append("&sign="+MD5.toMD5("getCateGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url="";
        if(config.isJD){
            url=Api.JD+str.toString();
        }else {
            url=Api.PDD+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Goods detail on the selected platform, with id sent as gid.
     */
    @Override
    public void GetJinDGoodsDital(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getGoodsDetail?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&gid="+id);
        str.append("&sign="+MD5.toMD5("getGoodsDetail"+config.phone+Configure.sign_key+Configure.agent_id));
        String url="";
        if(config.isJD){
            url=Api.JD+str.toString();
        }else {
            url=Api.PDD+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Coupon link on the selected platform, with id again sent as gid.
     */
    @Override
    public void GetJinDGoodsquan(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getQuanLink?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&gid="+id);
        str.append("&sign="+MD5.toMD5("getQuanLink"+config.phone+Configure.sign_key+Configure.agent_id));
        String url="";
        if(config.isJD){
            url=Api.JD+str.toString();
        }else {
            url=Api.PDD+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Goods search on the selected platform. search and order are appended without encoding.
     */
    @Override
    public void GetJDGoods(int page, int size, String search, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getGoods?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&page="+page);
        str.append("&page_size="+size);
        str.append("&search="+search);
        str.append("&order="+order);

        str.append("&sign="+MD5.toMD5("getGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url="";
        if(config.isJD){
            url=Api.JD+str.toString();
        }else {
            url=Api.PDD+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Goods list from Datk/getDdqGoods on the main base URL.
     */
    @Override
    public void GetDDQGoods( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("Datk/getDdqGoods?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getDdqGoods"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Lottery link request for the stored phone.
     */
    @Override
    public void GetChouJiangLink(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("User/lottery?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("lottery"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void TraderLogin(String login_name, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant login, keyed by a login name instead of the stored phone.
        StringBuffer str=new StringBuffer();
        str.append("traderLogin?");
        str.append("login_name="+login_name);
        str.append("&pwd="+pwd);
        // Login-name signs hash only the action name, the name and Configure.sign_key, with no
        // agent id. For example, login "m1" hashes "traderLogin" + "m1" + key.
        str.append("&sign="+MD5.toMD5("traderLogin"+login_name+Configure.sign_key));
        // Always sent to Api.SJDL, without checking IsDL.
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void GetTrader(String login_name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant data for a login name.
        StringBuffer str=new StringBuffer();
        str.append("getTrader?");
        str.append("login_name="+login_name);

        str.append("&sign="+MD5.toMD5("getTrader"+login_name+Configure.sign_key));
        // Declared without a value; each branch below assigns it, which Java requires before the
        // variable is used.
        String url;
        // When IsDL is true the request goes to Api.SJDL_daili, otherwise to Api.SJDL. Many later
        // merchant methods repeat this switch, while others call one base directly.
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 修改商户密码
     * @param login_name
     * @param pwd
     * @param listener
     * @param errorListener
     */
    @Override
    public void RePwd(String login_name, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant password change, with the new password sent as pwd under the same IsDL routing.
        StringBuffer str=new StringBuffer();
        str.append("rePwd?");
        str.append("login_name="+login_name);
        str.append("&pwd="+pwd);
        str.append("&sign="+MD5.toMD5("rePwd"+login_name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void GetCard(String login_name, int page, int page_size, int is_actived, String long_name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged card list: page becomes p, page_size becomes pageSize, and is_actived is an int,
        // so 0 gives "&is_actived=0".
        StringBuffer str=new StringBuffer();
        str.append("getCard?");
        str.append("login_name="+login_name);
        str.append("&p="+page);
        str.append("&pageSize="+page_size);
        str.append("&is_actived="+is_actived);
        // long_name is sent under the key phone.
        str.append("&phone="+long_name);
        str.append("&sign="+MD5.toMD5("getCard"+login_name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 获取利润接口
     */
    @Override
    public void getCommission(String login_name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Profit query, signed and routed like the merchant data call.
        StringBuffer str=new StringBuffer();
        str.append("getCommission?");
        str.append("login_name="+login_name);
        str.append("&sign="+MD5.toMD5("getCommission"+login_name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 获取订单列表
     * @param listener
     */

    @Override
    public void getOrderInfo(String name, String trader_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Order list for a login name, which also sends trader_id.
        StringBuffer str=new StringBuffer();
        str.append("getOrderInfo?");
        str.append("login_name="+name);
        str.append("&trader_id="+trader_id);
        str.append("&sign="+MD5.toMD5("getOrderInfo"+name+Configure.sign_key));
        // Built from Api.host with a fixed base and the path api/Datk2/. This call therefore
        // ignores IsDL and the Api base constants used elsewhere.
        String url=Api.host("http://203.0.113.20/")+"api/Datk2/"+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getAllUser(String name,int page,int page_size,String regtime1,String regtime2,String long_name,String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // User list with paging, a regtime1 to regtime2 range, long_name and id, all unencoded.
        StringBuffer str=new StringBuffer();
        str.append("getUser?");
        str.append("login_name="+name);
        str.append("&p="+page);
        str.append("&pageSize="+page_size);
        str.append("&regtime1="+regtime1);
        str.append("&regtime2="+regtime2);
        str.append("&long_name="+long_name);
        str.append("&id="+id);
        str.append("&sign="+MD5.toMD5("getUser"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    @Override
    public void RechargeToUser(String name,  String remit_loginname, String remit_cardnum, String remit_cardpwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends a recharge card to a user.
        StringBuffer str=new StringBuffer();
        str.append("RechargeToUser?");
        str.append("login_name="+name);

        // remit_loginname is sent under the key remit_longname.
        str.append("&remit_longname="+remit_loginname);
        str.append("&remit_cardnum="+remit_cardnum);
        str.append("&remit_cardpwd="+remit_cardpwd);
        // remark is always sent with an empty value.
        str.append("&remark=");
        str.append("&sign="+MD5.toMD5("RechargeToUser"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /*
    * 获取广告
    * */
    @Override
    public void getTraderAd(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant ads for a login name.
        StringBuffer str=new StringBuffer();
        str.append("getTraderAd?");
        str.append("login_name="+name);
        str.append("&sign="+MD5.toMD5("getTraderAd"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     *搜素卡
     */
    @Override
    public void getCardSearch(String login_name, int page, int page_size, String search_num_one,String search_num_two,int card_type,int search_baoyue,String sjId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Card search under the same IsDL routing as the card list.
        StringBuffer str=new StringBuffer();
        str.append("getCardSearch?");
        str.append("login_name="+login_name);
        str.append("&p="+page);
        str.append("&pageSize="+page_size);
        // act is the fixed literal search. The two search_num values, the two ints and sjId (sent
        // as id) follow as given.
        str.append("&act=search");
        str.append("&search_num_one="+search_num_one);
        str.append("&search_num_two="+search_num_two);
        str.append("&card_type="+card_type);
        str.append("&search_baoyue="+search_baoyue);
        str.append("&id="+sjId);
        str.append("&sign="+MD5.toMD5("getCardSearch"+login_name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 获取充值列表
     * @param name
     */

    @Override
    public void getRecharge(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Recharge list for a login name.
        StringBuffer str=new StringBuffer();
        str.append("getRecharge?");
        str.append("login_name="+name);

        str.append("&sign="+MD5.toMD5("getRecharge"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 提交结算，提现接口：
     * @param name
     * @param type  2 1
     * @param bill
     * @param listener
     * @param errorListener
     */

    @Override
    public void submitSettle(String name,   String type, String bill, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Settlement submission. type and bill are appended unencoded.
        StringBuffer str=new StringBuffer();
        str.append("submitSettle?");
        str.append("login_name="+name);
        str.append("&type="+type);
        str.append("&bill="+bill);
        str.append("&sign="+MD5.toMD5("submitSettle"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }
    /**
     * 设置提现
     * @param name  用户名
     * @param type  1.微信 2.支付宝 3.银行
     * @param account  账号
     * @param realname  真实姓名
     * @param bank   银行
     * @param listener
     * @param errorListener
     */

    @Override
    public void setSettleInfo(String name, String type, String account, String realname, String bank,  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Withdrawal settings: type, account, realname and bank, in that order.
        StringBuffer str=new StringBuffer();
        str.append("setSettleInfo?");
        str.append("login_name="+name);
        str.append("&type="+type);
        str.append("&account="+account);
        str.append("&realname="+realname);
        str.append("&bank="+bank);

        str.append("&sign="+MD5.toMD5("setSettleInfo"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * Reads back the settlement settings for a login name.
     */
    @Override
    public void getSettleInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer str=new StringBuffer();
        str.append("getSettleInfo?");
        str.append("login_name="+name);
        str.append("&sign="+MD5.toMD5("getSettleInfo"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void editTrader(String name, String id, String phone, String commission, String appId, String appKey,String sj_meua_code, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Edits a merchant profile, including appId and appKey, none of which enter the hash.
        StringBuffer str=new StringBuffer();
        str.append("editTrader?");
        str.append("login_name="+name);
        str.append("&id="+id);
        str.append("&phone="+phone);
        str.append("&commission="+commission);
        str.append("&appId="+appId);
        str.append("&appKey="+appKey);

        // sj_meua_code is sent under the key cat_name.
        str.append("&cat_name="+sj_meua_code);

        str.append("&sign="+MD5.toMD5("editTrader"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void geteditTrader(String name, String id,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Uses the same endpoint and sign as editTrader but sends only the login name and id.
        StringBuffer str=new StringBuffer();
        str.append("editTrader?");
        str.append("login_name="+name);
        str.append("&id="+id);


        str.append("&sign="+MD5.toMD5("editTrader"+name+Configure.sign_key));
        // Always Api.SJDL here, unlike editTrader, which follows IsDL.
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void delPic(String name, String id,String picId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Removes a picture for a merchant id.
        StringBuffer str=new StringBuffer();
        str.append("delPic?");
        str.append("login_name="+name);
        str.append("&id="+id);
        // picId becomes the parameter name and 1 its value, so picId "x" adds "&x=1".
        str.append("&"+picId+"=1");
        str.append("&sign="+MD5.toMD5("delPic"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void uploadTrader(String name, String id, String nick_name, String description, String pwd, String time,String hostLing,String code, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Updates merchant details on Api.SJDL, with code sent as cat_name.
        StringBuffer str=new StringBuffer();
        str.append("uploadTrader?");
        str.append("login_name="+name);
        str.append("&id="+id);
        str.append("&nick_name="+nick_name);
        str.append("&description="+description);
        str.append("&cat_name="+code);
        // password is added only when TextUtil.isEmpty reports pwd as not empty; otherwise the
        // request carries no password parameter at all.
        if(!TextUtil.isEmpty(pwd)){
            str.append("&password="+pwd);
        }

        // time and hostLing are sent as openingTime and servicePhone.
        str.append("&openingTime="+time);
        str.append("&servicePhone="+hostLing);
        str.append("&sign="+MD5.toMD5("uploadTrader"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 登录后从新补全信息  上传地址
     * @param name
     * @param id
     * @param province
     * @param city
     * @param address
     * @param lat
     * @param lnt
     * @param listener
     * @param errorListener
     */
    @Override
    public void uploadTrader(String name, String id,  String province, String city, String address,  float lat, float lnt, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Address overload of uploadTrader. It uses the same endpoint and sign but sends province,
        // city, address and coordinates.
        StringBuffer str=new StringBuffer();
        str.append("uploadTrader?");
        str.append("login_name="+name);
        str.append("&id="+id);
        str.append("&province="+province);
        str.append("&city="+city);
        str.append("&address="+address);
        // Floats are written by Float.toString, so 31.23f gives "31.23", but magnitudes below
        // 0.001 switch to exponent form, as 0.0005f giving "5.0E-4".
        str.append("&lat="+lat);
        str.append("&lnt="+lnt);

        str.append("&sign="+MD5.toMD5("uploadTrader"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void editAd(String name, String AdId,String picUrl_num,String picUrl,String key,String pic,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Ad editing through uploadAd, routed by IsDL.
        StringBuffer str=new StringBuffer();
        str.append("uploadAd?");
        str.append("login_name="+name);

        str.append("&id="+AdId);
        // Both the names and the values of these two parameters come from the caller, so key "k"
        // with pic "v" adds "&k=v".
        str.append("&"+picUrl_num+"="+picUrl);
        str.append("&"+key+"="+pic);

        str.append("&sign="+MD5.toMD5("uploadAd"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void delAd(String name, String id,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Removes an ad by id.
        StringBuffer str=new StringBuffer();
        str.append("delAd?");
        str.append("login_name="+name);
        str.append("&id="+id);
        str.append("&sign="+MD5.toMD5("delAd"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getWithdraw(String name,int p,int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged withdrawals, where p and pageSize keep their names in the query.
        StringBuffer str=new StringBuffer();
        str.append("getWithdraw?");
        str.append("login_name="+name);
        str.append("&p="+p);
        str.append("&pageSize="+pageSize);
        str.append("&sign="+MD5.toMD5("getWithdraw"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getDtkOrder(String name, String type,int p, int pageSize,  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged orders filtered by type.
        StringBuffer str=new StringBuffer();
        str.append("getDtkOrder?");
        str.append("login_name="+name);
        str.append("&type="+type);
        str.append("&p="+p);
        str.append("&pageSize="+pageSize);
        str.append("&sign="+MD5.toMD5("getDtkOrder"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponList(String name, int consume, int p, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged coupon list, with consume sent as an int.
        StringBuffer str=new StringBuffer();
        str.append("couponList?");
        str.append("login_name="+name);
        str.append("&consume="+consume);
        str.append("&p="+p);
        str.append("&pageSize="+pageSize);
        str.append("&sign="+MD5.toMD5("couponList"+name+Configure.sign_key));
        // Always Api.SJDL, like the other coupon methods that follow.
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponCancel(String name, String number, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Cancels a coupon identified by number.
        StringBuffer str=new StringBuffer();
        str.append("couponCancel?");
        str.append("login_name="+name);
        str.append("&number="+number);

        str.append("&sign="+MD5.toMD5("couponCancel"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponCancelPrice(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Queries coupon cancellation prices for a login name.
        StringBuffer str=new StringBuffer();
        str.append("couponCancelPrice?");
        str.append("login_name="+name);

        str.append("&sign="+MD5.toMD5("couponCancelPrice"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponStatus(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon status for a login name.
        StringBuffer str=new StringBuffer();
        str.append("couponStatus?");
        str.append("login_name="+name);

        str.append("&sign="+MD5.toMD5("couponStatus"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponSet(String name, String title, String starttime, String endtime, String price, String total,int status,String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon create or edit: title, start and end times, price, total, status and id, all sent
        // as given.
        StringBuffer str=new StringBuffer();
        str.append("couponSet?");
        str.append("login_name="+name);
        str.append("&title="+title);
        str.append("&starttime="+starttime);
        str.append("&endtime="+endtime);
        str.append("&price="+price);
        str.append("&total="+total);
        str.append("&status="+status);
        str.append("&id="+id);
        str.append("&sign="+MD5.toMD5("couponSet"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void couponInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon data for a login name.
        StringBuffer str=new StringBuffer();
        str.append("couponInfo?");
        str.append("login_name="+name);

        str.append("&sign="+MD5.toMD5("couponInfo"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getTraderInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant data on Api.SJDL, signed with getTraderInfo.
        StringBuffer str=new StringBuffer();
        str.append("getTraderInfo?");
        str.append("login_name="+name);

        str.append("&sign="+MD5.toMD5("getTraderInfo"+name+Configure.sign_key));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 获取拼多多图片列表
     * @param url
     * @param listener
     * @param errorListener
     */
    @Override
    public void getPddImagList(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // The caller supplies the full URL, and this method adds no parameters and no sign.
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void nearTrader(int p, int pageSize,float lnt,float lat, String province, String city,String district ,String type,String cat_name,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Nearby merchant list for the stored user, filtered by region, type and cat_name.
        StringBuffer str=new StringBuffer();
        str.append("User/listTrader?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&p="+p);
        str.append("&pageSize="+pageSize);
        // lnt is appended before lat, and both use the Float.toString format shown for the address
        // upload.
        str.append("&lnt="+lnt);
        str.append("&lat="+lat);
        str.append("&province="+province);
        str.append("&city="+city);
        str.append("&district="+district);
        str.append("&type="+type);
        str.append("&cat_name="+cat_name);

        str.append("&sign="+MD5.toMD5("listTrader"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void hotTrader(int p, int pageSize,float lnt,float lat, String province, String city,String district ,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Popular merchants, with the same parameters as the nearby list minus type and cat_name.
        StringBuffer str=new StringBuffer();
        str.append("User/hotTrader?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&p="+p);
        str.append("&pageSize="+pageSize);
        str.append("&lnt="+lnt);
        str.append("&lat="+lat);
        str.append("&province="+province);
        str.append("&city="+city);
        str.append("&district="+district);

        str.append("&sign="+MD5.toMD5("hotTrader"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getTrader(String id,float lnt,float lat, String province, String city,String district ,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // One merchant by id, with the user's location and region.
        StringBuffer str=new StringBuffer();
        str.append("User/getTrader?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&id="+id);
        str.append("&lnt="+lnt);
        str.append("&lat="+lat);
        str.append("&province="+province);
        str.append("&city="+city);
        str.append("&district="+district);

        str.append("&sign="+MD5.toMD5("getTrader"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getCoupon(String trader_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon for trader_id, requested by the stored user.
        StringBuffer str=new StringBuffer();
        str.append("User/getCoupon?");
        str.append("phone="+config.phone);
        str.append("&trader_id="+trader_id);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCoupon"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getCouponList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Coupon list for the stored user.
        StringBuffer str=new StringBuffer();
        str.append("User/getCouponList?");
        str.append("phone="+config.phone);

        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCouponList"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 总代理登录
     * @param login_name
     * @param pwd
     * @param listener
     * @param errorListener
     */
    @Override
    public void AgentLogin(String login_name, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Agent login, signed over the login name only.
        StringBuffer str=new StringBuffer();
        str.append("agentLogin?");
        str.append("login_name="+login_name);
        str.append("&pwd="+pwd);
        str.append("&sign="+MD5.toMD5("agentLogin"+login_name+Configure.sign_key));
        // Always Api.SJDL_daili, without checking IsDL.
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     *
     * 获取总代理信息
     * @param login_name
     * @param listener
     * @param errorListener
     */
    @Override
    public void getAgent(String login_name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Agent data for a login name.
        StringBuffer str=new StringBuffer();
        str.append("getAgent?");
        str.append("login_name="+login_name);

        str.append("&sign="+MD5.toMD5("getAgent"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getTrader(String login_name, String account, String num,String data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant lookup by an agent: account becomes trader_name, num becomes phone, and data
        // becomes date.
        StringBuffer str=new StringBuffer();
        str.append("getTrader?");
        str.append("login_name="+login_name);
        str.append("&trader_name="+account);
        str.append("&phone="+num);
        str.append("&date="+data);
        str.append("&sign="+MD5.toMD5("getTrader"+login_name+Configure.sign_key));
        // This getTrader overload always targets Api.SJDL_daili, while GetTrader with one name
        // switches on IsDL.
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 代理用户接口
     * @param login_name
     * @param page
     * @param page_size
     * @param listener
     * @param errorListener
     */
    @Override
    public void getDlUser(String login_name, int page, int page_size,  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Paged user list on the agent base, with page and page_size sent as p and pageSize.
        StringBuffer str=new StringBuffer();
        str.append("getUser?");
        str.append("login_name="+login_name);
        str.append("&p="+page);
        str.append("&pageSize="+page_size);
        str.append("&sign="+MD5.toMD5("getUser"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void frozenAll(String login_name,  String search_num_one, String search_num_two, int card_type, int search_baoyue, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Freezes cards in bulk using the card-search filters.
        StringBuffer str=new StringBuffer();
        str.append("frozenAll?");
        str.append("login_name="+login_name);

        str.append("&act=search");
        str.append("&search_num_one="+search_num_one);
        str.append("&search_num_two="+search_num_two);
        str.append("&card_type="+card_type);
        str.append("&search_baoyue="+search_baoyue);
        str.append("&id="+id);
        str.append("&sign="+MD5.toMD5("frozenAll"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    /**
     * 批量解冻
     * @param login_name
     * @param search_num_one
     * @param search_num_two
     * @param card_type
     * @param search_baoyue
     * @param id
     * @param listener
     * @param errorListener
     */
    @Override
    public void unfrozenAll(String login_name,  String search_num_one, String search_num_two, int card_type, int search_baoyue, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Its query matches frozenAll apart from the path and the hashed name.
        StringBuffer str=new StringBuffer();
        str.append("unfrozenAll?");
        str.append("login_name="+login_name);

        str.append("&act=search");
        str.append("&search_num_one="+search_num_one);
        str.append("&search_num_two="+search_num_two);
        str.append("&card_type="+card_type);
        str.append("&search_baoyue="+search_baoyue);
        str.append("&id="+id);
        str.append("&sign="+MD5.toMD5("unfrozenAll"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void autoHb(String login_name,  String search_num_one, String search_num_two, int card_type, int search_baoyue, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Takes the same search filters as the bulk freeze.
        StringBuffer str=new StringBuffer();
        str.append("autoHb?");
        str.append("login_name="+login_name);

        str.append("&act=search");
        str.append("&search_num_one="+search_num_one);
        str.append("&search_num_two="+search_num_two);
        str.append("&card_type="+card_type);
        str.append("&search_baoyue="+search_baoyue);
        // The id argument is sent as tdId, not id.
        str.append("&tdId="+id);
        str.append("&sign="+MD5.toMD5("autoHb"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getAgentAd(String login_name,String caardNum, String cardPwd,  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // caardNum and cardPwd are sent as remit_cardnum and remit_cardpwd.
        StringBuffer str=new StringBuffer();
        str.append("getAgentAd?");
        str.append("login_name="+login_name);

        str.append("&remit_cardnum="+caardNum);
        str.append("&remit_cardpwd="+cardPwd);
        str.append("&sign="+MD5.toMD5("getAgentAd"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void addTrader(String login_name,String trader_name, String phone,String pid, String commission,String agent_id, String appId, String appKey,String code, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Adds a merchant under an agent.
        StringBuffer str=new StringBuffer();
        str.append("addTrader?");
        str.append("login_name="+login_name);
        str.append("&trader_name="+trader_name);
        str.append("&phone="+phone);
        str.append("&commission="+commission);
        // agent_id here is the argument, not Configure.agent_id, and it is not in the hash.
        str.append("&agent_id="+agent_id);
        str.append("&appId="+appId);
        str.append("&appKey="+appKey);
        str.append("&cat_name="+code);
        str.append("&sign="+MD5.toMD5("addTrader"+login_name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getAgentInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Agent data from getAgentInfo on the agent base.
        StringBuffer str=new StringBuffer();
        str.append("getAgentInfo?");
        str.append("login_name="+name);


        str.append("&sign="+MD5.toMD5("getAgentInfo"+name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getTraderSettleInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant settlement data on the agent base.
        StringBuffer str=new StringBuffer();
        str.append("getTraderSettleInfo?");
        str.append("login_name="+name);


        str.append("&sign="+MD5.toMD5("getTraderSettleInfo"+name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void auditTraderSettle(String name, String rec_id,int status, String audit_remark, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Settlement audit: rec_id, status as an int, and audit_remark unencoded.
        StringBuffer str=new StringBuffer();
        str.append("auditTraderSettle?");
        str.append("login_name="+name);


        str.append("&rec_id="+rec_id);
        str.append("&status="+status);
        str.append("&audit_remark="+audit_remark);
        str.append("&sign="+MD5.toMD5("auditTraderSettle"+name+Configure.sign_key));
        String url=Api.SJDL_daili+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void setTextMsg(String name,String msg,String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Text ad update through uploadAd, signed like editAd.
        StringBuffer str=new StringBuffer();
        str.append("uploadAd?");
        str.append("login_name="+name);

        str.append("&txt1="+msg);

        // TextUtils.isEmpty is true for both null and "", so in either case id is left out;
        // otherwise "&id=" plus id is added.
        if(!TextUtils.isEmpty(id)){
            str.append("&id="+id);
        }

        str.append("&sign="+MD5.toMD5("uploadAd"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void setHostLine(String name, String num, String id,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Hotline update through uploadAd.
        StringBuffer str=new StringBuffer();
        str.append("uploadAd?");
        str.append("login_name="+name);

        str.append("&hotline="+num);

        // Same optional-id rule as the text ad: a null or empty id adds no id parameter.
        if(!TextUtils.isEmpty(id)){
            str.append("&id="+id);
        }

        str.append("&sign="+MD5.toMD5("uploadAd"+name+Configure.sign_key));
        String url;
        if(config.IsDL){
            url=Api.SJDL_daili+str.toString();
        }else {
            url=Api.SJDL+str.toString();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void GetNews(String search, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // News list from a fixed external base reached through Api.host. search is sent as type,
        // and the only credential is Configure.news_app_key, with no sign.
        String url=Api.host("http://v.juhe.cn/")+"toutiao/index?type="+search+"&key="+Configure.news_app_key;

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);

    }

    @Override
    public void GetNavList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Navigation list from App/navlist.
        StringBuffer str=new StringBuffer();
        str.append("App/navlist?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("navlist"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void GetSj_MeuaList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Merchant categories. The query is signed the user way with phone and agent_id, but the
        // request goes to Api.SJDL.
        StringBuffer str=new StringBuffer();
        str.append("getCate?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("getCate"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.SJDL+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void hottagList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Popular tags from App/hottagList.
        StringBuffer str=new StringBuffer();
        str.append("App/hottagList?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("hottagList"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }

    @Override
    public void getLocalHost(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Welcome-screen data from App/welcome.
        StringBuffer str=new StringBuffer();
        str.append("App/welcome?");
        str.append("phone="+config.phone);
        str.append("&agent_id="+Configure.agent_id);
        str.append("&sign="+MD5.toMD5("welcome"+config.phone+Configure.sign_key+Configure.agent_id));
        String url=Api.BIZ+str.toString();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,url,null,listener,errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1,1));
        requestQueue.add(request);
    }


}
