/*
 * Drives the insurance claim form, its photo upload screen and the two region pickers inside
 * Robolectric, and checks the rules they enforce. form() builds an InsuranceApply whose validity
 * window is given in days relative to today. It starts the claim screen from a plain host activity
 * and returns the screen that was launched. photosUploaded() answers the form's photo request with
 * a one-picture result, so the form counts that picture as uploaded. Tests that need the server
 * call signIn() first, and the base class stops that server after each test.
 */
package com.dalretix.android.module.insurance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.android.modellib.data.model.InsuranceApply;
import com.dalretix.android.module.insurance.imageselect.NormalImageListUploadActivity;
import com.dalretix.android.module.insurance.picker.CityPicker;
import com.dalretix.android.module.region.*;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the claim form, its photo grid and the region pickers rest on. */
public class InsuranceRulesTest extends InsureTestBase {
    /**
     * A bare activity, set up per test instance, is the caller for every screen started here, so
     * started intents can be read back from its shadow.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** The claim form for the first policy of the test data, valid between these day offsets. */
    private Activity form(int fromDays, int toDays) throws Exception {
        // Only the policy number, owner and the two dates are filled in; the dates come from
        // day(), so the window moves with the real clock.
        InsuranceApply apply = new InsuranceApply();
        apply.insuranceNo = "PDAA2025110100001";
        apply.owner = "王建国";
        apply.startDate = day(fromDays);
        apply.endDate = day(toDays);
        InsuranceApplyActivity.start(host, apply);
        // start() only records the intent on host; next() launches that recorded intent as the
        // real form.
        return next(host);
    }

    /**
     * Returns today shifted by offset days in yyyy-MM-dd form, for example day(-35) for 35 days
     * before the run; negative offsets reach into the past.
     */
    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // The pattern has to match the form's own date text, because
        // accidentDateStaysInsideThePolicy compares the field's text with day(-35).
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Answers the form's photo screen (request 7 or 10) with an uploaded picture. */
    private void photosUploaded(Activity form, int id) throws Exception {
        // Clicking the field launches the photo screen; its intent is taken from the form's shadow
        // and answered directly, so the photo screen itself never runs.
        click(form.findViewById(id));
        ImageUrl image = new ImageUrl();
        image.url = "http://127.0.0.1:8080/app/static/upload/a.jpg";
        // A RESULT_OK carrying one ImageUrl under IMAGE_LIST makes the form count one picture,
        // which is why the field later reads "1".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("IMAGE_LIST", new ArrayList<>(Collections.singletonList(image))));
    }

    @Test
    public void accidentDateStaysInsideThePolicy() throws Exception {
        // A policy that starts tomorrow is not yet in force, so the date field only shows a toast
        // and opens no dialog.
        Activity future = form(1, 365);
        future.findViewById(R.id.tv_accident_time).performClick();
        assertEquals("保单尚未生效，无法选择事发时间", toast());
        assertNull(showingDialog());

        // The policy ended 35 days ago, and the confirmed default choice lands on its end date, so
        // the picker keeps to the upper bound of the window.
        Activity ended = form(-400, -35);
        choose(ended, R.id.tv_accident_time);
        assertEquals(day(-35), text(ended, R.id.tv_accident_time));
    }

