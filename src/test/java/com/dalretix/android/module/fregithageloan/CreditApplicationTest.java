package com.dalretix.android.module.fregithageloan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalretix.android.module.fregithageloan.activity.CreditExtengsionLimitActivity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.dalretix.android.module.fregithageloan.FreightTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: applying for credit, from the limit page through the ID card, contacts, documents and partner pages to the audit. */
@RunWith(RobolectricTestRunner.class)
public class CreditApplicationTest {
    private StubServer server;

    @After
    public void tearDown() {
        idle();
        if (server != null) server.stop();
    }

    /** 李华's freight record at this step. */
    private void start(final String speed) {
        server = startServer(new Edit() {
            @Override
            public void apply(JsonObject data) {
                if (speed == null) return;
                JsonObject f = freight(data, NEW_ID);
                f.addProperty("speed", speed);
                f.addProperty("creditId", "CR2026001");
            }
        });
        login(NEW_PHONE);
    }

    private String serverSpeed() {
        return server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).get("speed").getAsString();
    }

    static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        idle();
    }

    /** The limit page, once its limit is shown. */
    private Activity limitPage() {
        Activity limit = open(CreditExtengsionLimitActivity.class);
        waitForText((TextView) limit.findViewById(R.id.tv_freight_limit), "300,000");
        return limit;
    }

    @Test
    public void applyingOpensTheIdCardStepWhereOcrIsRefused() {
        start(null);
        Activity limit = limitPage();
        assertTrue(((CheckBox) limit.findViewById(R.id.cb_freight_agree_protocol)).isChecked());
        click(limit, R.id.tv_freight_go_borrow);
        Intent next = waitForStarted(limit);
        assertEquals(UploadStepOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).get("creditId").getAsString(), pref("tranformValue"));
        assertEquals("30019002", serverSpeed());

        Activity idCard = open(next);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(idCard, R.id.rl_freight_idcard_front_side);
        ShadowActivity.IntentForResult camera = shadowOf(idCard).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals("IDCardFront", camera.intent.getStringExtra("contentType"));
        shadowOf(idCard).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        idle();

        // recognition needs the OCR licence, which is refused: no photo counts as taken
        click(idCard, R.id.tv_freight_to_next);
        assertEquals("请上传身份证照片", lastToast());
        assertEquals("30019002", serverSpeed());
    }

    @Test
    public void contactFormAndHouseholdBookLeadToThePartnerPages() throws Exception {
        start("30019008");
        Activity limit = limitPage();
        click(limit, R.id.tv_freight_go_borrow);
        Intent next = waitForStarted(limit);
        assertEquals(FreightInfoSuppleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30019008", pref("speed_id"));

        Activity form = open(next);
        click(form, R.id.tv_fre_user_marry);
        pick(0); // 未婚: the emergency contact form
        assertEquals("未婚", text(form, R.id.tv_fre_user_marry));
        ((EditText) form.findViewById(R.id.et_fre_user_name)).setText("李强");
        click(form, R.id.tv_user_relation_ship);
        pick(0);
        assertEquals("父母", text(form, R.id.tv_user_relation_ship));
        ((EditText) form.findViewById(R.id.et_fre_user_phone)).setText(NEW_PHONE);
        click(form, R.id.tv_danger_user_address);
        pick(0, 0, 0);
        assertEquals("北京市北京市朝阳区", ((EditText) form.findViewById(R.id.et_fre_user_address)).getText().toString());

        click(form, R.id.tv_freight_info_next);
        assertEquals("不能输入本人的手机号", lastToast());
        ((EditText) form.findViewById(R.id.et_fre_user_phone)).setText("13900001111");
        click(form, R.id.tv_freight_info_next);
        next = waitForStarted(form);
        assertEquals(UploadStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("本贷款由示例机构提供！", lastToast());
        JsonObject contact = server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).getAsJsonObject("contact");
        assertEquals("30038001", contact.get("linkType").getAsString());
        assertEquals("11029001", contact.get("maritalStatus").getAsString());
        assertEquals("30019003", serverSpeed());

        // household book: three photos from the gallery (unmarried: no marriage certificate)
        Activity upload = open(next);
        assertEquals(android.view.View.GONE, upload.findViewById(R.id.ll_freight_upload_marry).getVisibility());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "household.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        }
        click(upload, R.id.tv_freight_upload_file);
        assertEquals("请上传户口本", lastToast());
        for (int id : new int[]{R.id.iv_upload_house_hold_main, R.id.iv_upload_house_hold_self, R.id.iv_upload_house_hold_add}) {
            click(upload, id);
            clickDialog("从相册选择");
            ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
            shadowOf(upload).getNextStartedActivity();
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getAbsolutePath());
            shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
            idle();
        }
        click(upload, R.id.tv_freight_upload_file);
        next = waitForStarted(upload);
        assertEquals(FreightBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30019003", pref("speed_id"));
        JsonArray docs = server.data().getAsJsonObject("freight").getAsJsonObject(NEW_ID).getAsJsonArray("docs");
        assertEquals("9003", docs.get(0).getAsJsonObject().get("docId").getAsString());
        assertEquals(3, docs.get(0).getAsJsonObject().getAsJsonArray("files").size());
    }

    @Test
    public void partnerPagesLeadToTheAuditWhichGrantsTheLimit() throws Exception {
        start("30019003");
        setPref("speed_id", "30019003");
        setPref("tranformValue", "CR2026001");
        Activity browser = open(FreightBrowserActivity.class);
        final WebView web = (WebView) browser.findViewById(R.id.web_view);
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        java.lang.reflect.Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);

        String fls = waitForPage(web, "h5/fls");
        showSource.invoke(bridge, submitPage(fls)); // 信息提交成功 -> the contract page
        String amp = waitForPage(web, "h5/amp");
        String back = submitPage(amp); // goes back to the return URL
        assertTrue(back.contains("https://uat-amp.loan.example"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://uat-amp.loan.example");
        String cls = waitForPage(web, "h5/cls");
        showSource.invoke(bridge, submitPage(cls)); // 您的合同签署已提交成功!
        idle();
        Intent next = waitForStarted(browser);
        assertEquals(WaitCreditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30019009", serverSpeed());

        // the lender approves; pulling the audit page down shows the limit
        Activity audit = open(next);
        server.decideFreight(NEW_ID, true);
        refresh((SwipeRefreshLayout) audit.findViewById(R.id.freight_wait_refresh));
        next = waitForStarted(audit);
        assertEquals(CreditRealLimitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("恭喜您授信审核通过!", lastToast());
        Activity granted = open(next);
        waitForText((TextView) granted.findViewById(R.id.tv_freight_real_limit), "300,000");
    }

    @Test
    public void refusedAuditShowsTheFailPage() throws Exception {
        start("30019009");
        setPref("speed_id", "30019009");
        Activity audit = open(WaitCreditActivity.class);
        server.decideFreight(NEW_ID, false);
        refresh((SwipeRefreshLayout) audit.findViewById(R.id.freight_wait_refresh));
        Intent next = waitForStarted(audit);
        assertEquals(CreditFailAcitivity.class.getName(), next.getComponent().getClassName());
        Activity fail = open(next);
        click(fail, R.id.tv_customer_service_number);
        assertEquals("tel:01055501234", shadowOf(fail).getNextStartedActivity().getDataString());
    }

    /** Waits until the browser loads the partner page whose path contains this, and returns its URL. */
    static String waitForPage(final WebView web, final String path) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = shadowOf(web).getLastLoadedUrl();
                return url != null && url.contains(path);
            }
        });
        return shadowOf(web).getLastLoadedUrl();
    }
}
