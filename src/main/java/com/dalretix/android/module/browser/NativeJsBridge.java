/*
 * Exposes methods that page script calls on SimpleBrowserActivity's WebView: closing the screen,
 * running a loan trial, reading a start time, starting a purchase, logging a button click and
 * fetching truck families. Each method URL-decodes its string argument and parses it as JSON
 * through getParams. Methods that answer read the callback name from that JSON and call it by
 * loading a javascript: URL carrying the URL-encoded result. loanTrial moves its work to the main
 * looper, getTimeInfo posts its reply to the WebView, and getTruckInfo answers from a
 * subscription. The static truckSelect and currentTime are only read here.
 */
package com.dalretix.android.module.browser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.api.VehicleFamilyRepository;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.LoanRefundResult;
import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.loan.apply.LoanApplyActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.util.UrlDecoder;
import com.dalretix.baselibs.util.UrlEncoder;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 提供 webview 原生交互接口
 */
public class NativeJsBridge
{
	/**
	 * Bound to the main looper, so work posted through it runs on the UI thread.
	 */
	Handler handler;
	/**
	 * Sent to the page as 'slide' together with the truck families.
	 */
	public static int truckSelect;
	/**
	 * Start time returned by getTimeInfo; 0 means unset and produces an empty answer.
	 */
	public static long currentTime = 0;
	public NativeJsBridge(SimpleBrowserActivity activity)
	{
		this.activity = activity;
		handler = new Handler(Looper.getMainLooper());
	}
	public SimpleBrowserActivity activity;

	/**
	 * H5 调用 返回网页上一级
	 */
	@JavascriptInterface
	public void back(String param)
	{
		getParams(param);

		// The params are parsed but not used; the call just closes the activity.
		activity.finish();
	}

	/**
	 * H5 调用 点击试算
	 */
	@JavascriptInterface
	public void loanTrial(final String param)
	{
		// Runs on the main thread: it shows the loading dialog and toasts.
		handler.post(new Runnable() { @Override public void run() {
		// Expects JSON whose result field is itself a JSON string holding loanAmount, rate, term
		// and refundType; when result is absent, nothing happens.
		final JSONObject jsonObject=getParams(param);
		String result=jsonObject==null?null:jsonObject.getString("result");
		if(result!=null){
			try{
			JSONObject resultJson= JSON.parseObject(result);
			String loanAmount= resultJson.getString("loanAmount");
			String rate=resultJson.getString("rate");
				// The rate arrives as a percent and is sent as a fraction, so '6' becomes 0.06. A
				// missing or non-numeric rate throws into the catch, which shows the
				// invalid-number toast.
				float ratePercent = Float.parseFloat(rate);
				String term=resultJson.getString("term");
				String refundType=resultJson.getString("refundType");
				activity.showLoading();
				LoanService.loanTrial(loanAmount, String.valueOf(ratePercent/100f), term, refundType)
						.subscribe(new ResponseObserver<LoanRefundResult>(){
							@Override
							public void onSuccess(LoanRefundResult trialResult) {
								super.onSuccess(trialResult);
								activity.dismissLoading();
								// Passes the trial result to the page's callback as JSON.
								returnToWebView(jsonObject, JSON.toJSONString(trialResult));
							}
							@Override
							public void onError(String msg) {
								activity.dismissLoading();
								ToastUtils.showToast(msg);
							}
						});
			}catch (Exception e){
				ToastUtils.showToast("请输入合法的数字");
			}
		}
		}});
	}

	/**
	 * H5 获取开始时间
	 */
	@JavascriptInterface
	public void getTimeInfo(String param)
	{
		final JSONObject jsonObject=getParams(param);
		if(currentTime!=0){
			// The reply goes through the WebView's message queue; for example, currentTime 1700 is
			// sent as '1700'.
			returnToWebViewAsyn(jsonObject,currentTime+"");
		}else {
			returnToWebViewAsyn(jsonObject,"");
		}
	}