    @Test
    public void claimFormChecksAndTheServersRefusal() throws Exception {
        signIn();
        Activity form = form(-30, 300);
        EditText amount = form.findViewById(R.id.et_loan_principal);
        // Typing "00" key by key leaves a single "0", so leading zeros collapse.
        type(amount, "00");
        assertEquals("0", amount.getText().toString());
        amount.setText("");
        type(amount, "123456.789");  // 5 digits, 2 decimals
        // Traced key by key: 1 to 5 are accepted, 6 is refused as a sixth integer digit, ".78" is
        // accepted and 9 is refused as a third decimal.
        assertEquals("12345.78", amount.getText().toString());
        // Confirming each picker with its preselected value is enough to fill the accident time
        // and both areas.
        for (int picker : new int[]{R.id.tv_accident_time, R.id.tv_accident_area, R.id.tv_mail_area}) choose(form, picker);
        type(form.findViewById(R.id.et_mail_address), "北京市朝阳区");
        photosUploaded(form, R.id.tv_single_loss);
        assertEquals("1", text(form, R.id.tv_single_loss));

        View submit = form.findViewById(R.id.btn_apply);
        // Submit needs an insured person; ticking the owner is enough, but choosing others also
        // needs a typed name and an authorisation photo.
        assertFalse("insured person's name missing", submit.isEnabled());
        click(form.findViewById(R.id.cb_owner));
        assertTrue(submit.isEnabled());
        click(form.findViewById(R.id.cb_others));
        type(form.findViewById(R.id.et_others), "李华");
        assertFalse("authorisation missing", submit.isEnabled());
        photosUploaded(form, R.id.tv_authorization);
        assertTrue(submit.isEnabled());

        // An amount of "0" passes the enable check but is refused after confirmation, and the form
        // stays open.
        amount.setText("0");
        tap(form, "提交申请");
        clickDialog("确定");
        waitForToast("请输入正确的理赔金额");
        assertFalse(form.isFinishing());
    }

    /**
     * Native graphics mode lets pick() encode real PNG data when it saves its bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void authorisationTakesOnePictureAndAFailedUploadIsOfferedAgain() throws Exception {
        signIn();
        // The upload screen is opened with no existing pictures and request code 10, the code the
        // form uses for its authorisation field.
        NormalImageListUploadActivity.start(host, new ArrayList<ImageUrl>(), 10, "授权书");
        Activity photos = next(host);
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        assertFalse("nothing to upload", shows(photos, "上传"));
        // One 800x600 picture fills the only slot, so no add item remains and the grid holds a
        // single row.
        pick(photos, row(grid, 0), new int[][]{{800, 600}});
        assertEquals("no add item past one", 1, grid.getAdapter().getItemCount());

        // Backing out with a picture not yet uploaded asks for confirmation; cancelling keeps the
        // screen open.
        photos.onBackPressed();
        assertTrue(dialogShows("还有图片未上传，确定退出吗？"));
        clickDialog("取消");
        // With the server stopped the upload fails and a retry is offered with the failed count;
        // signIn() starts a fresh server before the retry is accepted.
        server.stop();
        tap(photos, "上传");
        waitFor(() -> dialogShows("有1张图片上传失败，是否重新上传？"));
        signIn();
        clickDialog("确定");
        waitFor(photos::isFinishing);
        // After a successful upload the screen finishes and returns the stored URLs under
        // IMAGE_LIST.
        List<ImageUrl> uploaded = shadowOf(photos).getResultIntent().getParcelableArrayListExtra("IMAGE_LIST");
        assertTrue(uploaded.get(0).url.startsWith("http://127.0.0.1:8080/app/static/upload/"));
    }

    @Test
    public void regionPickersOfferTheBundledProvincesAndCities() throws Exception {
        // The bundled region data lists provinces with their cities in order; the first city of
        // the first province carries code 110100.
        List<Province> provinces = RegionLoader.loadProvinces(host);
        assertEquals("北京市", provinces.get(0).name);
        assertEquals("110100", provinces.get(0).children.get(0).code);

        AtomicReference<ProvinceCityBean> picked = new AtomicReference<>();
        // Both pickers try to preselect a region from the location on creation; with no location
        // fix after 200 ms, neither listener fires.
        new CityPicker(host, "事故发生地区").setListener(picked::set);
        com.dalretix.android.widget.CityPicker loanPicker = new com.dalretix.android.widget.CityPicker(host, "所在地区");
        loanPicker.setSelectListener(picked::set);
        run(200);  // the location stand-in has no fix: nothing chosen
        assertNull(picked.get());
        loanPicker.show();
        List<NumberPicker> wheels = finds(dialog(), NumberPicker.class);
        // Wheel positions 3 and 1 pick the fourth province and its second city in the bundled
        // data, which the final assertion names together with its city code.
        turn(wheels.get(0), 3);
        turn(wheels.get(1), 1);
        clickDialog("完成");
        assertEquals("浙江省宁波市330200", picked.get().province + picked.get().city + picked.get().cityCode);
    }
}
