/*
 * Runs the credit application as separate stages for the new customer. Each test seeds her freight
 * record at a different status through signInAt and resumes the flow from there. Screens are
 * driven through the shared helpers. The outcome is checked on both sides: the app side through
 * toasts, started intents and stored preferences, and the server side through server.data(), which
 * holds the live record the app's requests changed. Partner H5 pages are submitted over HTTP with
 * submitPage, because the WebView shadow does not load them. The server's answer is then passed to
 * the page's bridge.
 */
package com.dalretix.android.module.fregithageloan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalretix.android.module.fregithageloan.activity.CreditFailAcitivity;
import com.dalretix.android.module.fregithageloan.activity.CreditRealLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightInfoSuppleActivity;
import com.dalretix.android.module.fregithageloan.activity.UploadStepOneActivity;
import com.dalretix.android.module.fregithageloan.activity.UploadStepTwoActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitCreditActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: applying for credit, from the freight tab through the ID card, contacts, documents and partner pages to the audit. */
public class CreditApplicationTest extends FreightTestSupport {

    /** 李华 signed in, her freight record at this step. */
    private void signInAt(String speed) throws Exception {
        // The edit runs on the parsed data before the server starts. A null status leaves the
        // record untouched, so that test starts with nothing applied.
        signIn(NEW_PHONE, data -> {
            if (speed == null) return;
            JsonObject f = freight(data, NEW_ID);
            f.addProperty("speed", speed);
            f.addProperty("creditId", "CR2026001");
        });
    }