	/**
	 * H5 调用 点击立即购买
	 * 车的类型存在与result中
	 */
	@JavascriptInterface
	public void buyCar(String param)
	{
		//进行buy种类统计
		try {
			// Users who are not logged in are sent to login, and the purchase is not started.
			if(!SessionManager.getInstance().isLoggedIn()){
				ActivityNavigator.startActivityClass(activity, LoginActivity.class) ;
				return;
			}
			JSONObject jsonObject=getParams(param);
			String result=jsonObject.getString("result");
			VehicleFamily vehicleFamily=new Gson().fromJson(result,VehicleFamily.class);
			// Family codes 01, 02 and 03 each log their own analytics event; any other code logs
			// nothing but still starts the loan application.
			if("01".equals(vehicleFamily.familyCode)){
				AnalyticsManager.onEvent("010301");
			}
			else if("02".equals(vehicleFamily.familyCode)){
				AnalyticsManager.onEvent("010401");//事件统计H5
			}
			else if("03".equals(vehicleFamily.familyCode)){
				AnalyticsManager.onEvent("010501");//事件统计H5
			}
			// Starts the loan application with the parsed family. Missing params or bad JSON end
			// in the catch, which only prints the stack trace.
			LoanApplyActivity.start(activity,new Gson().fromJson(result,VehicleFamily.class)) ;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * H5 调用 按钮计算统计
	 */
	@JavascriptInterface
	public void clickCalBtn(String param)
	{
		AnalyticsManager.onEvent("010601");//按钮点击
	}

	/**
	 * H5调用 获取车信息
	 */
	@JavascriptInterface
	public void getTruckInfo(String param)
	{
		try
		{
			final JSONObject jsonObject=getParams(param);
			if(jsonObject!=null){
				// 只向H5返回一次结果
				VehicleFamilyRepository.getFamilies().subscribe(new ResponseSubscriber<List<VehicleFamily>>() {
					// Guard flag so that only the first emission or error reaches the page, giving
					// one answer per call.
					boolean hasInit = false;
					@Override public void onNext(List<VehicleFamily> data) {
						if(!hasInit){
							// 返回车型等数据到H5
							JSONObject jsonObject2 = new JSONObject();
							// The reply holds the families under data and truckSelect under slide.
							jsonObject2.put("data", data);
							jsonObject2.put("slide",truckSelect);
							hasInit = true;
							returnToWebView(jsonObject, JSON.toJSONString(jsonObject2));
						}
					}
					@Override public void onError(String s) {
						if(!hasInit){
							hasInit = true;
							// On error, the page's callback receives an empty string.
							returnToWebView(jsonObject, "");
						}
					}
				});
			}
		}catch (Exception e){

		}

	}


	/**
	 * URL-decodes the input as UTF-8 and parses it as JSON, returning null on any failure; for
	 * example, '%7B%22callback%22%3A%22cb%22%7D' gives {callback: cb}.
	 */
	private JSONObject getParams(String params) {
		JSONObject jsonObject = null;
		try
		{
			String result = UrlDecoder.decode(params, "UTF-8") ;
			jsonObject = JSON.parseObject(result) ;
		}
		catch (Exception e)
		{

		}
		return jsonObject;
	}

	/**
	 * 返回回调信息到页面
	 *
	 * @param json 页面传入的参数
	 * @param result 回调数据
	 */
	private void returnToWebView(JSONObject json, String result)
	{
		try
		{
			// Builds javascript:cb('…') from the page's callback name and the URL-encoded result,
			// so the page must decode its argument. A null json ends in the catch, and a missing
			// WebView skips the call.
			String callbackName = json.getString("callback") ;
			String encodedResult = encode(result) ;
			String returnJavascript = "javascript:" + callbackName + "('" + encodedResult + "')" ;
				if(activity.getBrowser()!=null){
					activity.getBrowser().loadUrl(returnJavascript);
				}

		}
		catch (Exception e)
		{
			e.printStackTrace() ;
		}
	}

	private void returnToWebViewAsyn(final JSONObject json, final String returnValue) {
			if(activity.getBrowser()!=null){
				// Posts to the WebView's thread, because this path is reached directly from the
				// bridge thread and loadUrl has to run where the WebView lives.
				activity.getBrowser().post(new Runnable() {
					@Override
					public void run() {
						try {
							String callbackName = json.getString("callback") ;
							String encodedResult = encode(returnValue);
							String returnJavascript = "javascript:" + callbackName + "('" + encodedResult + "')" ;
							if(activity.getBrowser()!=null){
								activity.getBrowser().loadUrl(returnJavascript);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
	}
	private static String encode(String str)
	{
		String result = "";
		try
		{
			// Null becomes an empty string, and an unsupported charset also leaves the empty
			// string.
			result = str == null ? "" : UrlEncoder.encode(str, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return result;
	}
}
