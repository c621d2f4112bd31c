/*
 * Tracks one signing session and guards every operation with status flags. Guarded methods return
 * 31000101 until ready is set, and otherwise 0 or another status code. The Context constructor
 * sets ready, setMassElement sets configured and setIdentifier sets identifierSet, and checkState
 * needs all three before it looks at the data. Sign, comment and image entries live in the store
 * from SignDataStore.getInstance(), keyed by the caller's ordinal plus 200, 300 or 500. login
 * encrypts the store into the cache under the user id and restore decrypts it back. reset clears
 * data and flags but keeps ready, while release also drops ready, and nothing in this class sets
 * it again.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.json.JsonConverter;
import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.config.PermissionConfig;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.util.codec.BytesEncoder;
import cn.org.bjca.anysign.android.api.core.core.bean.BeanTypes;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.StatusCodes;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

import com.bjca.xinshoushu.utils.EncryptEngine;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AnySignCore {

	/**
	 * 用于标识是初始化状态
	 */
	private boolean initialized;

	/**
	 * 用于标识是可用状态
	 */
	private boolean ready;

	/**
	 * 是否已设置签名数据
	 */
	private boolean configured;

	/**
	 * 是否已设置业务Id
	 */
	private boolean identifierSet;

	/**
	 * Used to launch the signing and comment activities and to reach CacheManager; release sets it
	 * to null.
	 */
	private Context context;

	/**
	 * Obtained from the context in the constructor; restore, reset and release clear its bitmap
	 * and tag.
	 */
	private DrawableCache config;

	/**
	 * 签名参数缓存类
	 */
	private SignDataStore dataStore;

	private SparseArray<FaceSpan[]> imageCache;

	/**
	 * userId and key are set by login before persist runs, and by restore only after a full read;
	 * persist builds the cache key from userId and encrypts with key.
	 */
	private String userId;

	private String key;

	/**
	 * Leaves ready false and dataStore null, so every guarded method returns 31000101, and reset
	 * and release stop at their null check on dataStore.
	 */
	public AnySignCore() {
	}

	protected AnySignCore(Context context) {
		initialized = false;
		ready = false;
		configured = false;
		identifierSet = false;
		imageCache = new SparseArray<FaceSpan[]>();
		this.context = context;
		this.dataStore = SignDataStore.getInstance();
		config = DrawableCache.getInstance(context);
		config.clearCaches();
		ArrayList<String> missingPermissions = config.getMissingPermissions();
		// The warning box is logged only when some permission is missing; the list, null or not,
		// is still handed to PermissionConfig.
		if (missingPermissions != null && missingPermissions.size() != 0) {

			AnySignLogger.logWarning("--------------------------------------------------------");
			AnySignLogger.logWarning(String.format("%-55s|\n",
					"| AnySign requires permissions:"));
			AnySignLogger
					.logWarning(String.format("%-55s|\n",
							"| (lack of any one of those may cause function loss)"));
			AnySignLogger.logWarning("--------------------------------------------------------");
			String log = "";
			for (String s : missingPermissions) {
				// Each name is padded on the right to 55 characters before the bar, so the box
				// edges line up with the header lines.
				log += (String.format("%-55s|\n", "| " + s));
			}
			AnySignLogger.logWarning(log);
			AnySignLogger.logWarning("--------------------------------------------------------");
			AnySignLogger.logMessage(log,true);
		}
		PermissionConfig.setCachedPermissions(missingPermissions);
		ready = true;
	}

	/**
	 * 判断上传的印章数据是否合法
	 */
	protected final int checkState() {
		// Checks run in a fixed order and the first failure wins: ready, identifier, data,
		// sessions, then inputs. Example: a core with data set but no identifier returns 31000202
		// even when no signature exists.
		if (!ready) {
			return 31000101;
		} else if (!identifierSet) {
			return 31000202;
		} else if (!configured) {
			return 31000301;
		} else {
			ArrayList<SignSettings> sessions = dataStore.getSessions();
			boolean signatureAvailable = false;
			for (int i = 0; i < sessions.size(); i++) {
				SignSettings session = sessions.get(i);
				// A session marked for preview but holding no image fails at once, even if a later
				// session is signed.
				if (session.base64Image == null && session.showPreview) {
					return 31000601;
				}
				// At least one session must hold an image and pass the StatusCodes index check;
				// sessions added through addSignItem carry the 200 offset.
				if (session.base64Image != null && StatusCodes.isCode20to29Or200to299(session.signIndex)) {
					signatureAvailable = true;
				}
			}
			if (!signatureAvailable) {
				return 31000602;
			}
			ArrayList<SignItem> inputs = dataStore.getInputs();
			for (int i = 0; i < inputs.size(); i++) {
				SignItem current = inputs.get(i);
				// Only enabled inputs need encoded data; disabled ones are skipped whether or not
				// they carry any.
				if (current.encodedData == null && current.enabled) {
					return 31000601;
				}
			}
		}
		return 0;
	}

	/**
	 * 开始签名，从{@link #dataStore 印章缓存}中，根据传入的印章idx，查找印章图片，启动签名画板，收集签名数据
	 * 
	 * @param signpos
	 *            the mass position
	 */
	protected final int startSignature(int signpos) {
		// Unlike checkState, the identifier is not required before signing starts.
		if (!ready) {
			return 31000101;
		} else if (!configured) {
			return 31000301;
		} else {
			// Shifted to match how addSignItem stored it: ordinal 0 looks for signIndex 200.
			signpos += 200;
			boolean found = false;
			ArrayList<SignSettings> sessions = dataStore.getSessions();
			for (SignSettings session : sessions) {
				if (session.signIndex == signpos) {
					found = true;
					break;
				}
			}
			if (!found) {
				return 31000406;
			} else {
				// SignatureActivity receives the shifted index under the extra "index".
				Intent intent = new Intent(context, SignatureActivity.class);
				intent.putExtra("index", signpos);
				context.startActivity(intent);
				return 0;
			}
		}
	}

	/**
	 * 设置业务标识
	 * 
	 * @param identifier
	 *            business identifier
	 */
	protected final int setIdentifier(String identifier) {
		if (!ready) {
			return 31000101;
		} else if (identifier == null || identifier.equals("")) {
			// Null or empty gives 31000202, the same code checkState returns while no identifier
			// is set; over 20 characters or any Latin letter in either case gives 31000201, so
			// "123456" passes but "A001" fails.
			return 31000202;
		} else if (identifier.length() > 20
				|| Pattern.compile("(?i)[a-z]").matcher(identifier).find()) {
			return 31000201;
		} else {
			// Only an accepted value is stored; a rejected call leaves any earlier identifier and
			// the flag unchanged.
			dataStore.setSessionTag(identifier);
			identifierSet = true;
			return 0;
		}
	}

	/**
	 * 保存用户标识和密钥，并将当前签名数据加密存入缓存
	 * 
	 * @param uid
	 * @param sharedSecret
	 */
	protected final int login(String uid, String sharedSecret) {
		if (!ready) {
			return 31000101;
		} else if (uid == null || sharedSecret == null
				|| (uid.equals("") || sharedSecret.equals(""))) {
			return 31000901;
		} else {
			// Both values stay set even when persist then returns false.
			userId = uid;
			key = sharedSecret;
			// persist returns false when the store has no sessions and no groups, so login before
			// any addSignItem or addCommentItem gives 31000902.
			if (persist()) {
				return 0;
			} else {
				return 31000902;
			}
		}
	}

	protected final int validateKey(String uid) {
		if (!ready) {
			return 31000101;
		} else {
			// Only uid is passed; the stored key is not involved. persist calls the same method
			// with false as its last argument.
			return CacheManager.getInstance(context).checkSuccessTag(uid, true, true);
		}
	}

	protected final Object buildResult() {
		// Any nonzero checkState gives null, so the specific code is only available from
		// checkState itself.
		int status = checkState();
		if (status != 0) {
			return null;
		} else {
			return SignUtils.packSignData(context, config, dataStore);
		}
	}

	protected final boolean checkPermission(String permission) {
		// Looks the name up as a cache key through CacheManager, not through Android's permission
		// APIs.
		return CacheManager.getInstance(context).hasCache(permission);
	}

	/**
	 * 从缓存中解密并恢复签名数据
	 * 
	 * @param uid
	 * @param sharedSecret
	 */
	protected final int restore(String uid, String sharedSecret) {
		if (!ready) {
			return 31000101;
		} else if (uid == null || sharedSecret == null) {
			return 31000903;
		} else {
			try {
				CacheManager manager = CacheManager.getInstance(context);
				JsonConverter jsonUI = new JsonConverter();
				byte[][] records = manager.readAllRecords(uid + "_anysignMemcache");
				if (records == null) {
					return 31000903;
				}
				byte[] secretBytes = sharedSecret.getBytes();
				// Caches are cleared before decoding, so they stay empty even if decoding then
				// fails.
				imageCache.clear();
				config.cacheBitmap(null);
				config.setTag(null);
				SignItemList signs = new SignItemList();
				// Records are read as header/body pairs: 4 records give i = 0 and 2, and with 3
				// records the last one is never read. With no records signs stays empty and 0 is
				// still returned.
				for (int i = 0; i < records.length - 1; i += 2) {
					byte[] s1 = records[i];
					byte[] s2 = records[i + 1];
					// Recombines the two header bytes that persist wrote as (type, type >> 4);
					// BeanTypes maps the code to the class to parse.
					int typeIndex = (((int) s1[0])) | (((int) s1[1]) << 4);
					// The parse result is cast to SignItemList, so any other class throws and ends
					// in the catch.
					signs = (SignItemList) jsonUI.fromJson(new String(EncryptEngine.decrypt(s2, secretBytes)),
							BeanTypes.classForCode(typeIndex));
				}
				// Restored entries overwrite the store by position, not by signIndex, so stored
				// entries beyond the restored count remain.
				if (!signs.getItems().isEmpty()) {
					ArrayList<SignSettings> sessions = signs.getItems();
					for (int i = 0; i < sessions.size(); i++) {
						ArrayList<SignSettings> buffer = dataStore
								.getSessions();
						// Replaces by position; entries past the store's end are appended, so a
						// cache also restores into an empty store.
						if (i < buffer.size()) buffer.set(i, sessions.get(i)); else buffer.add(sessions.get(i));
					}
				}
				if (!signs.getExtraItems().isEmpty()) {
					ArrayList<SignViewConfig> extraItems = signs
							.getExtraItems();
					for (int i = 0; i < extraItems.size(); i++) {
						ArrayList<SignViewConfig> buffer = dataStore
								.getGroups();
						if (i < buffer.size()) buffer.set(i, extraItems.get(i)); else buffer.add(extraItems.get(i));
					}
				}
				// configured and identifierSet are left as they were, so checkState still needs
				// setMassElement and setIdentifier after a restore.
				userId = uid;
				key = sharedSecret;
				ready = true;
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 31000903;
			}
		}
	}

	protected final void reset() {
		// ready stays true, so this instance can be set up again; clearing configured lets
		// setMassElement accept new data.
		configured = false;
		identifierSet = false;
		if (dataStore == null) {
			return;
		}
		dataStore.clearAll();
		imageCache.clear();
		config.cacheBitmap(null);
		config.setTag(null);
	}

	protected final void setListener(SignatureListener listener) {
		SignDataStore.setCallback(listener);
	}

	protected final void release() {
		// Unlike reset, ready is dropped, so every guarded method then returns 31000101.
		ready = false;
		configured = false;
		identifierSet = false;
		if (dataStore == null) {
			return;
		}
		dataStore.clearAll();
		imageCache.clear();
		config.cacheBitmap(null);
		config.setTag(null);
		context = null;
		if (config != null) {
			config.recycle();
		}
	}

	/**
	 * 
	 * @param signpos
	 *            the mass position
	 */
	protected final int startComment(int signpos) {
		if (!ready) {
			return 31000101;
		} else if (!configured) {
			return 31000301;
		} else {
			// Comment ordinals use a 300 offset, matching addCommentItem; CommentActivity gets the
			// shifted value under "MassIndex".
			signpos += 300;
	        boolean found = false;
	        ArrayList<SignViewConfig> sessions = dataStore.getGroups();
	        for(SignViewConfig group:sessions)
	        {
	            if(group.signIndex==signpos){
	            	found = true;
	            	break;
	            }   
	        }
			if (!found) {
				return 31000406;
			} else {
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("MassIndex", signpos);
				context.startActivity(intent);
				return 0;
			}
		}
	}

	/**
	 * 向印章数据直接添加图片
	 * 
	 * @param index
	 *            the ordinal number of the mass, start from 0
	 * @param imageBytes
	 *            the image data of the supplement picture
	 * @param dataType
	 *            the {@link DataType} of the <code>imageBytes</code>
	 * @return 0 on success, otherwise an error code
	 */
	protected final int addImage(int index, byte[] imageBytes, DataType dataType) {
		if (!ready) {
			return 31000101;
		} else {
			// Image ordinals use a 500 offset: index 2 becomes input type 502, which must pass the
			// StatusCodes range check or 31000801 is returned.
			index += 500;
			String format;
			// The data type only chooses the format string kept in signValue; types not listed
			// fall back to image/png, and a null dataType throws NullPointerException at the
			// switch.
			switch (dataType) {
			case IMAGE_JPEG:
				format = "image/jpeg";
				break;
			case IMAGE_PNG:
				format = "image/png";
				break;
			case IMAGE_GIF:
				format = "image/gif";
				break;
			case MEDIA_M4V:
				format = "media/m4v";
				break;
			case MEDIA_MP4:
				format = "media/mp4";
				break;
			case MEDIA_AU:
				format = "media/au";
				break;
			case MEDIA_AIFF:
				format = "media/aiff";
				break;
			case MEDIA_WAVE:
				format = "media/wave";
				break;
			case MEDIA_MIDI:
				format = "media/midi";
				break;
			case MEDIA_3G2:
				format = "media/3g2";
				break;
			case MEDIA_3GP2:
				format = "media/3gp2";
				break;
			case MEDIA_3GP:
				format = "media/3gp";
				break;
			case MEDIA_3GPP:
				format = "media/3gpp";
				break;
			default:
				format = "image/png";
				break;
			}
			if (StatusCodes.isCode50to59Or500to599(index)) {
				ArrayList<SignItem> inputs = dataStore.getInputs();
				int size = inputs.size();
				for (int i = 0; i < size; i++) {
					// An input of the same type is updated in place and keeps its enabled flag;
					// otherwise a new enabled item is appended.
					if (inputs.get(i).type == index) {
						SignItem existing = inputs.get(i);
						existing.encodedData = Base64.encodeToString(imageBytes,
								Base64.NO_WRAP);
						existing.signValue = format;
						return 0;
					}
				}
				SignItem item = new SignItem();
				item.type = index;
				item.signValue = format;
				item.enabled = true;
				item.encodedData = Base64.encodeToString(imageBytes,
						Base64.NO_WRAP);
				inputs.add(item);
				return 0;
			} else {
				return 31000801;
			}
		}
	}

	protected final int addSignatureImage(int ordinal, int width,
			byte[] imageBytes, BioType bioType, DataType dataType) {
		if (!ready) {
			return 31000101;
		} else {
			ArrayList<SignSettings> sessions = dataStore.getSessions();
			// Same 200 offset as addSignItem and startSignature.
			ordinal += 200;
			SignSettings target = null;
			for (SignSettings candidate: sessions)
			{
				if (candidate.signIndex == ordinal) {
					target = candidate;
					break;
				}
			}
			if (target == null) {
				return 31000406;
			} else if (target.base64Image != null) {
				return 31000501;
			} else if (imageBytes == null || imageBytes.length <= 0) {
				return 31000502;
			} else {
				// Encoded with BytesEncoder rather than Base64 as in addImage; the session's own
				// addSignData supplies the result code.
				String encodedImage = BytesEncoder.encode(imageBytes);
				return target.addSignData(target, width, encodedImage, bioType, dataType);
			}
		}
	}

	/**
	 * @param session
	 * @return 返回一个非负,int类型的errorcode
	 */
	protected final int addSignItem(SignSettings session) {
		if (!ready) {
			return 31000101;
		} else if (session.signer == null) {
			return 31000401;
		} else if (session.signRule == null) {
			return 31000402;
		} else {
			switch (session.signRule.mSignRuleType) {
			case TYPE_USE_SERVER_SIDE_CONFIG:
				if (session.signRule.Tid == null
						|| session.signRule.Tid.length() == 0) {
					return 31000410;
				}
				break;
			case TYPE_XYZ:
				// XYZ rules need non-negative edges with Top >= Bottom and Right >= Left: Left 10,
				// Right 100, Bottom 20, Top 80 passes, while Top 10 with Bottom 20 returns
				// 31000409.
				if (session.signRule.XYZRule == null
						|| (session.signRule.XYZRule.Bottom < 0 || session.signRule.XYZRule.Left < 0
								|| session.signRule.XYZRule.Top < 0 || session.signRule.XYZRule.Right < 0)
						|| (session.signRule.XYZRule.Top < session.signRule.XYZRule.Bottom)
						|| session.signRule.XYZRule.Right < session.signRule.XYZRule.Left) {
					return 31000409;
				}
				break;
			case TYPE_KEY_WORD:
				if (session.signRule.kwRule == null
						|| session.signRule.kwRule.KW == null||session.signRule.kwRule.KW.length() == 0) {
					return 31000408;
				}
				break;
			default:
				break;
			}
			// The range check uses the shifted value before the field changes; the caller's object
			// is then shifted in place, so a signIndex of 0 reads 200 afterwards.
			if (StatusCodes.isCode20to29Or200to299(session.signIndex
					+ 200)) {
				ArrayList<SignSettings> sessions = dataStore.getSessions();
				session.signIndex += 200;
				int size = sessions.size();
				// An entry with the same shifted index is replaced at its position; a new index is
				// appended.
				for (int i = 0; i < size; i++) {
					SignSettings existing = sessions.get(i);
					if (existing.signIndex == session.signIndex) {
						sessions.set(i, session);
						return 0;
					}
				}
				sessions.add(session);
				return 0;
			} else {
				return 31000405;
			}
		}
	}

	/**
	 * @param element
	 * @return 返回一个非负,int类型的errorcode
	 */
	protected final int addCommentItem(SignViewConfig element) {
		if (!ready) {
			return 31000101;
		} else if (element.signer == null) {
			return 31000401;
		} else if (element.signRule == null) {
			return 31000402;
		} else {
			switch (element.signRule.mSignRuleType) {
			case TYPE_USE_SERVER_SIDE_CONFIG:
				if (element.signRule.Tid == null
						|| element.signRule.Tid.length() == 0) {
					return 31000410;
				}
				break;
			case TYPE_XYZ:
				if (element.signRule.XYZRule == null
						|| (element.signRule.XYZRule.Bottom < 0 || element.signRule.XYZRule.Left < 0
								|| element.signRule.XYZRule.Top < 0 || element.signRule.XYZRule.Right < 0)
						|| (element.signRule.XYZRule.Top < element.signRule.XYZRule.Bottom)
						|| element.signRule.XYZRule.Right < element.signRule.XYZRule.Left) {
					return 31000409;
				}
				break;
			case TYPE_KEY_WORD:
				if (element.signRule.kwRule == null
						|| element.signRule.kwRule.KW == null||element.signRule.kwRule.KW.length() == 0) {
					return 31000408;
				}
				break;
			default:
				break;
			}
			if (StatusCodes.isCode30to39Or300to399(element.signIndex
					+ 300)) {
				ArrayList<SignViewConfig> groups = dataStore.getGroups();
				element.signIndex += 300;
				int size = groups.size();
				for (int i = 0; i < size; i++) {
					SignViewConfig existing = groups.get(i);
					if (existing.signIndex == element.signIndex) {
						groups.set(i, element);
						return 0;
					}
				}
				groups.add(element);
				return 0;
			} else {
				return 31000405;
			}
		}
	}

	/**
	 * @param element
	 * @return 返回一个非负,int类型的errorcode
	 */
	protected final int setMassElement(SignData element) {
		if (!ready) {
			return 31000101;
		} else if (configured) {
			return 31000302;
		} else if (element == null) {
			return 31000301;
		} else {
			// The element's value becomes the store's session key before the element itself is
			// stored.
			dataStore.setSessionKey(element.getValue());
			ArrayList<SignItem> inputs = dataStore.getInputs();
			int size = inputs.size();
			int i = 0;
			for (; i < size; i++) {
				if (inputs.get(i).type == element.type) {
					inputs.set(i, element);
					break;
				}
			}
			// i reaches size only when no input shares the element's type, so the element is
			// appended.
			if (i == size) {
				inputs.add(element);
			}
			configured = true;
			return 0;
		}
	}

	/**
	 * 将用户数据加密保存至数据文件中
	 * 
	 * @return 数据为空或加密过程出错时返回false
	 */
	private boolean persist() {
		CacheManager manager = CacheManager.getInstance(context);
		SignDataStore store = dataStore;

		
		ArrayList<SignSettings> sessions = store.getSessions();
		ArrayList<SignViewConfig> groups = store.getGroups();

		// With nothing to save, false is returned without touching the cache.
		if (sessions.isEmpty() && groups.isEmpty()) {
			return false;
		} else {
			try {
				JsonConverter jsonUI = new JsonConverter();

				SignItemList signs = new SignItemList();
				if (!sessions.isEmpty()) {
					for (int i = 0; i < sessions.size(); i++) {
						signs.addItem(sessions.get(i));
					}
				}
				if (!groups.isEmpty()) {
					for (int i = 0; i < groups.size(); i++) {
						signs.addExtraItem(groups.get(i));
					}
				}

				manager.checkSuccessTag(userId, true, false);
				// The class code is split over two header bytes, type and type >> 4, which restore
				// recombines.
				int type = BeanTypes.codeForClass(signs.getClass());
				String cont = jsonUI.toJson(signs, signs.getClass());
				// Encrypted with the secret given to login; restore decrypts with the secret it is
				// given.
				byte[] encrypted = EncryptEngine.encrypt(cont.getBytes(), key.getBytes());
				String cacheKey = userId + "_anysignMemcache";
				// Two records are appended under uid_anysignMemcache: the header, then the
				// encrypted JSON (which closes the database). true is returned even when an append
				// reports -1. Because records are appended, restore reads back only the last pair.
				if (-1 == manager.appendCache(cacheKey,
						new byte[] { (byte) (type), (byte) (type >> 4) }, false,
						false)
						|| -1 == manager.appendCache(cacheKey,
								encrypted, false, true)) {
					// 写入结果不影响返回值
				}
				return true;
			} catch (Exception e) {
				// On any exception "1" is written under uid_success_tag, and false makes login
				// return 31000902.
				e.printStackTrace();
				String key = userId + "_success_tag";
				manager.writeCache(key, "1".getBytes(), true, true);
				return false;
			}
		}
	}
}
