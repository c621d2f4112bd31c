/*
 * Drives one order's in-app payment from token to confirmed result. fetchPayToken gets a pay
 * token, fetchPoundage loads fee items, and showPayDialog offers the channels. The chosen channel
 * goes through submitPayment, which asks the server for trade data and hands it to the Alipay SDK
 * or the WeChat SDK. Alipay reports back through an RxJava Single and WeChat through the event bus
 * into onEvent; both end in pollPayStatus, which reports the outcome and polls until the server
 * confirms or refuses. A static map shared by all instances marks orders in progress for isPaying.
 */
package com.ixsanor.pay;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.ApplyService;
import com.dalretix.android.modellib.data.model.PayOrderResult;
import com.dalretix.android.modellib.data.model.PayStatusInfo;
import com.dalretix.android.modellib.data.model.PayStatusResult;
import com.dalretix.android.modellib.data.model.PayTokenInfo;
import com.dalretix.android.modellib.data.model.PoundageResponse;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.req.PayResultReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.ixsanor.pay.exception.CheckStatusException;
import com.ixsanor.pay.exception.RecheckException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one PayInfo. The fields below carry the token, channel, trade number and
 * poll count between the asynchronous steps, so the steps must run in order on the same instance.
 */
public class PayHelper implements EventListener {
    private BaseLoadingActivity activity;
    private PayInfo payInfo;
    private PayRetryListener payListener;


    /**
     * Channel code chosen in the dialog: "1" for WeChat, "2" for Alipay, "3" for the China pay
     * option. Both submitPayment and its success branch dispatch on it.
     */
    String payType = null;
    /**
     * Static, so every PayHelper shares it. The key is orderNo concatenated with type (orderNo
     * "A100" with type "2" gives "A1002"), and the value is always "true", so only the key's
     * presence matters.
     */
    private static HashMap<String, String> payingMap = new HashMap<>();
    /**
     * Delay between status polls. With maxCheckCount at 18, a payment still pending waits through
     * 18 delays of 10 s, about three minutes, before the 19th answer becomes a timeout.
     */
    private long recheckIntervalMs = 10 * 1000;
    /**
     * Compared with checkCount inside pollPayStatus. The check runs before the status is read, so
     * even a success on the attempt past the limit is reported as a timeout.
     */
    private int maxCheckCount = 18;

    /**
     * Set by fetchPayToken and sent with the trade request and to the China pay handler; it is
     * null until the token call succeeds.
     */
    private String payToken;
    /**
     * Server trade number from getTradeInfo, sent back in announceTradePayResult. It stays null if
     * no trade request has succeeded.
     */
    private String tradeSerialNo;
    /**
     * Reset to zero at each pollPayStatus call and raised once per status answer inside its map
     * step.
     */
    private int checkCount;
    /**
     * WeChat API handle, registered with the given appId in the constructor; launchWxPay sends its
     * PayReq through it.
     */
    final IWXAPI wxApi;

    /*手续费相关*/
    private static boolean usePoundage = true;
    private PayResultCallback payCallback;
    /**
     * Only passed through to PayTypeDialog, where it picks the layout.
     */
    boolean businessMode;

    /**
     * Registers for WEIXIN_PAY_EVENT at once, so the instance, and the activity it holds, stays on
     * the event bus until destroy removes it.
     */
    public PayHelper(BaseLoadingActivity activity, PayInfo payInfo, String appId, boolean businessMode) {
        // Points the Alipay SDK at its online environment before any PayTask is created.
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        this.activity = activity;
        this.payInfo = payInfo;
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(appId);
        EventBus.getInstance().addListener("WEIXIN_PAY_EVENT", this);
        this.businessMode = businessMode;
    }

    /**
     * Optional. When it is unset, a failed Alipay attempt always offers the retry dialog, and
     * success is reported only through payCallback.
     */
    public void setPayListener(PayRetryListener payListener) {
        this.payListener = payListener;
    }

