/*
 * Drives a loan application form where the user picks a business type, a vehicle brand, a vehicle
 * type, a region and a dealer, then enters a name and phone number and submits. The business-type
 * list is fetched first. Its chosen code feeds the brand and vehicle-type fetches, and the dealer
 * fetch combines business type, region and brand, so each upstream change clears the dealer. What
 * gets submitted lives in the selected* fields. Each OptionsPickerView is rebuilt from the latest
 * list and opened from the click handlers. The arguments read in onAttach (isTab and the preset
 * vehicle family) choose the default entries and decide what happens after a successful
 * submission.
 */
package com.dalretix.android.module.loan.apply;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elvishew.xlog.XLog;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.modellib.api.CarQueryRepository;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.QueryBusTypeListResp;
import com.dalretix.android.modellib.data.model.QueryCarBrandResp;
import com.dalretix.android.modellib.data.model.QueryCarTypeResp;
import com.dalretix.android.modellib.data.model.QueryDealerResp;
import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.modellib.net.req.VehicleBrandReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.module.region.ProvinceCityBean;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.CityPicker;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.baselibs.util.KeyboardUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;

import java.util.ArrayList;
import java.util.List;

/**
 * The form state is split in two: the bound views hold what is shown, and the selected* fields
 * hold what is submitted. The submit button's enabled state depends only on view text.
 */
