/*
 * Collects the marriage status and either spouse or emergency-contact details for a loan
 * application, submits them, and then moves to the next upload step. On creation it fetches the
 * customer's saved contact record. The callback for that record stores the marriage code, picks
 * which section to show, and then requests the marriage and relationship dictionaries. Those
 * dictionaries fill the default labels and build their pickers. The region picker is built from a
 * bundled JSON asset. The materInfoMode flag is shared by the callbacks, the address picker and
 * submitInfo, and decides which section receives the address and which fields are validated and
 * sent.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalretix.android.common.AssetReader;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.ContactInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.ContactInfoResp;
import com.dalretix.android.module.fregithageloan.resp.IdNameResp;
import com.dalretix.android.module.fregithageloan.resp.RegionResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FreightInfoSuppleActivity extends FreightBaseAcitivity {

    @BindView(R.id.tv_fre_user_marry)
    TextView tvFreUserMarry;
    @BindView(R.id.et_fre_user_name)
    EditText etFreUserName;
    @BindView(R.id.tv_user_relation_ship)
    TextView tvUserRelationShip;
    @BindView(R.id.et_fre_user_phone)
    EditText etFreUserPhone;
    @BindView(R.id.et_fre_user_address)
    EditText etFreUserAddress;
    @BindView(R.id.ll_danger_info)
    LinearLayout llDangerInfo;
    @BindView(R.id.et_mater_name)
    EditText etMaterName;
    @BindView(R.id.et_mater_phone)
    EditText etMaterPhone;
    @BindView(R.id.et_mater_id_card)
    EditText etMaterIdCard;
    @BindView(R.id.et_mater_address)
    EditText etMaterAddress;
    @BindView(R.id.ll_mater_info)
    LinearLayout llMaterInfo;
    @BindView(R.id.et_fre_agent_code)
    EditText etFreAgentCode;
    @BindView(R.id.tv_freight_info_next)
    TextView tvFreightInfoNext;
    @BindView(R.id.tv_danger_user_address)
    TextView tvDangerUserAddress;
    @BindView(R.id.tv_mater_user_address)
    TextView tvMaterUserAddress;
    /**
     * True while the spouse section is shown. It is set by the contact-record callback and by the
     * marriage picker, and read by the address picker and submitInfo.
     */
    private boolean materInfoMode = false;
    /**
     * Marriage code from the saved contact record, with null turned into an empty string. It is
     * used to preselect the marriage label and the picker row.
     */
    private String marryStatusCode = "";
    /**
     * Each picker stays null until its dictionary or region data loads, which is why onViewClicked
     * checks for null before calling show().
     */
    private OptionsPickerView marryPicker = null;
    private OptionsPickerView relationPicker = null;
    private OptionsPickerView addressPicker = null;
    /**
     * Codes sent on submit: the marriage code becomes maritalStatus, and in contact mode the
     * relation code becomes linkType. Both stay empty until a dictionary loads or a choice is
     * made.
     */
    private String selectedMarryCode = "";
    private String selectedRelationCode = "";
    /**
     * Static handle to the live instance. onDestroy clears it only while it still points to this
     * instance, so a handle set by a newer instance is kept.
     */
    public static Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_info_supple);
        // Views are bound before init and setFocusListeners, because both read the bound fields.
        ButterKnife.bind(this);
        mActivity=this;

        // If the previous upload step's activity is still referenced, it is handed to
        // LoanHelper.finishDelayed.
        if (UploadStepOneActivity.mActivity!=null){
            LoanHelper.finishDelayed(UploadStepOneActivity.mActivity);
        }
        init();
        setFocusListeners();
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard when a field loses focus, using that field's window token. A null
     * InputMethodManager is ignored.
     */
    private final View.OnFocusChangeListener focusHideKeyboardListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * The same listener goes on all eight text inputs, so the keyboard closes whenever any of them
     * loses focus.
     */
    private void setFocusListeners() {

        etFreUserAddress.setOnFocusChangeListener(focusHideKeyboardListener);
        etMaterAddress.setOnFocusChangeListener(focusHideKeyboardListener);
        etFreUserPhone.setOnFocusChangeListener(focusHideKeyboardListener);
        etFreUserName.setOnFocusChangeListener(focusHideKeyboardListener);
        etFreAgentCode.setOnFocusChangeListener(focusHideKeyboardListener);
        etMaterIdCard.setOnFocusChangeListener(focusHideKeyboardListener);
        etMaterName.setOnFocusChangeListener(focusHideKeyboardListener);
        etMaterPhone.setOnFocusChangeListener(focusHideKeyboardListener);
    }

    /**
     * The region picker is built synchronously from the asset. The dictionary pickers arrive
     * later, through network callbacks that loadPersonInfo starts.
     */
    private void init() {
        loadPersonInfo();
        initAddressPicker();
    }

    private void loadPersonInfo() {
        // Falls back to an empty ID number when the session has none, so the request is still
        // sent.
        String idCardNumber = SessionManager.getInstance().getUserInfo().idCardNumber;
        idCardNumber = idCardNumber == null ? "" : SessionManager.getInstance().getUserInfo().idCardNumber;
        // Both dictionary loads start inside this callback, on success and on error. This means
        // marryStatusCode is already set when the marriage dictionary is matched against it.
        LoanService.getBmCustExtend(idCardNumber)
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object o) {
                        ContactInfoResp resp=(ContactInfoResp)o;
                        handleContactInfo(resp);
                    }
                    public void handleContactInfo(ContactInfoResp ci) {
                        // When the response is null, nothing is set and neither dictionary is
                        // requested. Both pickers then stay null, and tapping their labels does
                        // nothing.
                        if (ci != null) {
                            marryStatusCode = ci.maritalStatus == null ? "" : ci.maritalStatus;
                            // Codes 11029001 and 11029003 keep the contact section. Any other
                            // non-empty code switches to the spouse section and prefills it from
                            // linkName, linkPhone, linkIdNumber and linkAddr; for example,
                            // 11029002 takes that branch.
                            if ("11029001".equals(ci.maritalStatus)
                                    || "11029003".equals(ci.maritalStatus)) {
                                materInfoMode = false;
                            }
                            //未填写值，默认显示紧急联系人
                            else if (TextUtils.isEmpty(ci.maritalStatus)) {
                                materInfoMode = false;
                            } else {
                                materInfoMode = true;
                                etMaterName.setText(ci.linkName);
                                etMaterPhone.setText(ci.linkPhone);
                                etMaterIdCard.setText(ci.linkIdNumber);
                                etMaterAddress.setText(ci.linkAddr);
                                // Only this branch changes visibility; the other branches leave
                                // the sections as they are.
                                llDangerInfo.setVisibility(View.GONE);
                                llMaterInfo.setVisibility(View.VISIBLE);
                            }
                            loadMarryStatus();
                            loadRelationList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base observer handles the error, the dictionaries are still
                        // loaded. marryStatusCode stays empty, so the first marriage entry becomes
                        // the default.
                        super.onError(e);
                        loadMarryStatus();
                        loadRelationList();
                    }
                });
    }

    private void initAddressPicker() {
        // If Gson yields null, addressPicker stays null and both address labels do nothing when
        // tapped.
        String areaJson = AssetReader.getString(this,"fre_location.json");
        Gson gson = new Gson();
        RegionResp regionResp = gson.fromJson(areaJson, RegionResp.class);
        if (regionResp != null) {
            // Three parallel lists for a linked picker: provinces, cities per province, and
            // districts per city per province. All three share the same ordering, so the selected
            // indices map back through them.
            List provinceList = new ArrayList<String>();
            List cityList = new ArrayList<List<String>>();
            List<List<List<String>>> areaList = new ArrayList<List<List<String>>>();
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The same indices are walked through all three lists. For example, options
                    // (2, 0, 1) picks province 2, that province's first city, and that city's
                    // second district.
                    String province = (String) provinceList.get(options1);
                    String city = (String) ((List) cityList.get(options1)).get(options2);
                    String area = (String) ((List) ((List) areaList.get(options1)).get(options2)).get(options3);
                    // The target fields depend on materInfoMode at selection time. The label gets
                    // space-separated names and the edit text gets them joined without spaces.
                    if (materInfoMode) {
                        tvMaterUserAddress.setText(province + " " + city + " " + area);
                        etMaterAddress.setText(province + city + area);
                    } else {
                        tvDangerUserAddress.setText(province + " " + city + " " + area);
                        etFreUserAddress.setText(province + city + area);
                    }
                }
            });
            // The listener reads these lists only when a selection is made, so filling them after
            // creating the listener is fine.
            for (RegionResp.ProvinceWrapper.Province province : regionResp.provinces.province) {
                provinceList.add(province.ssqName);
            }
            for (int index = 0; index < regionResp.provinces.province.size(); index++) {
                List subList = new ArrayList();
                for (int index2 = 0; index2 < regionResp.provinces.province.get(index).cities.city.size(); index2++) {
                    subList.add(regionResp.provinces.province.get(index).cities.city.get(index2).ssqName);
                }
                cityList.add(subList);
            }
            for (int index = 0; index < regionResp.provinces.province.size(); index++) {
                List<List<String>> cityAreaList = new ArrayList<List<String>>();
                for (int index2 = 0; index2 < regionResp.provinces.province.get(index).cities.city.size(); index2++) {
                    List districtList = new ArrayList();
                    for (int index3 = 0; index3 < regionResp.provinces.province.get(index).cities.city.get(index2).areas.area.size(); index3++) {
                        districtList.add(((RegionResp.ProvinceWrapper.Province.CityWrapper.City.AreaWrapper.District) regionResp.provinces.province.get(index).cities.city.get(index2).areas.area.get(index3)).ssqName);
                    }
                    cityAreaList.add(districtList);
                }
                areaList.add(cityAreaList);
            }
            // Style is applied to the builder before build() so that the built picker uses it.
            PickerStyler.applyPickerStyle(this, builder);
            addressPicker = builder.build();
            addressPicker.setPicker(provinceList, cityList, areaList);
            // Opens on the first province.
            addressPicker.setSelectOptions(0);
        }
    }

    /**
     * Requests the marriage dictionary, type 11029. A non-empty list sets the default label and
     * builds the picker; an empty or null list only shows a toast and leaves marryPicker null.
     */
    private void loadMarryStatus() {
        LoanService.getDictByTypeId("11029")
                .subscribe(new BaseObserver(this){
                    @Override
                    public void onResult(Object o) {
                        List<IdNameResp> resps =(List<IdNameResp>)o;
                        handleMarryStatus(resps);
                    }

                    public void handleMarryStatus(List<IdNameResp> resps) {
                        if (resps != null && resps.size() > 0) {
                            showDictOptions(resps, false);
                        } else {
                            ToastUtils.showToast("获取婚姻状况失败");
                        }
                    }
                });
    }

    /**
     * Requests the relationship dictionary, type 30038, and handles the result like
     * loadMarryStatus. relationPicker stays null when the list is empty or null.
     */
    private void loadRelationList() {
        LoanService.getDictByTypeId("30038")
                .subscribe(new BaseObserver(this){
                    @Override
                    public void onResult(Object o) {
                        List<IdNameResp> resps =(List<IdNameResp>)o;
                        handleRelationList(resps);
                    }

                    public void handleRelationList(List<IdNameResp> resp) {
                        if (resp != null && resp.size() > 0) {
                            showDictOptions(resp, true);
                        } else {
                            ToastUtils.showToast("获取婚姻状况失败");
                        }
                    }
                });
    }

    /**
     * Sets the default selection for one dictionary and then builds its picker. Callers pass only
     * non-empty lists, which the get(0) calls rely on.
     */
    private void showDictOptions(List<IdNameResp> resps, boolean relationMode) {
        if (relationMode){
            selectedRelationCode = resps.get(0).id;
            tvUserRelationShip.setText(resps.get(0).name);
            showRelationPicker(resps);
        }
        else {
            // With a saved marriage code, the matching entry becomes the default; if none matches,
            // selectedMarryCode and the label stay unchanged. Without a saved code, the first
            // entry is the default.
            if (!TextUtils.isEmpty(marryStatusCode)) {
                for (int i = 0; i < resps.size(); i++) {
                    if (marryStatusCode.equals(resps.get(i).id)) {
                        selectedMarryCode = resps.get(i).id;
                        tvFreUserMarry.setText(resps.get(i).name);
                        break;
                    }
                }
            } else {
                selectedMarryCode = resps.get(0).id;
                tvFreUserMarry.setText(resps.get(0).name);
            }
            showMarryPicker(resps);
        }
    }

    /**
     * Picker rows are the dictionary names in list order, so the selected row index is also the
     * index into resps for the code.
     */
    private void showRelationPicker(List<IdNameResp> resps){
        final List<String> strings = new ArrayList<>();
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this
                , new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedRelationCode=resps.get(options1).id;
                tvUserRelationShip.setText(strings.get(options1));
            }
        }).setTitleText("与联系人关系");
        for (int i=0;i<resps.size();i++){
            strings.add(resps.get(i).name);
        }
        PickerStyler.applyPickerStyle(this, builder);
        relationPicker = builder.build();
        relationPicker.setPicker(strings);
        relationPicker.setSelectOptions(0);
    }

    private void showMarryPicker(final List<IdNameResp> resps) {
        final List<String> pickerList = new ArrayList<>();
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this
                , new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedMarryCode = resps.get(options1).id;
                // Here only code 11029002 switches to the spouse section. Every other choice shows
                // the contact section, which also changes which fields submitInfo validates.
                if ("11029002".equals(resps.get(options1).id)) {
                    llDangerInfo.setVisibility(View.GONE);
                    llMaterInfo.setVisibility(View.VISIBLE);
                    materInfoMode = true;
                } else {
                    materInfoMode = false;
                    llDangerInfo.setVisibility(View.VISIBLE);
                    llMaterInfo.setVisibility(View.GONE);
                }
                tvFreUserMarry.setText(pickerList.get(options1));
            }
        }).setTitleText("婚姻状况");
        for (int i = 0; i < resps.size(); i++) {
            pickerList.add(resps.get(i).name);
        }
        PickerStyler.applyPickerStyle(this, builder);
        marryPicker = builder.build();
        marryPicker.setPicker(pickerList);
        // Opens on the row whose id matches the saved marriage code, or on row 0 when the code is
        // empty or nothing matches.
        int defValue=0;
        for (int i=0;i<resps.size();i++){
            if (marryStatusCode.equals(resps.get(i).id)){
                defValue=i;
                break;
            }
        }

        marryPicker.setSelectOptions(defValue);
    }

    /**
     * Both address labels open the same picker. Which section receives the result is decided by
     * materInfoMode inside the picker's listener.
     */
    @OnClick({R.id.tv_fre_user_marry, R.id.tv_user_relation_ship, R.id.tv_freight_info_next
            , R.id.tv_mater_user_address, R.id.tv_danger_user_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fre_user_marry:
                if (marryPicker != null) {
                    marryPicker.show();
                }
                break;
            case R.id.tv_user_relation_ship:
                if (relationPicker!=null){
                    relationPicker.show();
                }
                break;
            case R.id.tv_freight_info_next:
                submitInfo();
                break;
            case R.id.tv_mater_user_address:
                if (addressPicker != null) {
                    addressPicker.show();
                }
                break;
            case R.id.tv_danger_user_address:
                if (addressPicker != null) {
                    addressPicker.show();
                }
                break;
        }
    }

    /**
     * Builds the request from the visible section. It stops at the first failed check, shows a
     * toast and sends nothing; the checks run in order, so a blank name is reported before a bad
     * phone number.
     */
    private void submitInfo() {
        ContactInfo ci = new ContactInfo();
        // The record id comes from LoanHelper.getTransformValue. maritalStatus is the code picked,
        // or the one preselected from the saved record.
        ci.id= LoanHelper.getTransformValue(this);
        ci.maritalStatus = selectedMarryCode;
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        //配偶信息判断
        if (materInfoMode) {
            String linkName = etMaterName.getText().toString().trim();
            String linkPhone = etMaterPhone.getText().toString().trim();
            String linkAddress = etMaterAddress.getText().toString().trim();
            String linkIdCard = etMaterIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(linkName)) {
                ToastUtils.showToast("请输入配偶姓名");
                return;
            }
            if (TextUtils.isEmpty(linkPhone)) {
                ToastUtils.showToast("请输入配偶手机号");
                return;
            }
            // Only the length is checked: exactly 11 characters after trimming, so a 10-digit
            // entry is rejected.
            if (linkPhone.length() != 11) {
                ToastUtils.showToast("请输入正确的手机号");
                return;
            }
            // The contact must not share the applicant's phone number, ID number or real name,
            // each compared against the session user.
            if (userInfo.telphone.equals(linkPhone)) {
                ToastUtils.showToast("不能输入本人的手机号");
                return;
            }
            if (TextUtils.isEmpty(linkIdCard)) {
                ToastUtils.showToast("请输入配偶身份证号");
                return;
            }
            // Only spouse mode asks for an ID number, which must pass FormValidator.isValidIdCard
            // and differ from the applicant's.
            if (!FormValidator.isValidIdCard(linkIdCard)) {
                ToastUtils.showToast("请输入正确的身份证");
                return;
            }
            if (linkIdCard.equals(userInfo.idCardNumber)) {
                ToastUtils.showToast("不能输入本人的身份证号");
                return;
            }
            if (TextUtils.isEmpty(linkAddress)) {
                ToastUtils.showToast("请输入配偶户口所在地");
                return;
            }

            if (linkName.equals(userInfo.userRealName)) {
                ToastUtils.showToast("不能填写本人姓名");
                return;
            }

            ci.linkName = linkName;
            ci.linkPhone = linkPhone;
            ci.linkIdNumber = linkIdCard;
            // linkType is not set in this branch; only contact mode sends a relation code.
            ci.linkAddress = linkAddress;
        }
        //非配偶，联系人信息
        else {
            // The relation code is the dictionary default or the picked row. It stays empty if the
            // relationship dictionary never loaded.
            ci.linkType=selectedRelationCode;
            String linkName = etFreUserName.getText().toString().trim();
            String linkPhone = etFreUserPhone.getText().toString().trim();
            String linkAddress = etFreUserAddress.getText().toString().trim();

            if (TextUtils.isEmpty(linkName)) {
                ToastUtils.showToast("请输入紧急联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(linkPhone)) {
                ToastUtils.showToast("请输入联系人手机号");
                return;
            }
            if (linkPhone.length() != 11) {
                ToastUtils.showToast("请输入正确的手机号");
                return;
            }
            if (userInfo.telphone.equals(linkPhone)) {
                ToastUtils.showToast("不能输入本人的手机号");
                return;
            }
            if (TextUtils.isEmpty(linkAddress)) {
                ToastUtils.showToast("请输入联系人所在地");
                return;
            }
            if (linkName.equals(userInfo.userRealName)) {
                ToastUtils.showToast("不能填写本人姓名");
                return;
            }
            ci.linkName = linkName;
            ci.linkPhone = linkPhone;
            ci.linkAddress = linkAddress;
        }
        // The customer phone falls back to empty when there is no user in the session.
        ci.custPhone=SessionManager.getInstance().getUserInfo() == null ? "" : SessionManager.getInstance().getUserInfo().telphone;

        // The agent code is sent as typed with no check, so it may be empty.
        ci.agentCode = etFreAgentCode.getText().toString().trim();

        // The loading indicator is dismissed in the result handler, after navigation has been
        // started.
        showLoading();
        LoanService.submitMaritalApplication(ci)
                .subscribe(new BaseObserver(this){
                    @Override
                    public void onResult(Object o) {
                        BaseResp baseResp=(BaseResp)o;
                        handleSubmitResult(baseResp);
                    }

                    public void handleSubmitResult(BaseResp resp) {
                        // A non-null response counts as success: a toast, then the speed_id
                        // preference stored as 30019003, then the next upload step.
                        if (resp != null) {
                            ToastUtils.showToast("本贷款由示例机构提供！");
                            SharedPrefsHelper.getInstance().putDefault(FreightInfoSuppleActivity.this
                                    ,"speed_id","30019003");
                            ActivityNavigator.startActivityAnimatedClass(FreightInfoSuppleActivity.this
                                    , UploadStepTwoActivity.class);
                        }
                        dismissLoading();
                    }
                });
    }


}
