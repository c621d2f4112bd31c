/*
 * Collects a claim application for one insured vehicle and sends it to the server. The policy
 * arrives as a serialized InsuranceApply extra; its fields are shown read-only, while the accident
 * time and area, amount, contact, mailing area and address, and two image sets are entered here.
 * insuranceType, switched by the three checkboxes, decides which contact field is required and
 * whether authorization images are needed, and a combined text-change stream recomputes the apply
 * button from every input. Image lists come back from the upload screen through onActivityResult,
 * and pressing apply asks for confirmation before submitApply posts everything.
 */
package com.dalretix.android.module.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.api.InsuranceRepository;
import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.android.modellib.data.model.InsuranceApply;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SettlementResp;
import com.dalretix.android.module.insurance.imageselect.NormalImageListUploadActivity;
import com.dalretix.android.module.insurance.picker.CityPicker;
import com.dalretix.android.module.insurance.picker.DatePicker;
import com.dalretix.android.module.region.ProvinceCityBean;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.KeyboardUtils;
import com.dalretix.baselibs.util.StringUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function9;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 填写 理赔申请信息
 */
public class InsuranceApplyActivity extends BaseLoadingActivity {
  /**
   * Policy data from the launching intent; when it is null, onCreate skips initData, so no
   * pickers, watchers or button logic are set up.
   */
  protected InsuranceApply insuranceApply;
  /**
   * Both lists are replaced by the lists returned in onActivityResult, and submitApply joins their
   * urls.
   */
  protected ArrayList<ImageUrl> authorizationImages = new ArrayList<>();
  protected ArrayList<ImageUrl> singleLossImages = new ArrayList<>();
  /**
   * Contact type: "1" for the insured-person box, "2" for the owner box, "3" for the others box;
   * onCheckBoxClick sets it, and both the enable check and submitApply switch on it.
   */
  protected String insuranceType = "1";
  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.car_id) TextView mCarId;
  @BindView(R.id.policy_id) TextView mPolicyId;
  @BindView(R.id.effective_date) TextView mEffectiveDate;
  @BindView(R.id.end_date) TextView mEndDate;
  @BindView(R.id.frame_id) TextView mFrameId;
  @BindView(R.id.insurance_company) TextView mInsuranceCompanyView;
  @BindView(R.id.tv_owner) TextView mOwnerView;
  @BindView(R.id.tv_accident_area) TextView mAccidentArea;
  @BindView(R.id.et_loan_principal) EditText mLoanPrincipal;
  @BindView(R.id.tv_accident_time) TextView mAccidentTime;
  @BindView(R.id.cb_others) CheckBox mOtherBox;
  @BindView(R.id.cb_owner) CheckBox mOwnerBox;
  @BindView(R.id.cb_insurance_person) CheckBox mInsurancePersonBox;
  @BindView(R.id.et_insurance_person) EditText mInsurancePerson;
  @BindView(R.id.et_others) EditText mOthersView;
  @BindView(R.id.tv_mail_area) TextView mMailArea;
  @BindView(R.id.et_mail_address) EditText mMailAddress;
  @BindView(R.id.tv_authorization) TextView mAuthorizationView;
  @BindView(R.id.tv_single_loss) TextView mAccidentInstructionsView;
  @BindView(R.id.btn_apply) Button mApplyBtn;
  @BindView(R.id.authorization_layout) LinearLayout mAuthorizationLayout;
  @BindView(R.id.divider) View mDivider;
  private CityPicker mailAreaPicker;
  private CityPicker accidentAreaPicker;
  private DatePicker accidentTimePicker;

  /**
   * The INSURANCE_APPLY key must match the one read in onCreate.
   */
  public static void start(Context context, InsuranceApply insuranceApply) {
    Intent intent = new Intent(context, InsuranceApplyActivity.class);
    intent.putExtra("INSURANCE_APPLY", insuranceApply);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insurance_apply);
    ButterKnife.bind(this);
    insuranceApply = (InsuranceApply) getIntent().getSerializableExtra("INSURANCE_APPLY");
    if (insuranceApply != null) {
      initData();
    }
  }

  private void initData() {
    bindEvents();
    fillCarInfo();
  }

  private void fillCarInfo() {
    // An empty plate number shows a placeholder text; the other policy fields are shown as given.
    if (StringUtils.isEmpty(insuranceApply.carNo)) {
      mCarId.setText("暂无");
    } else {
      mCarId.setText(insuranceApply.carNo);
    }

    mFrameId.setText(insuranceApply.frameNo);
    mPolicyId.setText(insuranceApply.insuranceNo);
    mEffectiveDate.setText(insuranceApply.startDate);
    mEndDate.setText(insuranceApply.endDate);
    mInsuranceCompanyView.setText(insuranceApply.company);
    mOwnerView.setText(insuranceApply.owner);
  }

  protected void bindEvents() {
    initAccidentAreaPicker();
    initMailAreaPicker();
    // Every edit of the amount re-runs the formatter; each edit it makes to the Editable fires
    // this watcher again, so one bad entry can be trimmed over several passes.
    RxTextView.afterTextChangeEvents(mLoanPrincipal).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
      @Override public void accept(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
        if (!TextUtils.isEmpty(textViewAfterTextChangeEvent.editable().toString())) {
          formatAmountInput(mLoanPrincipal.getEditableText(), mLoanPrincipal);
        }
      }
    });
    // Numeric keyboard with a decimal point, matching the format formatAmountInput enforces: at
    // most five integer digits and two decimals.
    mLoanPrincipal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    // The apply button is enabled only when every required field of the chosen contact type is filled in
    Observable.combineLatest(
            RxTextView.textChanges(mAccidentTime),
            RxTextView.textChanges(mAccidentArea),
            RxTextView.textChanges(mLoanPrincipal),
            RxTextView.textChanges(mInsurancePerson),
            RxTextView.textChanges(mOthersView),
            RxTextView.textChanges(mMailArea),
            RxTextView.textChanges(mMailAddress),
            RxTextView.textChanges(mAuthorizationView),
            RxTextView.textChanges(mAccidentInstructionsView),
            new Function9<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
              // combineLatest calls this only after every field has emitted once; RxBinding emits
              // each view's current text on subscribe, so the button state is set right away.
              @Override
              public Boolean apply(
                  CharSequence accidentTime,
                  CharSequence accidentArea,
                  CharSequence loanPrincipal,
                  CharSequence insurancePerson,
                  CharSequence insuranceOthers,
                  CharSequence mailArea,
                  CharSequence mailAddress,
                  CharSequence authorizationPic,
                  CharSequence accidentInstructionPic
              ) throws Exception {

                // Worked case: with type "2" both contact fields are ignored; with type "3" the
                // other-person text must be non-empty and the authorization count, kept as text in
                // mAuthorizationView, must parse above zero; for every type the
                // accident-instruction count must be above zero. onActivityResult writes these
                // counts and uses an empty string for zero, which counts as 0 here.
                if ((insuranceApply != null) &&
                    (accidentTime.length() > 0) &&
                    (accidentArea.length() > 0) &&
                    (loanPrincipal.length() > 0) &&
                    ((insurancePerson.length() > 0 && "1".equals(insuranceType)) || ("2".equals(insuranceType)) || (insuranceOthers.length() > 0 && "3".equals(
                        insuranceType))) &&
                    (mailArea.length() > 0) &&
                    (mailAddress.length() > 0) &&
                    ((StringUtils.isEmpty(authorizationPic) ? 0 : Integer.valueOf(authorizationPic.toString())) > 0
                        || !"3".equals(insuranceType)) &&
                    ((StringUtils.isEmpty(accidentInstructionPic) ? 0 : Integer.valueOf(accidentInstructionPic.toString())) > 0)) {
                  return true;
                } else {
                  return false;
                }
              }
            })
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean v) throws Exception {
            mApplyBtn.setEnabled(v);
          }
        });
  }

  /**
   * Opens the confirmation dialog instead of submitting directly.
   */
  @OnClick void onViewClick(View target) {
    showConfirmDialog();
  }

  private void submitApply() {
    mPolicyId.getText().toString().trim();
    final String loanAmount = mLoanPrincipal.getText().toString().trim();
    final String accidentDate = mAccidentTime.getText().toString().trim();
    final String accidentPlace = mAccidentArea.getText().toString().trim();
    String insuranceContact = "";
    // For type "2" the contact comes from the policy owner rather than an input field; any other
    // value leaves it empty.
    switch (insuranceType) {
      case "1":
        insuranceContact = mInsurancePerson.getText().toString().trim();
        break;
      case "2":
        insuranceContact = insuranceApply.owner;
        break;
      case "3":
        insuranceContact = mOthersView.getText().toString().trim();
        break;
    }
    final String mailArea = mMailArea.getText().toString().trim();
    final String mailAddress = mMailAddress.getText().toString().trim();
    // Authorization images are sent only for type "3"; otherwise an empty string is sent even if
    // images were picked earlier.
    String attornImages = "3".equals(insuranceType) ? joinImageUrls(authorizationImages) : "";
    String reportImages = joinImageUrls(singleLossImages);
    // The loading state is shown before the call and dismissed on error or after the success
    // screen opens.
    showLoading();
    AnalyticsManager.onEvent("01080101");
    // The request is disposed when the activity is destroyed and errors with a timeout if no
    // response comes within ten seconds; results are observed on the main thread because they
    // touch views.
    InsuranceRepository.saveApply(insuranceApply._id, insuranceContact, insuranceType, insuranceApply.loanNo, insuranceApply.frameNo, insuranceApply.carNo,
        insuranceApply.insuranceNo, loanAmount, accidentDate, accidentPlace, "", mailArea, mailAddress, attornImages, reportImages)
        .compose(bindUntilEvent(ActivityEvent.DESTROY)).timeout(10000L, TimeUnit.MILLISECONDS ).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<SettlementResp>() {
      @Override public void onSuccess(SettlementResp s) {
        showSettlement(s);
      }

      @Override public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
      }

      @Override public void onError(String message) {
        ToastUtils.showToast(message);
        dismissLoading();
      }

      // On success the success screen opens and this activity finishes, so Back does not return to
      // the filled form.
      public void showSettlement(SettlementResp settlement) {
        InsuranceApplyActivity.this.openActivity(InsuranceApplySuccessActivity.class);
        finish();
        dismissLoading();
      }
    });
  }

  /**
   * Joins urls with '|': images a, b and c give "a|b|c", and an empty list gives an empty string.
   */
  private String joinImageUrls(List<ImageUrl> images) {
    StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    for (ImageUrl imageUrl : images) {
      if (isFirst) {
        isFirst = false;
      } else {
        sb.append("|");
      }
      sb.append(imageUrl.url);
    }
    return sb.toString();
  }

  /**
   * Acts as a radio group: all three boxes are cleared, then only the clicked one is checked and
   * its input shown.
   */
  @OnClick void onCheckBoxClick(View cb) {
    mInsurancePersonBox.setChecked(false);
    mOwnerBox.setChecked(false);
    mOtherBox.setChecked(false);

    switch (cb.getId()) {
      case R.id.cb_insurance_person:
        mInsurancePersonBox.setChecked(true);
        mOthersView.setEnabled(false);
        mOthersView.clearFocus();
        mOthersView.setVisibility(View.GONE);
        mInsurancePerson.setEnabled(true);
        mInsurancePerson.requestFocus();
        mInsurancePerson.setVisibility(View.VISIBLE);
        insuranceType = "1";
        mAuthorizationLayout.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        // Setting the same text again emits a text change, which makes combineLatest recompute the
        // button with the new insuranceType; the type itself is not an observed stream.
        mInsurancePerson.setText(mInsurancePerson.getText());
        break;
      case R.id.cb_owner:
        mOwnerBox.setChecked(true);
        mInsurancePerson.setEnabled(false);
        mInsurancePerson.clearFocus();
        mInsurancePerson.setVisibility(View.GONE);
        mOthersView.setEnabled(false);
        mOthersView.clearFocus();
        mOthersView.setVisibility(View.GONE);
        insuranceType = "2";
        mDivider.setVisibility(View.GONE);
        mAuthorizationLayout.setVisibility(View.GONE);
        mInsurancePerson.setText(mInsurancePerson.getText());
        break;
      case R.id.cb_others:
        mOtherBox.setChecked(true);
        mInsurancePerson.setEnabled(false);
        mInsurancePerson.clearFocus();
        mInsurancePerson.setVisibility(View.GONE);
        mOthersView.setEnabled(true);
        mOthersView.requestFocus();
        mOthersView.setVisibility(View.VISIBLE);
        insuranceType = "3";
        mDivider.setVisibility(View.VISIBLE);
        // The authorization upload row is shown only for type "3", the one type whose enable check
        // requires those images.
        mAuthorizationLayout.setVisibility(View.VISIBLE);
        mInsurancePerson.setText(mInsurancePerson.getText());
        break;
    }
  }

  @OnClick void onUploadImage(View view) {
    KeyboardUtils.hideKeyboard(this, view);
    switch (view.getId()) {
      case R.id.tv_authorization:
        // 10 here and 7 below are the same numbers onActivityResult switches on to tell the two
        // returned image lists apart; the current list is passed along.
        NormalImageListUploadActivity.start(this, authorizationImages, 10,
            getString(R.string.insurance_image_authorization));
        break;
      case R.id.tv_single_loss:
        NormalImageListUploadActivity.start(this, singleLossImages, 7,
            getString(R.string.insurance_image_single_Loss));
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result other than RESULT_OK leaves both lists and counts unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 7:
          singleLossImages = data.getParcelableArrayListExtra("IMAGE_LIST");
          int imageCount = countImages(singleLossImages);
          // The count is written as text because the enable check reads it from this view; zero is
          // written as an empty string, which that check treats as 0.
          mAccidentInstructionsView.setText(imageCount == 0 ? "" : String.valueOf(imageCount));
          break;
        case 10:
          authorizationImages = data.getParcelableArrayListExtra("IMAGE_LIST");
          int imgCount = countImages(authorizationImages);
          mAuthorizationView.setText(imgCount == 0 ? "" : String.valueOf(imgCount));
          break;
      }
    }
  }

  protected int countImages(List<ImageUrl> images) {
    // A null or empty list counts as 0.
    return CollectionUtils.isEmpty(images) ? 0 : images.size();
  }

  @OnClick void onTimeClick(View target) {
    KeyboardUtils.hideKeyboard(this, target);
    if (insuranceApply != null) {
      // The picker range is bounded by the policy's start and end dates.
      showTimePicker(insuranceApply.startDate, insuranceApply.endDate);
    }
  }

  @OnClick void onMailAreaClick(View target) {
    KeyboardUtils.hideKeyboard(this, target);
    if (mailAreaPicker != null) {
      mailAreaPicker.show();
    }
  }

  private void initMailAreaPicker() {
    mailAreaPicker = new CityPicker(this, "理赔通知邮寄地区");
    mailAreaPicker.setListener(new CityPicker.AreaSelectedCallback() {
      @Override public void onSelected(ProvinceCityBean area) {
        // The area text is the province and city joined with no separator.
        StringBuilder sb = new StringBuilder();
        sb.append(area.province);
        sb.append(area.city);
        String mAreaText = sb.toString();
        mMailArea.setText(mAreaText);
      }
    });
  }

  @OnClick void onAreaClick(View target) {
    KeyboardUtils.hideKeyboard(this, target);
    if (accidentAreaPicker != null) {
      accidentAreaPicker.show();
    }
  }

  private void initAccidentAreaPicker() {
    accidentAreaPicker = new CityPicker(this, "事故发生地区");
    accidentAreaPicker.setListener(new CityPicker.AreaSelectedCallback() {
      @Override public void onSelected(ProvinceCityBean area) {
        StringBuilder sb = new StringBuilder();
        sb.append(area.province);
        sb.append(area.city);
        String mAreaText = sb.toString();
        mAccidentArea.setText(mAreaText);
      }
    });
  }

  /**
   * Builds the date picker once and reuses it. The lower bound is the policy start, and the upper
   * bound is the earlier of now and the policy end. If the start lies after that bound, a warning
   * toast is shown and no picker is created, so the next click checks again. Once a picker exists,
   * later calls ignore their arguments.
   */
  private void showTimePicker(String minTimeStr, String maxTimeStr) {
    if (accidentTimePicker == null) {
      Calendar minTime = DatePicker.parseDate(minTimeStr);
      Calendar maxTime = DatePicker.parseDate(maxTimeStr);
      Calendar current = Calendar.getInstance();
      if (!current.before(maxTime)) {
        current = maxTime;
      }
      if (minTime.after(current)) {
        ToastUtils.showToastRes(R.string.insurance_apply_list_time_warning);
        return;
      }
      accidentTimePicker = new DatePicker(this, "事发时间", minTime, current);
      accidentTimePicker.setListener(new DatePicker.DateSelectedCallback() {
        @Override public void onDateSelected(Date date) {
          // The chosen date is shown as yyyy-MM-dd, and submitApply sends this text as the
          // accident date.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          mAccidentTime.setText(sdf.format(date));
        }
      });
    }
    accidentTimePicker.show();
  }

  /**
   * Trims the amount in place to at most five integer digits and two decimals and strips a leading
   * zero. Each branch removes a single character, either the first one or the one just before the
   * cursor, and relies on the watcher firing again for any further trimming.
   */
  public static void formatAmountInput(Editable s, EditText mLoanPrincipal) {

    String text = s.toString();
    int next = text.indexOf(".");
    int i = mLoanPrincipal.getSelectionStart();//获取输入框当前光标位置

    // Examples: "05" becomes "5"; "01.5" becomes "1.5"; "0.5" keeps its zero because the character
    // after it is the dot.
    if (s.toString().length() > 1 && s.toString().charAt(0) == '0' && next < 0) {
      //例如：“000”->"0"
      s.delete(0, 1);
    } else if (s.toString().length() > 3 && s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.' && next > 0) {
      s.delete(0, 1);
    } else {
      //没有小数点
      if (next < 0) {
        //输入文字长度大于5，就删除后一个字符
        if (text.length() > 5) {
          // With the cursor at the end, "123456" loses its last digit and becomes "12345".
          s.delete(i - 1, i);
        }
      }
      //有小数点
      else {
        //小数点位置大于5
        if (next > 5) {
          // A dot past index 5, as in "123456.7", means six integer digits, so the character
          // before the cursor is removed.
          s.delete(i - 1, i);
        }
        //小数点后位数大于2
        else if (text.length() - next - 1 > 2) {
          // "12.345" has three digits after the dot at index 2, so with the cursor at the end it
          // becomes "12.34".
          s.delete(i - 1, i);
        }
      }
    }
  }

  private void showConfirmDialog() {
    new CommonDialog.CommonDialogBuilder(this)
        .setTitle(getString(R.string.insurance_apply_detail_confirm_tips))
        .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
          @Override public void onClick2(CommonDialog dialog) {
            dialog.dismiss();
          }
        }).setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
      @Override public void onClick2(CommonDialog dialog) {
        // Confirm submits and then closes the dialog; the negative button only closes it.
        submitApply();
        dialog.dismiss();
      }
    }).show();
  }
}
