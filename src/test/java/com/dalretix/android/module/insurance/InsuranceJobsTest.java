/*
 * Runs each insurance flow against the server data from InsureTestBase, starting at the screen
 * that opens it and following each started activity with next. Tests change the server's JSON data
 * or stop the server to create their edge cases: removing custId empties the lists, and stopping
 * the server makes the apply list load from its local table. The claim test goes end to end. It
 * fills the form through dialogs and pickers, builds a photo set from picked and camera images,
 * submits, then reads the stored claim and downloads its JPEGs to check their widths. applyList
 * and emptyState open a list and wait until it has loaded.
 */
package com.dalretix.android.module.insurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowResolveInfo;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The insurance jobs, each from the screen that opens it, against the server replacement. */
public class InsuranceJobsTest extends InsureTestBase {

    @Test
    public void policiesOpenAsPdf() throws Exception {
        signIn();
        Activity insure = open(CarInsureActivity.class);
        RecyclerView list = insure.findViewById(R.id.re_insure_view);
        // The seeded account has exactly one contract.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View contract = row(list, 0);
        assertTrue(has(contract, "合同号 HT2025001"));
        contract.findViewById(R.id.tv_check_fp).performClick();
        // The invoice button only shows a toast, because this contract has no invoice data.
        assertEquals("您没有发票数据", toast());
        contract.findViewById(R.id.tv_check_bd).performClick();
        Activity files = next(insure);
        ListView names = files.findViewById(R.id.lv_insure);
        names.performItemClick(findText(names, "保单1"), 0, 0);
        Activity pdf = next(files);  // once downloaded
        assertEquals("保单文件", texts(pdf.getWindow().getDecorView()).get(0));
        // The downloaded policy must be a real file of more than 100 bytes, not an empty one.
        assertTrue(new File(pdf.getIntent().getStringExtra("pdf_file_path")).length() > 100);
    }

    @Test
    public void claimApplicationsFromServerThenTableAndEmpty() throws Exception {
        signIn();
        RecyclerView list = applyList().findViewById(R.id.insurance_apply_recyclerView);
        // Row 0 is a policy that can be claimed, with its apply button enabled; row 1 is expired,
        // with the button disabled.
        View open = row(list, 0), expired = row(list, 1);
        assertTrue(has(open, "PDAA2025110100001") && has(open, "京A12345") && open.findViewById(R.id.btn_apply).isEnabled());
        assertTrue(has(expired, "暂不可申请") && !expired.findViewById(R.id.btn_apply).isEnabled());
        // With the server stopped, the list can only come from the local table, and some toast
        // must still report the failed request.
        server.stop();
        applyList();  // from the table
        assertNotNull(toast());

        // Signs in again after the stop, then removes the link so the list comes back empty.
        signIn();
        emptyState(InsuranceApplyListActivity.class, R.id.insurance_apply_recyclerView, "暂无可申请理赔的保单");
    }

