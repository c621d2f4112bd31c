/*
 * Turns a comma-separated string into a recognition request and maps the reply to a result code
 * string. The constructor fills a SignInfo/TextInfo pair from the OCRCapture settings. recognize
 * adds the split lines and the current capture count, serializes to JSON, sends it through
 * CryptoUtil.request with the capture's appId and parses the reply as a StringPair. A "0" label
 * makes it scan the reply values for the expected string; other labels are passed through when
 * known. isNetworkConnected is a separate static helper.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.org.bjca.anysign.json.JsonConverter;
import cn.org.bjca.anysign.android.api.core.info.CryptoUtil;
import cn.org.bjca.anysign.android.api.core.info.DeviceUtil;
import cn.org.bjca.anysign.android.api.core.info.SignInfo;
import cn.org.bjca.anysign.android.api.core.info.StringPair;
import cn.org.bjca.anysign.android.api.core.info.TextInfo;

/**
 * Singleton that builds one request object in its constructor and reuses it for every recognize
 * call, one call at a time, so state set on it carries over between calls.
 */
public class RecognitionManager {

	/**
	 * volatile lets getInstance's unlocked first check see a fully built instance.
	 */
	private static volatile RecognitionManager instance = null;

	private OCRCapture capture;

	private SignInfo requestData;

	private TextInfo requestParams;

	private String codeTypeOne = "10001";
	private String codeTypeTwo = "10002";
	private String codeTypeThree = "10003";
	private String codeTypeFour = "10011";
	private String codeTypeFive = "10100";
	private String codeTypeSix = "10101";
	private String codeTypeSeven = "10102";
	private String codeUnknown = "-1";
	private String codeSuccess = "0";

	public boolean checkNetwork = true;
	public boolean checkUpdate = true;

	private RecognitionManager() {
		// The field is always null here, so a default OCRCapture is made; a later setCapture
		// changes only what recognize reads again, capture.count and capture.appId, while the
		// values copied here stay.
		if (capture == null) {
			capture = new OCRCapture();
		}
		requestData = new SignInfo();
		requestParams = new TextInfo();
		requestData.version = "1.0";
		requestData.signerName = DeviceUtil.getUUID();
		requestData.signerId = "enckey";
		requestData.signTime = capture.appKey;
		requestData.appId = capture.secret;
		requestParams.type = 1;
		// content is left unset when the language is neither CHS nor CHT.
		if (capture.language == OCRCapture.OcrLanguage.CHS) {
			requestParams.content = "1";
		} else if (capture.language == OCRCapture.OcrLanguage.CHT) {
			requestParams.content = "2";
		}
		requestParams.count = capture.quality;
		requestParams.text = capture.text;
		requestParams.size = capture.count;
		requestData.textInfo = requestParams;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取代表联网状态的NetWorkInfo对象
		if (connectivityManager != null) {
			// Returns true at the first network in CONNECTED state, printing each inspected
			// entry's state and type to standard output; a missing service or empty list gives
			// false.
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	public static RecognitionManager getInstance() {
		if (instance == null) {
			synchronized (RecognitionManager.class) {
				if (instance == null) {
					instance = new RecognitionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * synchronized because every call writes into the one shared request object.
	 */
	public final synchronized String recognize(StringBuilder mStrBuilder, String idNumReg) {
		String strDigital = "";
		String codeData = "";
		// Null or empty input returns a plain message instead of a code.
		if (mStrBuilder != null
				&& (mStrBuilder.toString().equals("") ? false : true)) {
			// Each comma-separated part becomes one line: "a,b" gives two lines.
			requestParams.lines = mStrBuilder.toString().split(",");
			requestParams.size = capture.count;
			requestData.textInfo = requestParams;
			JsonConverter mJsonUI = new JsonConverter();
			String jsonReq = mJsonUI.toJson(requestData,
					SignInfo.class);
			String encJsonReq = (String) CryptoUtil.request(capture.appId,
					jsonReq);
			StringPair result = mJsonUI.fromJson(encJsonReq,
					StringPair.class);
			if (result != null) {
				if (result.label.equals(codeSuccess)) {
					String[] values = result.values;
					// Non-zero values are character codes collected into codeData, and a "0" value
					// ends a segment that is compared with idNumReg. Example: values 49, 50, 0
					// with idNumReg "12" build "12", match, and yield "0"; a segment without a
					// closing "0" is never compared.
					for (int i = 0; i < values.length; i++) {
						if (values[i].equals("0")) {
							if (idNumReg.equals(codeData)) {
								strDigital = codeSuccess;
								break;
							} else {
								codeData = "";
								continue;
							}
						} else {
							codeData += String
									.valueOf((char) Integer.parseInt(values[i]));
						}
					}
					// strDigital is set only on a match inside the loop, so any other outcome
					// becomes "-1".
					if (strDigital.equals(codeSuccess)) {
						strDigital = codeSuccess;
					} else {
						strDigital = codeUnknown;
					}
				} else {
					// The seven known labels are returned unchanged; any other label, like a null
					// reply, gives "-1".
					if (result.label.equals(codeTypeOne)) {
						strDigital = codeTypeOne;
					} else if (result.label.equals(codeTypeTwo)) {
						strDigital = codeTypeTwo;
					} else if (result.label.equals(codeTypeThree)) {
						strDigital = codeTypeThree;
					} else if (result.label.equals(codeTypeFour)) {
						strDigital = codeTypeFour;
					} else if (result.label.equals(codeTypeFive)) {
						strDigital = codeTypeFive;
					} else if (result.label.equals(codeTypeSix)) {
						strDigital = codeTypeSix;
					} else if (result.label.equals(codeTypeSeven)) {
						strDigital = codeTypeSeven;
					} else {
						strDigital = codeUnknown;
					}
				}
			} else {
				strDigital = codeUnknown;
			}
		} else {
			strDigital = "Identification parameter is empty";// 识别集合中参数为空
		}
		return strDigital;
	}

	public final void setCapture(OCRCapture capture) {
		this.capture = capture;
	}
}
