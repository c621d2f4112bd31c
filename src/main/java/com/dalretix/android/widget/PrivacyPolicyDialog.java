/*
 * Modal dialog that shows privacy-policy text with one tappable link per policy title and reports
 * whether the user agreed or declined. The constructor inflates the layout, binds views through
 * ButterKnife, blocks cancelling and fills the content from a PrivacyPolicyInfo. A tap on either
 * answer view dismisses the dialog and passes true or false to the supplied listener.
 */
package com.dalretix.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.model.PrivacyPolicyInfo;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.ScreenUtils;
import com.dalretix.loantoc.truck.R;

public class PrivacyPolicyDialog extends Dialog {

    @BindView(R.id.tv_policy_text)
    TextView tvPolicyText;
    @BindView(R.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R.id.cb_agree_policy)
    CheckBox cbAgreePolicy;
    @BindView(R.id.btn_i_know)
    Button btnIKnow;
    @BindView(R.id.rl_dialog_layout)
    RelativeLayout rlDialogLayout;

    private Context mContext;

    /**
     * onViewClicked calls this without a null check, so a listener must be supplied.
     */
    private PrivacyPolicyDialog.PolicyChoiceListener listener;


    public PrivacyPolicyDialog(@NonNull Context context, final PrivacyPolicyInfo info, PolicyChoiceListener listener) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        this.listener = listener;


        View view = LayoutInflater.from(context).inflate(R.layout.policy_dialog_layout,null);
        // The content must be set before ButterKnife.bind, because binding looks up the views by
        // id inside the dialog's content.
        setContentView(view);
        ButterKnife.bind(this);

        // Back presses and outside taps cannot close the dialog, so the two answer views are the
        // only way out.
        setCancelable(false);

        setupPolicy(info);

    }

    private void setupPolicy(final PrivacyPolicyInfo info) {
        int width = ScreenUtils.getDisplayWidth(mContext);
        int height = ScreenUtils.getDisplayHeight(mContext);
        // The dialog box takes three quarters of the display width and half its height, e.g. a
        // 1080x1920 display gives 810x960.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 3 / 4 , height / 2);
        rlDialogLayout.setLayoutParams(layoutParams);

        // hrefsWords and policyHrefs are matched by index, so policyHrefs needs at least as many
        // entries; each title is wrapped in 《》 and opens its URL in SimpleBrowserActivity.
        for (int i = 0; i < info.hrefsWords.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText("《" + info.hrefsWords.get(i) + "》");

            textView.setTextColor(Color.BLUE);

            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleBrowserActivity.actionStart(mContext, info.policyHrefs.get(index), true);
                }
            });
            llPolicy.addView(textView);
        }
        tvPolicyText.setText(info.privacyPolicy);
    }


    @OnClick({R.id.btn_i_know, R.id.tv_i_disagree})
    public void onViewClicked(View view) {
        // The dialog is dismissed before the listener learns the answer.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_i_know:
                listener.onChoice(true);
                break;
            case R.id.tv_i_disagree:
                listener.onChoice(false);
                break;
            default:
                break;
        }
    }



    public interface  PolicyChoiceListener {
        void onChoice(boolean agree);
    }
}
