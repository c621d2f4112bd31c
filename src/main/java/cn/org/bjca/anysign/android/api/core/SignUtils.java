/*
 * Builds and packs signing request data. createSignRequest writes signer and image fields into a
 * new SignBundle, and fillSignRequest writes the same fields into a given bundle, creating only
 * the parts that are missing. packSignData gathers a SignDataStore's sessions, groups, inputs and
 * tags into a request, encrypts its JSON and wraps it in a SignatureRequest. format strips
 * characters matched by a fixed character class.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.bjca.xinshoushu.utils.EncryptEngine;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.core.bean.CertBean;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Nonce;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.ScreenInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignBundle;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignHeader;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignImageInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignLimit;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignRequest;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureRequest;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.StrokeData;
import cn.org.bjca.anysign.android.api.core.SignatureGridView.CellGrid;
import cn.org.bjca.anysign.android.api.core.util.codec.BytesEncoder;

public class SignUtils {

    /**
     * Each call returns a fresh bundle with new limit, header, stroke data and screen info; the
     * signer's idNumber and cardTypeCode become docId and docName.
     */
    public static final SignBundle createSignRequest(Signer signer, int viewHeight, String docData, int type, int imageWidth, int imageHeight) {
        SignBundle stroke = new SignBundle();
        stroke.limit = new SignLimit();
        stroke.header = new SignHeader();
        stroke.header.strokeData = new StrokeData();
        stroke.header.docId = signer.idNumber;
        stroke.header.docName = signer.cardTypeCode;
        if (stroke.header.strokeData.strokeInfo == null) {
            stroke.header.strokeData.strokeInfo = new SignImageInfo();
        }
        SignImageInfo imageInfo = stroke.header.strokeData.strokeInfo;
        // Masking with 0xffffff keeps the low 24 bits, so a negative value still prints as
        // non-negative; for example, -1 becomes "16777215".
        imageInfo.imageName = Integer.toString(0xffffff & viewHeight);
        imageInfo.imageId = CellGrid.encodeText(docData);
        // The type is stored as decimal text, so 3 becomes "3".
        imageInfo.imageUrl = String.valueOf(type);
        imageInfo.screenInfo = new ScreenInfo();
        imageInfo.screenInfo.width = 99999;
        imageInfo.screenInfo.height = 99999;
        imageInfo.screenInfo.buildId = Build.ID;
        imageInfo.screenInfo.model = "ANDROID_PAD_" + Build.MODEL;
        imageInfo.screenInfo.density = "Android_miniCoreV2.3.2";

        imageInfo.screenInfo.resolution = "1024";
        imageInfo.screenInfo.manufacturer = "1024";


        // The size limits come from the image size arguments, not from viewHeight.
        imageInfo.maxWidth = imageWidth;
        imageInfo.maxHeight = imageHeight;
        return stroke;
    }


    /**
     * Returns the packed request's JSON, or null when any step throws; the stack trace is printed
     * and no exception escapes.
     */
    public static final String packSignData(Context ctx, DrawableCache theme, SignDataStore signdata) {

        cn.org.bjca.wsecx.a_2 xor = BytesEncoder.getSecurityEngine(ctx);
        SignatureRequest sign = new SignatureRequest();
        SignRequest request = new SignRequest();

        try {
            byte[] aesSessionKey = xor.X(24);

            // the derived key both goes into the envelope and encrypts the request payload
            byte[] encodeCert = xor.O(aesSessionKey);

            String serverCert = theme.getServerCert();
            String tempSignerName = xor.d(encodeCert, serverCert);


            sign.protocolVersion = "4.7";
            sign.signName = tempSignerName;
            sign.signId = xor.a(serverCert, (byte) 2);


            // The session key is used both as the title and, digested, as the subtitle; a null key
            // throws here and the method returns null.
            request.title = signdata.getSessionKey();
            request.subtitle = BytesEncoder.digest(signdata.getSessionKey().getBytes());

            request.expire = signdata.getSessionTag();
            // The store's entries are cleared and refilled on each call, sessions first and then
            // groups, so repeated calls don't accumulate entries; an element that is not a
            // SignBase fails the cast and yields null.
            signdata.getEntries().clear();

            List mSessionList = signdata.getSessions();
            for (int i = 0; i < mSessionList.size(); i++) {
                signdata.getEntries().add((SignBase) mSessionList.get(i));
            }


            List mGroupList = signdata.getGroups();
            for (int i = 0; i < mGroupList.size(); i++) {
                signdata.getEntries().add((SignBase) mGroupList.get(i));
            }

            ArrayList<SignBase> temp = new ArrayList<SignBase>();
            ArrayList<SignBase> listEntry = signdata.getEntries();

            // Only entries with a non-null base64Image go into textList; the others stay in the
            // store but are left out of the request.
            for (SignBase action : listEntry) {
                if (action.base64Image != null) {
                    temp.add(action);
                }
            }

            request.textList = temp;
            request.imageList = signdata.getInputs();
            request.fileList = signdata.getTags();
            request.nonce = new Nonce();

            // readonly is set to true only when tags exist; otherwise it keeps the new
            // SignRequest's default.
            if (signdata.getTags() != null && signdata.getTags().size() > 0) {
                request.readonly = true;
            }


            // The request JSON is encoded as UTF-8 before encryption with encodeCert, and the
            // result becomes Base64 without line breaks.
            byte[] encRequest = EncryptEngine.e(request.toJson().getBytes("UTF-8"), encodeCert);
            sign.signData = Base64.encodeToString(encRequest, Base64.NO_WRAP);


            // The checksum covers the Base64 text of signData, read with the default charset, so
            // it must come after signData is set.
            sign.certBean = new CertBean();
            sign.certBean.certId = "CRC32";
            sign.certBean.certName = BytesEncoder.crc32(sign.signData.getBytes());

            return sign.toJson();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Fills an existing request in place and creates only the missing parts. An existing
     * limit, header or stroke data is kept.
     */
    public static final void fillSignRequest(Signer mSigner, SignBundle xshs, int signatureIndex, String signatureText, int signatureStage, int viewWidth, int viewHeight) {
        // Unlike createSignRequest, this reuses existing parts, but screenInfo is always replaced
        // and docId, docName and the image fields are overwritten.
        if (xshs.limit == null) {
            xshs.limit = new SignLimit();
        }

        if (xshs.header == null) {
            xshs.header = new SignHeader();
        }

        xshs.header.docId = mSigner.idNumber;
        xshs.header.docName = mSigner.cardTypeCode;

        if (xshs.header.strokeData == null) {
            xshs.header.strokeData = new StrokeData();
        }

        if (xshs.header.strokeData.strokeInfo == null) {
            xshs.header.strokeData.strokeInfo = new SignImageInfo();
        }

        SignImageInfo imageInfo = xshs.header.strokeData.strokeInfo;
        // The same 24-bit mask applies; for example, index 5 gives "5" and -1 gives "16777215".
        imageInfo.imageName = Integer.toString(0xffffff & signatureIndex);
        imageInfo.imageId = CellGrid.encodeText(signatureText);
        imageInfo.imageUrl = String.valueOf(signatureStage);
        imageInfo.screenInfo = new ScreenInfo();

        imageInfo.screenInfo.width = 99999;
        imageInfo.screenInfo.height = 99999;

        imageInfo.screenInfo.buildId = Build.ID;

        imageInfo.screenInfo.model = "ANDROID_PAD_" + Build.MODEL;
        imageInfo.screenInfo.density = "Android_miniCoreV2.3.0";

        imageInfo.screenInfo.resolution = "1024";
        imageInfo.screenInfo.manufacturer = "1024";

        // Here the limits take the view's width and height.
        imageInfo.maxWidth = viewWidth;
        imageInfo.maxHeight = viewHeight;
    }

    /**
     * Replaces every character matched by the bracketed class, which includes ASCII and full-width
     * punctuation, with nothing; a null argument throws NullPointerException.
     */
    public static String format(String regex) {
        String restring = regex.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        return restring;
    }


}