    @Test
    public void claimRecordsAndEmpty() throws Exception {
        signIn();
        Activity applies = applyList();
        tap(applies, "理赔记录");
        RecyclerView list = next(applies).findViewById(R.id.insurance_record_recyclerView);
        // Waits for the adapter as well as the first row's policy number, since the adapter is set
        // only once the reply arrives.
        waitFor(() -> list.getAdapter() != null && has(row(list, 0), "PDAA2024110100002"));
        assertTrue(has(row(list, 0), "8,000.00 元") && row(list, 0).findViewById(R.id.status_pass).isShown());
        emptyState(InsuranceRecordListActivity.class, R.id.insurance_record_recyclerView, "暂无理赔记录");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void claimWithPhotosIsSubmittedAndTheListReloads() throws Exception {
        signIn();
        Activity applies = applyList();
        RecyclerView policies = applies.findViewById(R.id.insurance_apply_recyclerView);
        row(policies, 0).findViewById(R.id.btn_apply).performClick();
        Activity form = next(applies);
        View submit = form.findViewById(R.id.btn_apply);
        choose(form, R.id.tv_accident_time);
        // choose accepts the picker's default, so the accident date is today in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(form, R.id.tv_accident_time));
        form.findViewById(R.id.tv_accident_area).performClick();
        // Turning the first picker two steps changes the province; the city follows from that
        // choice.
        turn(finds(dialog(), NumberPicker.class).get(0), 2);
        clickDialog("完成");
        assertEquals("江苏省南京市", text(form, R.id.tv_accident_area));
        choose(form, R.id.tv_mail_area);
        assertEquals("北京市北京市", text(form, R.id.tv_mail_area));
        type(form.findViewById(R.id.et_loan_principal), "8000.5");
        type(form.findViewById(R.id.et_insurance_person), "王建国");
        type(form.findViewById(R.id.et_mail_address), "北京市朝阳区建国路1号");
        // Submit stays disabled until a loss report is attached, even with every field filled.
        assertFalse("no loss report yet", submit.isEnabled());

        form.findViewById(R.id.tv_single_loss).performClick();
        Activity photos = next(form);
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // Picks two gallery images, 2000x1000 and 1600x1600, through the grid's first cell.
        pick(photos, row(grid, 0), new int[][]{{2000, 1000}, {1600, 1600}});
        // Registering a camera app lets the photo screen's capture intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ShadowResolveInfo.newResolveInfo("相机", "camera", "camera.Capture"));
        click(row(grid, 2));
        clickDialog("拍照");
        // Capturing needs a runtime permission, which must have been requested before it can be
        // granted here.
        assertTrue(grantRequestedPermissions(photos));
        Activity camera = next(photos);  // the device's camera app answers with its picture
        // The camera returns a 160x120 bitmap in the "data" extra, the way a thumbnail result
        // comes back.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        back(photos, camera);
        // Three photos plus the add cell make four items; after the deletion below there are
        // three.
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();  // deleted from its full view
        Activity full = next(photos);
        ((TitleBar) full.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        clickDialog("删除照片");
        back(photos, full);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(photos, "上传");
        waitFor(photos::isFinishing);
        back(form, photos);
        // The form shows how many photos were uploaded: 2, after one of the three was deleted.
        assertEquals("2", text(form, R.id.tv_single_loss));

        click(submit);
        clickDialog("确定");
        Activity success = next(form);
        assertTrue(form.isFinishing());
        JsonArray claims = server.data().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("claims");
        JsonObject claim = claims.get(claims.size() - 1).getAsJsonObject();
        assertEquals("8000.5|" + today + "|江苏省南京市|王建国", claim.get("claimAmount").getAsString() + "|" + claim.get("accidentDate").getAsString()
                + "|" + claim.get("accidentArea").getAsString() + "|" + claim.get("transferee").getAsString());
        // The photo URLs are stored as one "|"-separated string.
        String[] urls = claim.get("singleLossUrlList").getAsString().split("\\|");
        int[] widths = new int[urls.length];  // JPEGs of at most 1500 px, in the grid's order
        for (int i = 0; i < urls.length; i++) {
            byte[] jpeg = ByteStreams.toByteArray(new URL(urls[i]).openStream());
            // 0xFF is the first byte of the JPEG start-of-image marker.
            assertEquals((byte) 0xFF, jpeg[0]);
            widths[i] = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
        }
        // The remaining picked image was scaled to the 1500 px cap, while the 160 px camera image
        // kept its width, in the grid's order.
        assertArrayEquals(new int[]{1500, 160}, widths);

        tap(success, "完成");
        // Closing the success screen reloads the list, where the claimed policy's apply button is
        // now disabled.
        waitFor(() -> !row(policies, 0).findViewById(R.id.btn_apply).isEnabled());
        assertFalse(applies.isFinishing());
        // Tapping back on another success screen must finish the apply list as well.
        tap(open(InsuranceApplySuccessActivity.class), "返回");  // closes the list too
        assertTrue(applies.isFinishing());
    }

    /**
     * Waits for both rows and for row 0 to show its apply label, so callers can use the rows at
     * once.
     */
    private Activity applyList() throws Exception {
        Activity list = open(InsuranceApplyListActivity.class);
        RecyclerView rv = list.findViewById(R.id.insurance_apply_recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && has(row(rv, 0), "申请理赔"));
        return list;
    }

    /** Once the account loses its link to the lender's customer, the list answers 104: its empty row. */
    private void emptyState(Class<? extends Activity> screen, int list, String text) throws Exception {
        ((JsonObject) server.data().getAsJsonArray("accounts").get(0)).remove("custId");
        // The screen is opened only after custId is removed, so its first request already gets the
        // empty answer and row 0 is the empty row.
        RecyclerView empty = open(screen).findViewById(list);
        waitFor(() -> empty.getAdapter() != null && has(row(empty, 0), text));
    }
}
