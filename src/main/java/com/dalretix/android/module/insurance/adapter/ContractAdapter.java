/*
 * Binds each insurance item to a list row that shows its contract number and two buttons. Each
 * button collects the image URLs of one image type ("BD" or "FP") from that item. If any are found
 * it opens InsureListActivity with them; otherwise it shows a toast. The activity passed to the
 * constructor is kept so the adapter can build and start that intent.
 */
package com.dalretix.android.module.insurance.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.net.resp.InsureDataResp;
import com.dalretix.android.module.insurance.InsureListActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class ContractAdapter extends BaseQuickAdapter<InsureDataResp.InsureItem, BaseViewHolder> {

    /**
     * Serves both as the Context for the intent and as the component that starts it. It is set
     * once in the constructor.
     */
    private BaseLoadingActivity activity;

    @Override
    protected void convert(BaseViewHolder helper, InsureDataResp.InsureItem item) {
        bindContract(helper, item);
    }

    public ContractAdapter(BaseLoadingActivity activity, @Nullable List<InsureDataResp.InsureItem> data) {
        super(R.layout.car_insure_adapter_view, data);
        this.activity = activity;
    }

    /**
     * The listeners are replaced on every bind, so a recycled row always acts on the contract it
     * currently shows rather than on an earlier one.
     */
    protected void bindContract(BaseViewHolder helper, final InsureDataResp.InsureItem contract) {
        helper.setText(R.id.tv_insure_code, "合同号 " + contract.contractId);

        helper.getView(R.id.tv_check_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result, whether from no images or no "BD" entry, goes to the toast
                // branch instead of opening an empty list screen.
                ArrayList<String> insureImages = collectImages("BD", contract.images);
                if (insureImages.size() > 0) {
                    activity.startActivity(InsureListActivity.createIntent(activity, insureImages, "保单"));
                } else {
                    ToastUtils.showToast("您没有保单数据");
                }
            }
        });

        helper.getView(R.id.tv_check_fp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> insureImages = collectImages("FP", contract.images);
                if (insureImages.size() > 0) {
                    activity.startActivity(InsureListActivity.createIntent(activity, insureImages, "发票"));
                } else {
                    ToastUtils.showToast("您没有发票数据");
                }
            }
        });
    }

    /**
     * Returns a new list holding the URLs of only the first entry whose type equals the given
     * type; the break skips any later entries of the same type. Null or empty images give an empty
     * list, never null. Example: entries [FP:[a], BD:[b,c], BD:[d]] with type "BD" give [b,c].
     */
    private ArrayList<String> collectImages(String type, List<InsureDataResp.InsureItem.InsureImage> images) {
        ArrayList<String> result = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (type.equals(images.get(i).type)) {
                    result.addAll(images.get(i).urls);
                    break;
                }
            }
        }
        return result;
    }


}