public class LoanApplyFragment extends BaseLoadingFragment {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.tv_car_type)
    TextView mCarTypeText;

    @BindView(R.id.tv_area)
    TextView mAreaText;

    @BindView(R.id.tv_dealer)
    TextView mDealerText;

    @BindView(R.id.et_call_name)
    EditText mNameInput;

    @BindView(R.id.et_call_phone)
    EditText mPhoneInput;

    @BindView(R.id.btn_apply)
    Button mApplyBtn;

    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;

    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;

    /**
     * Defaults to true, so a fragment without arguments acts as the tab variant: it defaults to
     * the first business type and first brand and stays open after submitting.
     */
    private boolean isTab = true;
    /**
     * Set from the arguments and may be null, in which case the first entries are used as in tab
     * mode.
     */
    private VehicleFamily selectedVehicleFamily;

    /**
     * Built once in initAreaPicker; its listener is the only code that writes selectedArea.
     */
    private CityPicker areaPicker;

    private QueryBusTypeListResp.TypeListBean selectedBusType;
    private QueryCarBrandResp.BrandListBean selectedCarBrand;
    private QueryCarTypeResp.CarTypeListBean selectedCarType;

    private ProvinceCityBean selectedArea;
    /**
     * Each picker is null until its list has loaded, and the click handlers check for null, so
     * taps made before a fetch finishes do nothing.
     */
    private OptionsPickerView carTypePicker;
    private OptionsPickerView busTypePicker, carBrandPicker;
    private OptionsPickerView dealerPicker;
    /**
     * Set only by the dealer picker and cleared whenever an upstream choice changes, because the
     * dealer list depends on those choices.
     */
    private QueryDealerResp.DealerListBean selectedDealer;

    /**
     * Stores both values in the argument Bundle so they are still available after the fragment is
     * re-created.
     */
    public static LoanApplyFragment newInstance(boolean isTab, VehicleFamily selectedVehicleFamily) {

        Bundle args = new Bundle();
        args.putBoolean("IS_TAB", isTab);
        args.putSerializable("SELECTED_VEHICLE", selectedVehicleFamily);
        LoanApplyFragment fragment = new LoanApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Read here, before onCreateView, so isTab and the family are set when initView starts the
        // first fetch. Without a bundle the defaults stay; getBoolean gives false if the key is
        // absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isTab = bundle.getBoolean("IS_TAB");
            selectedVehicleFamily = (VehicleFamily) bundle.getSerializable("SELECTED_VEHICLE");
            XLog.d("isTab == " + isTab + ", selectedVehicleFamily == " + new Gson().toJson(selectedVehicleFamily));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_apply, container, false);
        // Views must be bound before initView, because it subscribes to their text and writes into
        // them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The area picker does not depend on any fetch. The business-type fetch starts the cascade
        // that fills brand and vehicle type.
        initAreaPicker();
        loadBusTypes();
        fillPhoneFromUser();

        // combineLatest emits only after all five sources have emitted. textChanges emits the
        // current text on subscription, so the button state is set immediately and then
        // re-evaluated on every edit. Business type and brand text are not part of this check.
        Observable.combineLatest(
                RxTextView.textChanges(mCarTypeText),
                RxTextView.textChanges(mAreaText),
                RxTextView.textChanges(mDealerText),
                RxTextView.textChanges(mNameInput),
                RxTextView.textChanges(mPhoneInput),
                new Function5<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence carType, CharSequence area, CharSequence dealer, CharSequence name, CharSequence phone) throws Exception {
                        // All five must be non-empty. For example, a filled form with an empty
                        // phone field yields false and disables the button.
                        boolean result = true;
                        result &= carType.length() > 0;
                        result &= area.length() > 0;
                        result &= dealer.length() > 0;
                        result &= name.length() > 0;
                        result &= phone.length() > 0;
                        return result;
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enabled) throws Exception {
                        // 设置提交按钮的可点击性
                        mApplyBtn.setEnabled(enabled);
                    }
                });
    }

    private void fillPhoneFromUser() {
        // A logged-in user with an empty phone field gets the account's number, while text already
        // typed is kept. A logged-out user gets an empty field.
        if (SessionManager.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(mPhoneInput.getText().toString())) {
                mPhoneInput.setText(SessionManager.getInstance().getUserInfo().telphone);
            }
        } else {
            mPhoneInput.setText(null);
        }
    }

    /************************************
     * 获取业务类型
     ************************************/
    private void loadBusTypes() {
        // bindUntilEvent(DETACH) disposes the request when the fragment detaches, so no callback
        // touches the views afterwards; the other fetches use the same binding.
        CarQueryRepository.queryBusTypes()
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ResponseObserver<List<QueryBusTypeListResp.TypeListBean>>() {
                    @Override
                    public void onSuccess(List<QueryBusTypeListResp.TypeListBean> busTypes) {
                        onBusTypesLoaded(busTypes);
                    }

                    // A failed fetch leaves business type, brand and vehicle type unset with no
                    // pickers, so the dealer tap reports the missing business type.
                    @Override
                    public void onError(String code) {
                    }

                    public void onBusTypesLoaded(List<QueryBusTypeListResp.TypeListBean> busTypes) {
                        // A null or empty list leaves everything unset, just like an error.
                        if(busTypes == null || busTypes.size() <= 0){
                            return;
                        }
                        // Tab mode, or no preset family, takes the first entry. Otherwise the
                        // numeric familyCode picks the default: below 4 the first entry, 4 to 6
                        // the second, above 6 the third. For example, familyCode "5" selects
                        // busTypes.get(1). If the list is too short for that index, nothing is
                        // selected and no picker is built.
                        if(isTab || selectedVehicleFamily == null){
                            selectedBusType = busTypes.get(0);
                            tvBusinessType.setText(busTypes.get(0).name);

                            // The brand and vehicle-type fetches run side by side with the same
                            // code. The picker is built but only opens when the business-type row
                            // is tapped.
                            loadCarBrands(busTypes.get(0).code);
                            loadCarTypes(busTypes.get(0).code);
                            showBusTypePicker(busTypes);
                        }else if(selectedVehicleFamily != null){
                            // 根据所选车系代码决定默认的业务类型
                            if(Integer.valueOf(selectedVehicleFamily.familyCode) < 4 || Integer.valueOf(selectedVehicleFamily.familyCode) > 6){
                                if(Integer.valueOf(selectedVehicleFamily.familyCode) > 6){
                                    if(busTypes.size() >= 3) {
                                        selectedBusType = busTypes.get(2);
                                        tvBusinessType.setText(busTypes.get(2).name);

                                        loadCarBrands(busTypes.get(2).code);
                                        loadCarTypes(busTypes.get(2).code);
                                        showBusTypePicker(busTypes);
                                    }
                                } else {
                                    // The first entry is taken for a family code below 4.
                                    if(busTypes.size() >= 1) {
                                        selectedBusType = busTypes.get(0);
                                        tvBusinessType.setText(busTypes.get(0).name);

                                        loadCarBrands(busTypes.get(0).code);
                                        loadCarTypes(busTypes.get(0).code);
                                        showBusTypePicker(busTypes);
                                    }
                                }
                            }else{
                                if(busTypes.size() >= 2) {
                                    selectedBusType = busTypes.get(1);
                                    tvBusinessType.setText(busTypes.get(1).name);

                                    loadCarBrands(busTypes.get(1).code);
                                    loadCarTypes(busTypes.get(1).code);
                                    showBusTypePicker(busTypes);
                                }
                            }

                        }
                    }
                });

    }

    /************************************
     * 获取车辆品牌
     *
     * @param parentCode 业务类型代码
     ************************************/
    private void loadCarBrands(String parentCode) {
        CarQueryRepository.queryCarBrands(new VehicleBrandReq(parentCode))
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ResponseObserver<List<QueryCarBrandResp.BrandListBean>>() {
                    @Override
                    public void onSuccess(List<QueryCarBrandResp.BrandListBean> brandListBeans) {
                        onCarBrandsLoaded(brandListBeans);
                    }

                    @Override
                    public void onError(String code) {
                        // The brand is cleared and the picker dropped, so onCarBrandClick does
                        // nothing and onDealerClick asks for a brand.
                        tvCarBrand.setText("");
                        selectedCarBrand = null;
                        carBrandPicker = null;
                    }

                    public void onCarBrandsLoaded(List<QueryCarBrandResp.BrandListBean> brandListBeans) {
                        // A null or empty list leaves the previous brand, its text and its picker
                        // unchanged.
                        if (null == brandListBeans || brandListBeans.size() <= 0){
                            return;
                        }
                        // Tab mode takes the first brand. Otherwise the loop ends on the first
                        // brand whose name equals the family's familyName, or on the first brand
                        // when none matches or no family is set. For example, brands [A, B] with
                        // familyName B: i=0 selects A, then i=1 selects B and breaks.
                        if(isTab){
                            selectedCarBrand = brandListBeans.get(0);
                            tvCarBrand.setText(brandListBeans.get(0).name);
                            showCarBrandPicker(brandListBeans);
                        }else{
                            // 优先选中与所选车系同名的品牌，否则选中第一个
                            for(int i = 0;i < brandListBeans.size(); i++){
                                if(selectedVehicleFamily != null && (brandListBeans.get(i).name).equals((selectedVehicleFamily.familyName))){
                                    selectedCarBrand = brandListBeans.get(i);
                                    tvCarBrand.setText(brandListBeans.get(i).name);
                                    showCarBrandPicker(brandListBeans);
                                    break;
                                }else{
                                    selectedCarBrand = brandListBeans.get(0);
                                    tvCarBrand.setText(brandListBeans.get(0).name);
                                    showCarBrandPicker(brandListBeans);
                                }
                            }
                        }

                    }
                });
    }

    /************************************
     * 获取车辆类型
     *
     * @param parentCode 业务类型代码
     ************************************/
    private void loadCarTypes(String parentCode) {
        CarQueryRepository.queryCarTypes(new VehicleBrandReq(parentCode))
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ResponseObserver<List<QueryCarTypeResp.CarTypeListBean>>() {
                    @Override
                    public void onSuccess(List<QueryCarTypeResp.CarTypeListBean> carTypeListBeans) {
                        onCarTypesLoaded(carTypeListBeans);
                    }

                    @Override
                    public void onError(String code) {
                        // Unlike the brand error path, this installs an empty picker, so
                        // carTypePicker is non-null; onCarTypeClick still keeps it closed because
                        // selectedCarType is null.
                        mCarTypeText.setText("");
                        selectedCarType = null;
                        showCarTypePicker(new ArrayList<QueryCarTypeResp.CarTypeListBean>());
                    }

                    public void onCarTypesLoaded(List<QueryCarTypeResp.CarTypeListBean> carTypeListBeans) {
                        if (null == carTypeListBeans || carTypeListBeans.size() <= 0){
                            mCarTypeText.setText("");
                            selectedCarType = null;
                            showCarTypePicker(new ArrayList<QueryCarTypeResp.CarTypeListBean>());
                            return;
                        }
                        // The first vehicle type is the default in every mode.
                        selectedCarType = carTypeListBeans.get(0);
                        mCarTypeText.setText(carTypeListBeans.get(0).name);
                        showCarTypePicker(carTypeListBeans);
                    }
                });

    }

    private void loadDealers() {
        // Reads four selections directly. onDealerClick checks them for null before calling here;
        // the vehicle type is checked there but is not part of this query.
        CarQueryRepository.queryDealers(new VehicleBrandReq(selectedBusType.code, selectedArea.provinceCode, selectedArea.cityCode, selectedCarBrand.code))
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ResponseObserver<List<QueryDealerResp.DealerListBean>>() {
                    @Override
                    public void onSuccess(List<QueryDealerResp.DealerListBean> dealerListBeans) {
                        onDealersLoaded(dealerListBeans);
                    }

                    // Errors are silent here: no toast and no picker.
                    @Override
                    public void onError(String code) {

                    }

                    public void onDealersLoaded(List<QueryDealerResp.DealerListBean> dealerListBeans) {
                        // A non-empty list opens the picker at once. An empty one only shows a
                        // toast and leaves the dealer fields as they are.
                        if (dealerListBeans != null && dealerListBeans.size() > 0) {
                            showDealerPicker(dealerListBeans);
                        } else {
                            ToastUtils.showToast("当前地点不支持该车辆的购买！");
                        }
                    }
                });
    }

    private void showDealerPicker(final List<QueryDealerResp.DealerListBean> dealers) {
        // options1 is the row index in dealers, the same list passed to setPicker, so
        // get(options1) is the chosen entry.
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedDealer = dealers.get(options1);
                mDealerText.setText(dealers.get(options1).name);
            }
        }).setTitleText("经销商");
        // showPicker only styles the builder, and build, setPicker and show must follow in that
        // order. This is the only picker shown immediately, because it is built in response to a
        // tap.
        showPicker(pickerBuilder);
        dealerPicker = pickerBuilder.build();
        dealerPicker.setPicker(dealers);
        dealerPicker.show();
    }

    private void showCarTypePicker(final List<QueryCarTypeResp.CarTypeListBean> carTypes) {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedCarType = carTypes.get(options1);
                mCarTypeText.setText(carTypes.get(options1).name);

                // Clearing the dealer empties its text, which disables the submit button until a
                // dealer is picked again.
                selectedDealer = null;
                mDealerText.setText("");
            }
        }).setTitleText("车辆类型");
        showPicker(pickerBuilder);
        carTypePicker = pickerBuilder.build();
        // Built but not shown; onCarTypeClick opens it.
        carTypePicker.setPicker(carTypes);
    }

    // 业务类型选择
    private void showBusTypePicker(final List<QueryBusTypeListResp.TypeListBean> busTypes) {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedBusType = busTypes.get(options1);
                tvBusinessType.setText(busTypes.get(options1).name);

                // A new business type restarts the cascade: brands and vehicle types are refetched
                // for its code, and each result replaces its picker and default selection when it
                // arrives.
                loadCarBrands(busTypes.get(options1).code);
                loadCarTypes(busTypes.get(options1).code);

                selectedDealer = null;
                mDealerText.setText("");
            }
        }).setTitleText("业务类型");
        showPicker(pickerBuilder);
        busTypePicker = pickerBuilder.build();
        busTypePicker.setPicker(busTypes);
    }

    /**
     * 车辆品牌列表
     * @param carBrands
     */
    private void showCarBrandPicker(final List<QueryCarBrandResp.BrandListBean> carBrands) {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedCarBrand = carBrands.get(options1);
                tvCarBrand.setText(carBrands.get(options1).name);

                // The dealer query uses the brand code, so a new brand invalidates the dealer.
                selectedDealer = null;
                mDealerText.setText("");
            }
        }).setTitleText("车辆品牌");
        showPicker(pickerBuilder);
        carBrandPicker = pickerBuilder.build();
        carBrandPicker.setPicker(carBrands);
    }

    /**
     * Wired to the business-type row by LoanApplyFragment_ViewBinding. It does nothing until the
     * business-type fetch has built the picker.
     */
    @OnClick
    void onBusTypeClick() {
        if (busTypePicker != null) {
            busTypePicker.show();
        }
    }

    @OnClick
    void onCarBrandClick() {
        if (carBrandPicker != null) {
            carBrandPicker.show();
        }
    }

    @OnClick
    void onApplyClick() {
        // Logged-out users are sent to login and nothing is submitted. On the logged-in path the
        // analytics event, which differs between tab and non-tab mode, is recorded even when
        // submitApply sends nothing.
        if (!SessionManager.getInstance().isLoggedIn()) {
            openActivity(LoginActivity.class);
        } else {
            submitApply();
            if(isTab){
                AnalyticsManager.onEvent("010103");
            }else{
                AnalyticsManager.onEvent("0201");
            }
        }
    }

    private void submitApply() {

        String callName = mNameInput.getText().toString().trim();
        String callPhone = mPhoneInput.getText().toString().trim();

        // The button checks only view text, so this guard covers the selections themselves. If any
        // of the five is null, the tap does nothing.
        if(selectedArea != null && selectedDealer != null && selectedBusType != null && selectedCarBrand != null && selectedCarType != null) {
            // Sends codes from the selections plus the trimmed name and phone. The business-type
            // code is not among the arguments, and the seventh argument is null.
            LoanService.applyLoan(selectedCarType.code, selectedArea.provinceCode, selectedArea.cityCode, selectedDealer.code, callName, callPhone, null, selectedCarBrand.code)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ResponseObserver<SingletonInstance>() {
                        @Override
                        public void onSuccess(SingletonInstance singletonInstance) {
                            onApplySuccess(singletonInstance);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Loading starts when the request is subscribed and is dismissed on
                            // both success and error.
                            showLoading();
                        }

                        @Override
                        public void onError(String code) {
                            dismissLoading();
                            // The error code string itself becomes the toast text.
                            ToastUtils.showToast(code);
                        }

                        public void onApplySuccess(SingletonInstance singletonInstance) {
                            dismissLoading();
                            // After success, the phone is reset to the account's number and the
                            // name and dealer are cleared, which disables the button; the other
                            // selections are kept. Outside tab mode the host activity finishes
                            // before the success screen opens.
                            mPhoneInput.setText(SessionManager.getInstance().getUserInfo().telphone);
                            mDealerText.setText("");
                            mNameInput.setText("");
                            mNameInput.clearFocus();
                            mPhoneInput.clearFocus();
                            if (!isTab)
                                getActivity().finish();
                            openActivity(LoanApplySuccessActivity.class);
                        }

                    });
        }
    }

    @OnClick
    void onCarTypeClick(View v) {
        KeyboardUtils.hideKeyboard(getActivity(), v);
        if (carTypePicker != null ) {
            // A picker built from an empty or failed fetch leaves selectedCarType null, so this
            // check keeps that empty picker closed.
            if (selectedCarType != null) {
                carTypePicker.show();
            }
        }
    }

    @OnClick
    void onAreaClick(View v) {
        KeyboardUtils.hideKeyboard(getActivity(), v);
        if (areaPicker != null) {
            areaPicker.show();
        }
    }

    @OnClick
    void onDealerClick(View v) {
        KeyboardUtils.hideKeyboard(getActivity(), v);

        // The checks run in cascade order and report only the first missing choice. The dealer
        // fetch starts only when all four are set.
        if (selectedBusType == null) {
            ToastUtils.showToast("请选择业务类型");
        }else if (selectedCarBrand == null) {
            ToastUtils.showToast("请选择车辆品牌");
        } else if (selectedCarType == null) {
            ToastUtils.showToast("请选择车辆类型");
        } else if (selectedArea == null) {
            ToastUtils.showToast("请选择所在地区");
        } else {
            loadDealers();
        }

    }

    private void initAreaPicker() {

        // The dealer is cleared before the new area is stored, because dealers are looked up by
        // province and city.
        areaPicker = new CityPicker(getActivity(), "所在地区");
        areaPicker.setSelectListener(new CityPicker.AddressSelectListener() {
            @Override
            public void onSelected(ProvinceCityBean selected) {
                selectedDealer = null;
                mDealerText.setText("");
                setArea(selected);
            }
        });
    }

    /**
     * Only applies the shared picker style to the builder; callers build and show the picker
     * themselves.
     */
    private void showPicker(OptionsPickerBuilder builder) {
        PickerStyler.applyPickerStyle(getActivity(), builder);
    }

    /**
     * The province and city codes from this bean are what get submitted; only the city name is
     * displayed.
     */
    private void setArea(ProvinceCityBean area) {
        selectedArea = area;
        mAreaText.setText(area.city);
    }
}