    /** Receives the final result, once the server has confirmed or refused the payment. */
    public void setPayCallback(PayResultCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Entry point of the flow; it does nothing when payInfo is null. On success it stores the
     * token and chains straight into fetchPoundage, so the dialog appears only after both calls
     * succeed. On an error the loading view is hidden, the message is toasted and the flow ends.
     */
    public void fetchPayToken() {
        if (payInfo != null) {
            ApplyService.getPayToken(payInfo.orderNo).subscribe(new ResponseObserver<PayTokenInfo>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    activity.showLoading();
                }

                @Override
                public void onSuccess(PayTokenInfo token) {
                    super.onSuccess(token);
                    activity.dismissLoading();
                    payToken = token.payToken;
                    fetchPoundage(payInfo.payMoney, payInfo.orderNo, payInfo.type, payInfo.periods);
                }

                @Override
                public void onError(String msg) {
                    activity.dismissLoading();
                    ToastUtils.showToast(msg);
                }
            });
        }
    }


    /**
     * Fills the dialog from feeInfo: a fee item with payType "1" sets the normal amount, one with
     * "2" sets the fee-bearing amount, and other items are passed over. Exceptions while building
     * or showing the dialog are printed and swallowed, so the flow just stops.
     */
    private void showPayDialog() {
        try {
            final PayTypeDialog typeDialog = new PayTypeDialog(activity, businessMode);
            // usePoundage is never assigned in this class, so this is the branch taken.
            if (usePoundage) {
                if (feeInfo != null && feeInfo.poundageList != null) {
                    for (int i = 0; i < feeInfo.poundageList.size(); ++i) {
                        PoundageResponse.PoundageItem itemData = feeInfo.poundageList.get(i);
                        if ("1".equals(itemData.payType)) {
                            typeDialog.setAmountInfo(itemData.money, itemData.poundage, itemData.poundageRate);
                        } else if ("2".equals(itemData.payType)) {
                            typeDialog.setPoundageInfo(itemData.money, itemData.poundage, itemData.poundageRate);
                        } else if ("3".equals(itemData.payType)) {
                        }
                    }
                }
            } else {
                typeDialog.setAmount(payInfo.payMoney);
            }
            // Each handler stores the channel code first, because submitPayment and its callback
            // read payType.
            typeDialog.setChoiceListener(new PayChoiceListener() {
                @Override
                public void onAliPaySelected() {
                    payType = "2";
                    if (usePoundage) {
                        // Alipay pays the fee-bearing amount from the "2" item, and WeChat below
                        // pays the normal amount from the "1" item. If no such item arrived, the
                        // amount passed is null.
                        submitPayment(typeDialog.poundageAmount);
                    } else {
                        submitPayment(payInfo.payMoney);
                    }
                }

                @Override
                public void onWxPaySelected() {
                    payType = "1";
                    if (usePoundage) {
                        submitPayment(typeDialog.normalAmount);
                    } else {
                        submitPayment(payInfo.payMoney);
                    }
                }

                @Override
                public void onChinaPaySelected() {
                    // This choice passes the money, the token and the order serialized by fastjson
                    // to the activity's selectedChinaPay handler without calling submitPayment, so
                    // no paying mark is set.
                    payType = "3";
                    if (activity.selectedChinaPay != null) {
                        activity.selectedChinaPay.onResult(payInfo.payMoney, payToken, JSON.toJSONString(payInfo));
                    }
                }
            });
            typeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the order as paying before asking the server for trade data, so isPaying is true while
     * the request is in flight. On success the returned data string goes to the SDK matching
     * payType, and a null data string is toasted and reported as failed through pollPayStatus. On
     * an error the paying mark is cleared, which also sends PAY_FINISH_EVENT.
     */
    private void submitPayment(final String amount) {
        markPaying(payInfo);
        XLog.d("totalPeriods ==== " + payInfo.totalPeriods);
        ApplyService.getTradeInfo(payInfo.type,
                payInfo.orderNo, payInfo.contactNo, payInfo.periods,
                payToken, payType, amount, payInfo.payEndDate,
                payInfo.plateNos, payInfo.payList, payInfo.totalPeriods, payInfo.marginStep, payInfo.isPenalty)
                .subscribe(new ResponseObserver<PayOrderResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        activity.showLoading();
                    }

                    @Override
                    public void onSuccess(PayOrderResult orderResult) {
                        super.onSuccess(orderResult);
                        activity.dismissLoading();
                        // Stored even when data is null, so the failure report below still carries
                        // the trade number.
                        tradeSerialNo = orderResult.orderNo;
                        if (orderResult.data != null) {
                            String payData = orderResult.data;
                            if ("2".equals(payType)) {
                                launchAliPay(payData);
                            } else if ("1".equals(payType)) {
                                launchWxPay(payData);
                            } else if ("3".equals(payType)) {
                                if (activity.selectedChinaPay != null) {
                                    activity.selectedChinaPay.onResult(payInfo.payMoney, payToken, JSON.toJSONString(payInfo));
                                }
                            }
                        } else {
                            ToastUtils.showToast("订单获取失败");
                            pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        activity.dismissLoading();
                        ToastUtils.showToast(msg);
                        tradeSerialNo = "";
                        clearPaying(payInfo);
                        if (tradeSerialNo != null) {
                        }
                    }
                });
    }

    /**
     * Last WeChat payload, kept so that a cancel event can offer the same payment again through
     * showWxRetryDialog.
     */
    String wxPayData;

    /**
     * Builds the PayReq from the server's query-string payload; packageValue is fixed instead of
     * being read from it. If sendReq returns false, the order is reported as failed at once.
     * Otherwise the result arrives later through onEvent.
     */
    private void launchWxPay(String payData) {
        wxPayData = payData;
        HashMap<String, String> signPair = parseQueryString(payData);
        PayReq req = new PayReq();
        req.appId = signPair.get("appid");
        req.partnerId = signPair.get("partnerid");
        req.prepayId = signPair.get("prepayid");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = signPair.get("noncestr");
        req.timeStamp = signPair.get("timestamp");
        req.sign = signPair.get("sign");
        if (!wxApi.sendReq(req)) {
            pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
            ToastUtils.showToast("请检查是否安装微信，或者尝试使用其他付款方式");
        }
    }

    /**
     * Splits on '&' and then on the first '=' of each part. Parts with no '=', with '=' first, or
     * with '=' last are skipped, and values are not URL-decoded: "appid=x&=y&sign=" gives only
     * {appid=x}. A repeated key keeps its last value.
     */
    private HashMap<String, String> parseQueryString(String queryString) {
        HashMap<String, String> retMap = new HashMap<>();
        String[] strings = queryString.split("&");
        for (int i = 0; i < strings.length; ++i) {
            String kv = strings[i];
            int splitter = kv.indexOf("=");
            if (splitter <= 0 || splitter >= kv.length() - 1)
                continue;
            try {
                retMap.put(kv.substring(0, splitter), kv.substring(splitter + 1));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return retMap;
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler and the
     * outcome is observed on the main thread. A status of "9000" emits the SDK result; any other
     * status becomes an error whose message is that status.
     */
    private void launchAliPay(final String payData) {
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                PayTask aliPay = new PayTask(activity);
                Map<String, String> result = aliPay.payV2(payData, true);
                AliPayResult payResult = new AliPayResult(result);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    emitter.onSuccess(payResult.getResult());
                } else {
                    emitter.onError(new Throwable(resultStatus));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        activity.showLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        XLog.d("支付宝支付成功：" + s);
                        if (payListener != null) {
                            payListener.onSuccess();
                        }
                        // Success from the SDK is not final: the server is told, then polled for
                        // confirmation.
                        pollPayStatus(PayResultReq.PAY_STATUS_SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        XLog.d("支付宝支付失败：" + "status = " + e.getMessage());
                        // With no listener the retry dialog is always offered; with one, its
                        // shouldRetry answer decides.
                        if (payListener == null || payListener.shouldRetry()) {
                            showRetryDialog(payData);
                        }
                    }
                });
    }

    /**
     * Only the null check uses the argument. The key is built from the field payInfo, in the same
     * orderNo+type form that isPaying looks up.
     */
    private void markPaying(PayInfo payInfo) {
        if (payInfo != null) {
            payingMap.put(this.payInfo.orderNo + this.payInfo.type, "true");
        }
    }

    /**
     * Removes the mark and broadcasts PAY_FINISH_EVENT with the same key. pollPayStatus may call
     * it both at its start and at its end, so listeners can see the event twice for one attempt.
     */
    private void clearPaying(PayInfo payInfo) {
        if (payInfo != null) {
            payingMap.remove(this.payInfo.orderNo + this.payInfo.type);
            EventBus.getInstance().sendEvent("PAY_FINISH_EVENT", this.payInfo.orderNo + this.payInfo.type);
        }
    }

    /**
     * Used by queryRepayStatus; unlike clearPaying, it sends no event.
     */
    private static void removePaying(String orderNo, String type) {
        payingMap.remove(orderNo + type);
    }

    public static boolean isPaying(String orderNo, String type) {
        return payingMap.containsKey(orderNo + type);
    }

    /**
     * Tells the server the client-side outcome, then reads the server's answer. Status "0" throws
     * RecheckException, which retryWhen turns into a 10 s timer and a resubscribe; "1" succeeds.
     * Any other status, or passing maxCheckCount, throws CheckStatusException, which, like
     * ApiError, is passed on without retry; any other throwable also waits and retries.
     */
    private void pollPayStatus(String payStatus) {
        checkCount = 0;
        // Failed or cancelled attempts drop the paying mark at once, before the server answers.
        if (PayResultReq.PAY_STATUS_FAILED.equals(payStatus) || PayResultReq.PAY_STATUS_CANCEL.equals(payStatus)) {
            clearPaying(payInfo);
        }
        if (payInfo != null) {
            ApplyService.announceTradePayResult(this.payInfo.orderNo, tradeSerialNo,
                    payStatus, payInfo.periods,
                    payInfo.type, payInfo.marginStep)
                    .map(new Function<Object, SingletonInstance>() {
                        @Override
                        public SingletonInstance apply(Object o) throws Exception {
                            PayHelper.this.checkCount++;
                            if (PayHelper.this.checkCount > maxCheckCount) {
                                throw new CheckStatusException("查询超时，请稍后确认是否完成支付");
                            }
                            PayStatusInfo result = (PayStatusInfo) o;
                            if ("0".equals(result.payStatus)) {
                                throw new RecheckException();
                            }
                            if ("1".equals(result.payStatus)) {
                                return SingletonInstance.getInstance();
                            } else {
                                throw new CheckStatusException("支付失败");
                            }
                        }
                    }).retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                @Override
                public Publisher<?> apply(Flowable<Throwable> errors) throws Exception {
                    return errors.flatMap(new Function<Throwable, Publisher<?>>() {
                        @Override
                        public Publisher<?> apply(Throwable throwable) throws Exception {
                            if (throwable instanceof ApiError || throwable instanceof CheckStatusException) {
                                return Flowable.error(throwable);
                            } else {
                                XLog.d(throwable.getClass().getSimpleName() + ", 准备第" + checkCount + "次轮询===================================");
                                return Flowable.timer(recheckIntervalMs, TimeUnit.MILLISECONDS);
                            }
                        }
                    });
                }
            }).subscribe(new ResponseObserver<SingletonInstance>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                }

                @Override
                public void onSuccess(SingletonInstance result) {
                    super.onSuccess(result);
                    // Both outcomes clear the mark and send PAY_FINISH_EVENT before payCallback
                    // runs.
                    clearPaying(payInfo);
                    if (payCallback != null) {
                        payCallback.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    clearPaying(payInfo);
                    if (payCallback != null) {
                        payCallback.onPayFailed();
                    }
                }

                // String errors are only logged; payCallback is not called from here.
                @Override
                public void onError(String s) {
                    Log.e("PayHelper", s);
                }
            });
        }
    }

    /**
     * Non-cancelable dialog. "否" reports a cancel and "是" starts Alipay again with the same
     * payload. If the activity is gone or finishing, no dialog is shown and the attempt is
     * reported as failed.
     */
    private void showRetryDialog(final String payData) {
        if (activity != null && !activity.isFinishing()) {
            new CommonDialog.CommonDialogBuilder(activity)
                    .setTitle("支付未成功，是否重新支付？").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("否", new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog dialog) {
                            dialog.dismiss();
                            pollPayStatus(PayResultReq.PAY_STATUS_CANCEL);
                        }
                    })
                    .setPositiveButton("是", new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog dialog) {
                            dialog.dismiss();
                            launchAliPay(payData);
                        }
                    }).show();
        } else {
            pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
        }
    }

    /**
     * Same as showRetryDialog, except that the retry goes through launchWxPay.
     */
    private void showWxRetryDialog(final String payData) {
        if (activity != null && !activity.isFinishing()) {
            new CommonDialog.CommonDialogBuilder(activity)
                    .setTitle("支付未成功，是否重新支付？").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("否", new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog dialog) {
                            dialog.dismiss();
                            pollPayStatus(PayResultReq.PAY_STATUS_CANCEL);
                        }
                    })
                    .setPositiveButton("是", new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog dialog) {
                            dialog.dismiss();
                            launchWxPay(payData);
                        }
                    }).show();
        } else {
            pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
        }
    }

    /**
     * Fee answer from fetchPoundage. showPayDialog reads it, so it is set before the dialog is
     * built.
     */
    PoundageResponse feeInfo;

    /**
     * Asks the server for fee items for the order's amount, type and periods. Success stores them
     * and opens the dialog; an error is toasted and the flow stops there.
     */
    private void fetchPoundage(String totalAmount, String orderNo, String type, String periods) {
        ApplyService.queryPoundage(totalAmount, orderNo, type, periods)
                .subscribe(new ResponseObserver<PoundageResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        activity.showLoading();
                    }

                    @Override
                    public void onSuccess(PoundageResponse fee) {
                        super.onSuccess(fee);
                        feeInfo = fee;
                        activity.dismissLoading();
                        showPayDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        activity.dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }


    /**
     * Called by checkPendingRepay only when no repayment is in progress.
     */
    public interface RepayCallback {
        void onNoPendingPay();
    }

    /**
     * Unregisters from the event bus and drops the activity and both listeners; callbacks that run
     * afterwards find them null.
     */
    public void destroy() {
        EventBus.getInstance().removeListener("WEIXIN_PAY_EVENT", this);
        activity = null;
        payListener = null;
        payCallback = null;
    }

    /**
     * Handles WeChat results posted on WEIXIN_PAY_EVENT, told apart by the extra string. Success
     * reports to the server and polls; failure reports a failure. Cancel offers the retry dialog
     * 200 ms later when a payload was sent, and reports a failure when the activity is already
     * gone. Other extras are ignored.
     */
    @Override
    public void onEvent(String type, Object extra) {
        if ("WEIXIN_PAY_SUCCESS".equals(extra)) {
            pollPayStatus(PayResultReq.PAY_STATUS_SUCCESS);
            if (payListener != null) {
                payListener.onSuccess();
            }
        } else if ("WEIXIN_PAY_FAILED".equals(extra)) {
            pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
            if (activity != null) {
                activity.dismissLoading();
            }
            if (payListener != null) {
                // The return value is ignored here; the call only notifies the listener.
                payListener.shouldRetry();
            }
        } else if ("WEIXIN_PAY_CANCELED".equals(extra)) {
            if (wxPayData != null) {
                EventBus.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWxRetryDialog(wxPayData);
                    }
                }, 200L);
            }
            if (payListener != null) {
                payListener.shouldRetry();
            }
            if (activity != null) {
                activity.dismissLoading();
            } else {
                pollPayStatus(PayResultReq.PAY_STATUS_FAILED);
            }
        }
    }

    /**
     * Asks the server for the order's status with type "1", unsubscribing when the activity is
     * destroyed. Status "1" means a repayment is still processing, and only a toast is shown. Any
     * other status lets the caller go on through onNoPendingPay; errors are toasted and the
     * callback is not called.
     */
    public static void checkPendingRepay(BaseLoadingActivity activity, final String orderNo, final RepayCallback callback) {
        ApplyService.queryPayStatus(orderNo, "1")
                .compose(activity.<PayStatusResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<PayStatusResult>() {
                    @Override
                    public void onSuccess(PayStatusResult payStatusResult) {
                        super.onSuccess(payStatusResult);
                        if ("1".equals(payStatusResult.payStatus)) {
                            ToastUtils.showToast("您的还款正在处理中，稍候再试");
                        } else {
                            if (callback != null) {
                                callback.onNoPendingPay();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Returns the status Single for the caller to subscribe to. On any successful answer, whatever
     * its status, the local paying mark for orderNo+type is removed.
     */
    public static Single<PayStatusResult> queryRepayStatus(final String orderNo, final String type) {
        return ApplyService.queryPayStatus(orderNo, type)
                .doOnSuccess(new Consumer<PayStatusResult>() {
                    @Override
                    public void accept(PayStatusResult payStatusResult) throws Exception {
                        removePaying(orderNo, type);
                    }
                });
    }
}
