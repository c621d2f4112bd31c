/*
 * Static helpers for the loan flow. Most read or write session state in the default shared
 * preferences through SharedPrefsHelper: the ids under cash_id, speed_id, current_speed_id and
 * tranformValue, the cached ID-card JSON, two booking flags and the saved success list.
 * saveApplyResponse writes the ids from a server response, routeByErrorCode stores speed_id and
 * reads a booking flag to choose a screen, and clearLoanSession resets most of these keys. The
 * other helpers keep no state: they format dates and amounts, toast HTTP error titles, build
 * picker and face-liveness configuration, and finish an activity after a delay.
 */
package com.dalretix.android.module.fregithageloan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.dalretix.android.App;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.activity.CreditFailAcitivity;
import com.dalretix.android.module.fregithageloan.activity.CreditRealLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.DrawingMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightInfoSuppleActivity;
import com.dalretix.android.module.fregithageloan.activity.SignEnsureProtocolActivity;
import com.dalretix.android.module.fregithageloan.activity.UploadStepOneActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitCreditActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitingCreditActivity;
import com.dalretix.android.module.fregithageloan.resp.IdCardInfoResp;
import com.dalretix.android.module.fregithageloan.resp.LoanListResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.view.FreightDialog;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class LoanHelper {

    /**
     * 获取贷款成功列表
     */
    public static String getLoanSuccessListText(Activity activity) {
        // toString returns any stored type as text; when the key is unset, the default empty
        // string comes back.
        String text = SharedPrefsHelper.getInstance().getDefault(activity, "LOAN_SUCCESS_LIST_JSON", "").toString();
        return text;
    }


    /**
     * 保存贷款成功的记录
     */
    public static void saveLoanSuccessItem(Activity activity, List<LoanListResp.LoanSuccessItem> successItems) {
        // When nothing is stored yet, the whole input list is saved. Otherwise only the input's
        // last element is checked by id and appended. Example: stored [A, B] with input [C, D],
        // where D is new, stores [A, B, D]; if D's id matches A or B, nothing is written. The
        // dialog appears only when something is written. In the merge branch an empty input throws
        // on get(size - 1).
        String str = getLoanSuccessJson(activity);
        if (TextUtils.isEmpty(str)) {
            SharedPrefsHelper.getInstance().putDefault(activity, "LOAN_SUCCESS_LIST", new Gson().toJson(successItems));
            FreightDialog.create(activity)
                    .show();
        } else {
            List<LoanListResp.LoanSuccessItem> origins = new Gson().fromJson(str, new TypeToken<List<LoanListResp.LoanSuccessItem>>() {
            }.getType());
            // If the stored text parses to null or an empty list, nothing is saved and no dialog
            // is shown.
            if (origins != null && origins.size() > 0) {
                boolean alreadyExist = false;
                for (LoanListResp.LoanSuccessItem origin : origins) {
                    if (origin.id.equals(successItems.get(successItems.size() - 1).id)) {
                        alreadyExist = true;
                        break;
                    }
                }
                if (!alreadyExist) {
                    origins.add(successItems.get(successItems.size() - 1));
                    SharedPrefsHelper.getInstance().putDefault(activity, "LOAN_SUCCESS_LIST", new Gson().toJson(origins));
                    FreightDialog.create(activity)
                            .show();
                }
            }

        }
    }

    public static String getLoanSuccessJson(Activity activity) {
        // The cast assumes this key always holds a String. LOAN_SUCCESS_LIST_JSON is the entry flag
        // ("FREIGHT"/"APP") other screens store, so the list has a key of its own.
        String str = (String) SharedPrefsHelper.getInstance().getDefault(activity, "LOAN_SUCCESS_LIST", "");
        return str;
    }


    /**
     * 判断是否超过预约贷款次数
     */
    public static boolean isOverBookInCash(Activity activity) {
        // The cast unboxes the stored value and relies on the key having been written as a
        // boolean, as clearLoanSession does.
        boolean isOverLoan = (boolean) SharedPrefsHelper.getInstance().getDefault(activity, "IS_OVER_BOOK_IN_CASH", false);
        return isOverLoan;
    }

    /**
     * 判断是否有预约
     */
    public static boolean isOverBook(Activity activity) {
        boolean isOverBook = (boolean) SharedPrefsHelper.getInstance().getDefault(activity, "IS_OVER_BOOK", false);
        return isOverBook;
    }


    /**
     * 获取婚姻状况
     */
    public static String getMarryState(Activity activity) {
        String maryy_state = SharedPrefsHelper.getInstance().getDefault(activity, "marry_state", "").toString();
        return maryy_state;
    }

    /**
     * 贷款ID
     */
    public static String getCashId(Activity activity) {
        String cash_id = SharedPrefsHelper.getInstance().getDefault(activity, "cash_id", "").toString();
        return cash_id;
    }


    /**
     * 获取速贷
     */
    public static String getSpeedId(Activity activity) {
        String speed_id = SharedPrefsHelper.getInstance().getDefault(activity, "speed_id", "").toString();
        return speed_id;
    }


    /**
     * 获取当前速贷
     */
    public static String getCurrentSpeedId(Activity activity) {
        String speed_id = SharedPrefsHelper.getInstance().getDefault(activity, "current_speed_id", "").toString();
        return speed_id;
    }

    /**
     * 获取授信ID
     */
    public static String getTransformValue(Activity activity) {
        // saveApplyResponse fills this key from the response's creditId.
        String value = SharedPrefsHelper.getInstance().getDefault(activity, "tranformValue", "").toString();
        return value;
    }

    /**
     * 获取 idCardInfo
     */
    public static IdCardInfoResp getIdCardInfo(Activity activity) {
        // Returns null both when nothing is cached and when the stored text is the JSON literal
        // null; malformed JSON makes Gson throw JsonSyntaxException to the caller.
        String idCardInfo = SharedPrefsHelper.getInstance().getDefault(activity, "id_card_info", "").toString();
        IdCardInfoResp resp = null;
        if (!TextUtils.isEmpty(idCardInfo)) {
            resp = new Gson().fromJson(idCardInfo, IdCardInfoResp.class);
            if (resp == null) {
                resp = null;
            }
            return resp;
        }
        return null;
    }

    /**
     * 清除贷款过程中的session
     */
    public static void clearLoanSession(Activity activity) {
        // Strings reset to "" and flags to false, so the matching getters return their defaults
        // afterwards; current_speed_id, marry_state, APPLY_TIME and LOAN_TIME are left as they
        // are.
        SharedPrefsHelper.getInstance().putDefault(activity, "cash_id", "");//修改数据到share中
        SharedPrefsHelper.getInstance().putDefault(activity, "speed_id", "");
        SharedPrefsHelper.getInstance().putDefault(activity, "tranformValue", "");
        SharedPrefsHelper.getInstance().putDefault(activity, "id_card_info", "");
        SharedPrefsHelper.getInstance().putDefault(activity, "IS_OVER_BOOK", false);
        SharedPrefsHelper.getInstance().putDefault(activity, "IS_OVER_BOOK_IN_CASH", false);
        SharedPrefsHelper.getInstance().putDefault(activity, "LOAN_SUCCESS_LIST_JSON", "");
        SharedPrefsHelper.getInstance().putDefault(activity, "LOAN_SUCCESS_LIST", "");

    }

    /**
     * 审查错误码
     */
    public static void routeByErrorCode(Activity activity, String code) {
        // A code that is null or not listed starts nothing. For 30020009 and 30020010, the target
        // depends on the IS_OVER_BOOK_IN_CASH flag. The code is stored as speed_id first:
        // FreightBrowserActivity and WaitCreditActivity show the step it names.
        if (code != null) SharedPrefsHelper.getInstance().putDefault(activity, "speed_id", code);
        // Several codes share a target: FreightBrowserActivity for 30019003 to 30019005 and
        // 30020003, and WaitCreditActivity for 30019009, 30020005 and 30020011.
        if ("30019006".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, CreditRealLimitActivity.class);
        } else if ("30019004".equals(code)
                || "30019003".equals(code)
                || "30019005".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, FreightBrowserActivity.class);
        } else if ("30019009".equals(code) || "30020005".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, WaitCreditActivity.class);
        } else if ("30019002".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, UploadStepOneActivity.class);
        } else if ("30019008".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, FreightInfoSuppleActivity.class);
        } else if ("30020002".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, DrawingMoneyActivity.class);
        } else if ("30020003".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, FreightBrowserActivity.class);
        } else if ("30020008".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, WaitingCreditActivity.class);
        } else if ("30019007".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, CreditFailAcitivity.class);
        } else if ("30020004".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, SignEnsureProtocolActivity.class);
        } else if ("30020009".equals(code)) {
            // A cleared or unset flag goes to FreightBrowserActivity and a set flag to
            // WaitingCreditActivity; 30020010 below makes the same choice.
            if (!isOverBookInCash(activity)) {
                ActivityNavigator.startActivityAnimatedClass(activity, FreightBrowserActivity.class);
            } else {
                ActivityNavigator.startActivityAnimatedClass(activity, WaitingCreditActivity.class);
            }
        } else if ("30020010".equals(code)) {
            if (!isOverBookInCash(activity)) {
                ActivityNavigator.startActivityAnimatedClass(activity, FreightBrowserActivity.class);
            } else {
                ActivityNavigator.startActivityAnimatedClass(activity, WaitingCreditActivity.class);
            }
        } else if ("30020011".equals(code)) {
            ActivityNavigator.startActivityAnimatedClass(activity, WaitCreditActivity.class);
        }
    }





    /**
     * 创建公用的Builder
     */
    public static ISListConfig createImagePickerConfig() {
        // maxNum(1) caps the selection at one image even with multiSelect on; each call builds a
        // new config.
        return new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 是否记住上次选中记录
                .rememberSelected(false)
                .btnBgColor(R.color.blue_3daeff)
                .btnTextColor(Color.WHITE)
                .statusBarColor(R.drawable.bg_title).backResId(R.mipmap.ic_action_back)
                .title("图片").titleColor(Color.WHITE).titleBgDrawable(R.drawable.bg_title)
                .needCrop(false)
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .build();
    }

    /**
     * 处理网络请求返回的错误
     */
    public static void handleHttpError(Throwable throwable) {
        // Only Retrofit HttpException is handled; any other throwable is ignored. The error body
        // is parsed as a JSON object, and its title is toasted unless it is absent, null or
        // contains the fixed text checked below. Reading or parsing failures are printed, not
        // rethrown. errorBody().string() consumes the body, so it can be read only once.
        try {
            if (throwable instanceof HttpException) {
                HttpException ex = (HttpException) throwable;
                if (ex == null || ex.response() == null || ex.response().errorBody() == null)
                    return;
                String errorString = ex.response().errorBody().string();
                JSONObject json = new JSONObject(errorString);
                if (!json.isNull("title") && !json.getString("title").contains("资格")) {
                    ToastUtils.showToast(json.getString("title"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存下一步相关信息
     */
    public static void saveApplyResponse(LoanSpeedResp response, Activity activity) {
        // Each id is written only when present, so a null field keeps the earlier stored value;
        // from loaningList only the first entry's id is kept.
        if (response.loaningList != null && response.loaningList.size() > 0) {
            SharedPrefsHelper.getInstance().putDefault(activity, "cash_id", response.loaningList.get(0).id);
        }
        if (response.nextSpeedId != null) {
            SharedPrefsHelper.getInstance().putDefault(activity, "speed_id", response.nextSpeedId);
        }
        if (response.speedId != null) {
            SharedPrefsHelper.getInstance().putDefault(activity, "current_speed_id", response.speedId);
        }
        if (response.creditId != null) {
            SharedPrefsHelper.getInstance().putDefault(activity, "tranformValue", response.creditId);
        }
    }

    /**
     * 格式化时间，并加8小时
     */
    public static String formatDateTime(String time) {
        // T becomes a space and everything from Z on is cut, so text ending T03:04:05Z parses as
        // 03:04:05 and is returned as 11:04:05 on the same day. parse ignores trailing text after
        // the seconds, such as fractions. Parse failures return "---", and a null time throws
        // before the try.
        String timeResult = time.replace("T", " ");
        if (timeResult.contains("Z")) {
            timeResult = timeResult.substring(0, timeResult.indexOf("Z"));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "---";
        try {
            Date d = format.parse(timeResult);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.HOUR, 8);
            result = format.format(calendar.getTime());

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 除去小数位
     */
    public static String trimDecimals(String origin) {
        // Truncates rather than rounds: 12.99 gives 12. A null origin throws.
        if (origin.contains(".")) {
            origin = origin.substring(0, origin.indexOf("."));
        }
        return origin;
    }

    public static String decimalSuffix(String origin) {
        // Returns the fraction with its dot and pads one digit to two: 12.5 gives .50, 12.25 gives
        // .25 and 12 gives .00. Longer fractions are kept whole, so 12.345 gives .345. A bare
        // trailing dot, as in 12., gives .0, since only one zero is appended.
        if (origin.contains(".")) {
            origin = origin.substring(origin.indexOf("."), origin.length());
            if (origin.length() < 3) {
                origin = origin + "0";
            }
        } else {
            origin = ".00";
        }
        return origin;
    }

    public static String getTodayDate() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Fields are not zero-padded, so month 3, day 5
        // ends in -3-5.
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
    }


    public static String getApplyTime(Activity activity) {
        return SharedPrefsHelper.getInstance().getDefault(activity, "APPLY_TIME", "").toString();
    }

    public static String getLoanTime(Activity activity) {
        return SharedPrefsHelper.getInstance().getDefault(activity, "LOAN_TIME", "").toString();
    }


    /**
     * 延迟关闭
     *
     * @param activity
     */
    public static void finishDelayed(Activity activity) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the activity is finished 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 800);
    }


    /**
     * 判断错误码是否满足条件
     *
     * @param code
     */
    public static boolean isKnownErrorCode(String code) {
        // True for exactly ten 30019 codes; null gives false because equals is called on the
        // literal. 30019010 and 30019001 pass here but start no screen in routeByErrorCode.
        return "30019010".equals(code)
                || "30019001".equals(code)
                || "30019002".equals(code)
                || "30019008".equals(code)
                || "30019003".equals(code)
                || "30019004".equals(code)
                || "30019005".equals(code)
                || "30019009".equals(code)
                || "30019006".equals(code)
                || "30019007".equals(code);
    }


    /**
     * 金额相加
     *
     * @param source
     * @param other
     */
    public static BigDecimal addDecimal(String source, String other) {
        // Exact decimal arithmetic on amount strings: "0.1" plus "0.2" gives exactly 0.3, with the
        // larger of the two scales. Null or non-numeric input throws.
        BigDecimal sourceDecimal = new BigDecimal(source);
        return sourceDecimal.add(new BigDecimal(other));

    }

    /**
     * 金额相减
     *
     * @param source
     * @param other
     */
    public static BigDecimal subtractDecimal(String source, String other) {
        // The result keeps the larger scale: "10.00" minus "0.5" gives 9.50.
        BigDecimal sourceDecimal = new BigDecimal(source);
        return sourceDecimal.subtract(new BigDecimal(other));

    }

    /**
     * 配置人脸识别
     */
    public static void setupFaceConfig(Activity activity) {
        // Clearing first keeps repeated calls from piling up duplicate actions in the shared App
        // list. The SDK config is fetched, changed and set back, so settings not touched here keep
        // their earlier values.
        App.livenessTypeList.clear();
        App.livenessTypeList.add(LivenessTypeEnum.HeadLeftOrRight);
        App.livenessTypeList.add(LivenessTypeEnum.Mouth);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(App.livenessTypeList);
        config.setLivenessRandom(App.isLivenessRandom);
        config.setLivenessRandomCount(2);
        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸pitch,roll,yaw角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸置信度
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 人脸检测使用线程数
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


}
