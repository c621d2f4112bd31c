/*
 * Hosts the borrow and repayment tabs over one FrameLayout, switching by hiding one fragment and
 * showing the other in a single transaction. The starting tab comes from the "INDEX" extra and is
 * selected by calling performClick, so the first display takes the same path as a user tap.
 * Fragments are created on first selection and added under the tags "borrow" and "repayment". init
 * looks these tags up so instances already in the fragment manager are reused instead of added
 * again. selectTab only restyles the two labels.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.fregithageloan.fragment.FreightBorrowMarkFragment;
import com.dalretix.android.module.fregithageloan.fragment.FreightRepayMarkFragment;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.loantoc.truck.R;

/**
 * 货源踩标页面
 */
public class FreightMarkActivity extends BaseLoadingActivity
{

    @BindView(R.id.tv_freight_borrow_btn)
    TextView    tvFreightBorrowBtn;
    @BindView(R.id.tv_freight_repayment_btn)
    TextView    tvFreightRepaymentBtn;
    @BindView(R.id.fl_freight_mark_fragment_layout)
    FrameLayout flFreightMarkFragmentLayout;
    private FragmentManager fragmentManager;
    /**
     * 借款、还款两个Tab对应的Fragment
     */
    private BaseLoadingFragment borrowFragment, repaymentFragment;

    /**
     * An index of 0 opens the borrow tab; any other value opens the repayment tab.
     */
    public static Intent createIntent(Context context, int index)
    {
        return new Intent(context, FreightMarkActivity.class).putExtra("INDEX", index);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_mark_activity);
        // Binding must happen before init, because init calls performClick on the bound tab views.
        ButterKnife.bind(this);
        init();
    }

    private void init()
    {
        // The fragment manager must be set before the performClick calls below, because
        // onViewClicked begins its transaction on it.
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold these fragments.
        // Reusing them by tag avoids adding a second copy to the container.
        borrowFragment = (BaseLoadingFragment) fragmentManager.findFragmentByTag("borrow");
        repaymentFragment = (BaseLoadingFragment) fragmentManager.findFragmentByTag("repayment");
        // A missing extra defaults to 0, so the borrow tab is shown.
        int i = this.getIntent().getIntExtra("INDEX", 0);
        if (i == 0)
        {
            tvFreightBorrowBtn.performClick();
        }
        else
        {
            tvFreightRepaymentBtn.performClick();
        }
    }

    @OnClick({ R.id.tv_freight_borrow_btn, R.id.tv_freight_repayment_btn })
    public void onViewClicked(View view)
    {
        // Each click builds one transaction: hide the other tab, add this tab's fragment if
        // needed, show it, then commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId())
        {
            case R.id.tv_freight_borrow_btn:
                // The other fragment is hidden only if it exists; on the very first selection it
                // is still null.
                if (repaymentFragment != null) fragmentTransaction.hide(repaymentFragment);
                if (borrowFragment == null)
                {
                    borrowFragment = new FreightBorrowMarkFragment();
                    fragmentTransaction.add(R.id.fl_freight_mark_fragment_layout, borrowFragment, "borrow");
                }
                selectTab(0);
                fragmentTransaction.show(borrowFragment);
                break;
            case R.id.tv_freight_repayment_btn:
                if (borrowFragment != null) fragmentTransaction.hide(borrowFragment);
                if (repaymentFragment == null)
                {
                    repaymentFragment = new FreightRepayMarkFragment();
                    fragmentTransaction.add(R.id.fl_freight_mark_fragment_layout, repaymentFragment, "repayment");
                }
                selectTab(1);
                fragmentTransaction.show(repaymentFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 选中Tab背景
     */
    private void selectTab(int num)
    {
        if (num == 0)
        {
            tvFreightBorrowBtn.setTextColor(Color.WHITE);
            tvFreightBorrowBtn.setBackgroundResource(R.drawable.fre_card_left_blue_radio);

            tvFreightRepaymentBtn.setTextColor(Color.BLACK);
            tvFreightRepaymentBtn.setBackgroundResource(R.drawable.fre_card_right_radio);
        }
        else
        {
            tvFreightRepaymentBtn.setTextColor(Color.WHITE);
            tvFreightRepaymentBtn.setBackgroundResource(R.drawable.fre_card_right_blue_radio);

            tvFreightBorrowBtn.setTextColor(Color.BLACK);
            tvFreightBorrowBtn.setBackgroundResource(R.drawable.fre_card_left_radio);
        }
    }

}