    private String serverSpeed() {
        // Reads the server's freight map, keyed by ID number, so it reflects status changes made
        // by the app's requests.
        return server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).get("speed").getAsString();
    }

    /** The main page's freight tab, once its credit-limit card shows the limit. */
    private Activity limitPage() throws Exception {
        Activity main = freightTab();
        // The card shows this figure only once the server's pre-credit has loaded, so it marks the
        // tab as ready.
        waitFor(() -> "300,000.00".equals(text(main, R.id.tv_freight_limit)));
        return main;
    }

    @Test
    public void applyingOpensTheIdCardStepWhereOcrIsRefused() throws Exception {
        signInAt(null);
        Activity limit = limitPage();
        // a first application asks for the agreements to be ticked
        click(limit, R.id.tv_freight_go_borrow);
        // Without the agreements ticked, the first click only raises this toast and starts
        // nothing.
        assertEquals("请阅读并同意运费贷相关协议!", toast());
        click(limit, R.id.cb_freight_agree_protocol);
        click(limit, R.id.tv_freight_go_borrow);
        Intent next = started(limit, UploadStepOneActivity.class);
        // The credit id the server created must be the one the app stored under "tranformValue".
        assertEquals(server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).get("creditId").getAsString(), pref("tranformValue"));
        assertEquals("30019002", serverSpeed());

        Activity idCard = start(next);
        // Permissions are granted before the tap, because the test expects the click to start the
        // camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(idCard, R.id.rl_freight_idcard_front_side);
        ShadowActivity.IntentForResult camera = shadowOf(idCard).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals("IDCardFront", camera.intent.getStringExtra("contentType"));
        // The result carries the same content type the camera was asked for; idle() lets the
        // activity handle it.
        shadowOf(idCard).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        idle();

        // recognition needs the OCR licence, which is refused: no photo counts as taken
        click(idCard, R.id.tv_freight_to_next);
        assertEquals("请上传身份证照片", toast());
        // The refused step must leave the server status where applying put it.
        assertEquals("30019002", serverSpeed());
    }

    @Test
    public void contactFormAndHouseholdBookLeadToThePartnerPages() throws Exception {
        signInAt("30019008");
        Activity limit = limitPage();
        click(limit, R.id.tv_freight_go_borrow);
        Activity form = start(started(limit, FreightInfoSuppleActivity.class));
        // Opening the form copies the server status into the "speed_id" preference.
        assertEquals("30019008", pref("speed_id"));

        pick(form, R.id.tv_fre_user_marry, 0); // 未婚: the emergency contact form
        assertEquals("未婚", text(form, R.id.tv_fre_user_marry));
        ((EditText) form.findViewById(R.id.et_fre_user_name)).setText("李强");
        pick(form, R.id.tv_user_relation_ship, 0);
        assertEquals("父母", text(form, R.id.tv_user_relation_ship));
        ((EditText) form.findViewById(R.id.et_fre_user_phone)).setText(NEW_PHONE);
        // One index per wheel shown (province, city and district); the three names are joined into
        // the address field.
        pick(form, R.id.tv_danger_user_address, 0, 0, 0);
        assertEquals("北京市北京市朝阳区", ((EditText) form.findViewById(R.id.et_fre_user_address)).getText().toString());

        click(form, R.id.tv_freight_info_next);
        // The contact's phone may not equal the sign-in phone.
        assertEquals("不能输入本人的手机号", toast());
        ((EditText) form.findViewById(R.id.et_fre_user_phone)).setText("13900001111");
        click(form, R.id.tv_freight_info_next);
        Intent next = started(form, UploadStepTwoActivity.class);
        assertEquals("本贷款由示例机构提供！", toast());
        JsonObject contact = server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).getAsJsonObject("contact");
        // The server stores codes, not the labels picked, for the relation and the marital status.
        assertEquals("30038001", contact.get("linkType").getAsString());
        assertEquals("11029001", contact.get("maritalStatus").getAsString());
        assertEquals("30019003", serverSpeed());

        // household book: three photos from the gallery (unmarried: no marriage certificate)
        Activity upload = start(next);
        // The marriage-certificate section stays hidden for the unmarried choice made above.
        assertEquals(android.view.View.GONE, upload.findViewById(R.id.ll_freight_upload_marry).getVisibility());
        // Gallery results must name a file that exists, so the bytes of the literal below are
        // written to the cache directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "household.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        }
        click(upload, R.id.tv_freight_upload_file);
        // Submitting before any photo is picked gives this toast and starts nothing.
        assertEquals("请上传户口本", toast());
        for (int id : new int[]{R.id.iv_upload_house_hold_main, R.id.iv_upload_house_hold_self, R.id.iv_upload_house_hold_add}) {
            click(upload, id);
            clickDialog("从相册选择");
            ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
            // The same launch is also queued as a plain started activity. Draining it keeps it
            // from being what the later started() check finds.
            shadowOf(upload).getNextStartedActivity();
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getAbsolutePath());
            // The picker hands back paths in a "result" string list; each slot gets the same file.
            shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
            idle();
        }
        click(upload, R.id.tv_freight_upload_file);
        started(upload, FreightBrowserActivity.class);
        assertEquals("30019003", pref("speed_id"));
        JsonArray docs = server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).getAsJsonArray("docs");
        // The household book is stored as the first document entry, holding all three files.
        assertEquals("9003", docs.get(0).getAsJsonObject().get("docId").getAsString());
        assertEquals(3, docs.get(0).getAsJsonObject().getAsJsonArray("files").size());
    }

    @Test
    public void partnerPagesLeadToTheAuditWhichGrantsTheLimit() throws Exception {
        signInAt("30019003");
        // The preferences are set to match the seeded record, as the earlier steps would have left
        // them.
        setPref("speed_id", "30019003");
        setPref("tranformValue", "CR2026001");
        Activity browser = open(FreightBrowserActivity.class);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        js(web, "local_obj", "showSource", submitPage(waitForPage(web, "h5/fls"))); // 信息提交成功 -> the contract page
        String amp = waitForPage(web, "h5/amp");
        // This response names the return URL that the next line feeds to the WebView client, as a
        // navigation to it would.
        String back = submitPage(amp); // goes back to the return URL
        assertTrue(back.contains("https://uat-amp.loan.example"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://uat-amp.loan.example");
        js(web, "local_obj", "showSource", submitPage(waitForPage(web, "h5/cls"))); // 您的合同签署已提交成功!
        Intent next = started(browser, WaitCreditActivity.class);
        assertEquals("30019009", serverSpeed());

        // the lender approves; pulling the audit page down shows the limit
        Activity audit = start(next);
        // The decision is made only after the audit page is open, so the refresh below is what
        // finds it.
        server.decideFreight(NEW_ID, true);
        refresh((SwipeRefreshLayout) audit.findViewById(R.id.freight_wait_refresh));
        next = started(audit, CreditRealLimitActivity.class);
        assertEquals("恭喜您授信审核通过!", toast());
        Activity granted = start(next);
        waitFor(() -> "300,000".equals(text(granted, R.id.tv_freight_real_limit)));
    }

    @Test
    public void refusedAuditShowsTheFailPage() throws Exception {
        signInAt("30019009");
        setPref("speed_id", "30019009");
        Activity audit = open(WaitCreditActivity.class);
        server.decideFreight(NEW_ID, false);
        refresh((SwipeRefreshLayout) audit.findViewById(R.id.freight_wait_refresh));
        Activity fail = start(started(audit, CreditFailAcitivity.class));
        click(fail, R.id.tv_customer_service_number);
        // The customer-service entry starts a dial intent carrying the number as a tel: URI.
        assertEquals("tel:01055501234", shadowOf(fail).getNextStartedActivity().getDataString());
    }
}
