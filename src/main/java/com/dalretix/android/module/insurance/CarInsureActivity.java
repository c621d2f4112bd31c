/*
 * Shows the signed-in user's car-insurance policies in a vertical list. onCreate binds the views
 * and attaches an adapter over the insures list before it starts the query, so the adapter exists
 * before any result arrives. The query is keyed by the ID card number held in the session. A
 * missing number, a failed call or an empty result each makes the empty-state text visible instead
 * of filling the list.
 */
package com.dalretix.android.module.insurance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.module.insurance.adapter.ContractAdapter;
import com.dalretix.android.modellib.api.InsuranceRepository;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.net.resp.InsureDataResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险查询
 */
public class CarInsureActivity extends BaseLoadingActivity {
  @BindView(R.id.re_insure_view)
  RecyclerView reInsureView;

  @BindView(R.id.tv_no_insure)
  TextView tvNoInsure;
  /**
   * Backing list handed to the adapter at setup; results are only appended to it, and the adapter
   * is then notified rather than replaced.
   */
  private List<InsureDataResp.InsureItem> insures = new ArrayList<>();
  private ContractAdapter insureAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_insure);
    ButterKnife.bind(this);
    setupRecyclerView();
    loadInsures();
  }

  private void setupRecyclerView() {
    reInsureView.setLayoutManager(new LinearLayoutManager(this));
    insureAdapter = new ContractAdapter(this, insures);
    reInsureView.setAdapter(insureAdapter);
  }

  private void loadInsures() {
    String idCardNumber = SessionManager.getInstance().getUserInfo().idCardNumber;
    // With no ID card number the query is skipped entirely, and the empty-state view is shown
    // along with a toast.
    if (TextUtils.isEmpty(idCardNumber)) {
      ToastUtils.showToast("身份证号码为空，当前没有保单数据！");
      tvNoInsure.setVisibility(View.VISIBLE);
      return;
    }
    InsuranceRepository.queryCarInsureList(idCardNumber).subscribe(new ResponseObserver<InsureDataResp>() {
      @Override public void onSuccess(InsureDataResp insureResp) {
        showInsures(insureResp);
      }

      // A failed request shows the empty-state view without a toast, unlike the empty-result path
      // below.
      @Override public void onError(String message) {
        tvNoInsure.setVisibility(View.VISIBLE);
      }

      public void showInsures(InsureDataResp insureResp) {
        // A null response, a null list and zero items are all treated the same way, as having no
        // policies.
        if ((insureResp != null) && (insureResp.insures != null) && (insureResp.insures.size() > 0)) {
          insures.addAll(insureResp.insures);
          insureAdapter.notifyDataSetChanged();
        } else {
          tvNoInsure.setVisibility(View.VISIBLE);
          ToastUtils.showToast("您当前没有保单数据！");
        }
      }
    });
  }
}
