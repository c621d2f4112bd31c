/*
 * Binds MineFragment's views from an inflated layout. The constructor looks up each required view
 * by id, stores typed references into the fragment's fields, and attaches debounced click
 * listeners that call onMineItemClick(View) or, for the top layout, onTopLayoutClick(). Every view
 * that gets a listener is also kept in a private field so unbind() can later detach it. unbind()
 * may run only once; afterwards the fragment's view fields are null and no listener refers back to
 * the fragment.
 */
package com.dalretix.android.module.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.IconTextLayout;
import com.dalretix.loantoc.truck.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements Unbinder so the owner can release every binding made in the constructor with one call
 * to unbind().
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as proof that it
     * already ran.
     */
    private MineFragment target;

    /**
     * Views that carry a click listener, kept only so unbind() can set their listeners to null;
     * views bound without a handler, such as tvName, have no entry here.
     */
    private View viewAvatar;
    private View viewLogin;
    private View viewUserInfo;
    private View viewSwitchEnv;
    private View viewFaceCredit;
    private View viewCommonQuestion;
    private View viewInvite;
    private View viewInsure;
    private View viewRightArrow;
    private View viewLoan;
    private View viewTruck;
    private View viewAboutUs;
    private View viewSettings;
    private View viewTopLayout;

    /**
     * Must run on the main thread once the layout has been inflated into source. A missing id
     * makes findRequiredView throw, and castView throws if the view is not of the expected class,
     * so a layout change that drops or retypes one of these views fails here at bind time.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        //头像布局
        View view;
        // The quoted description only appears in the exception message if the id is missing; the
        // same View is then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'onMineItemClick'");
        target.avatarImageView = Utils.castView(view, R.id.avatar, "field 'avatarImageView'", RoundedImageView.class);
        viewAvatar = view;
        // DebouncingOnClickListener ignores a click that arrives before clicks are re-enabled on
        // the main thread after the previous one, so a fast double tap calls the handler once. The
        // anonymous listener holds target, which is why unbind() has to remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view itself is passed, so one handler serves every row and can
                // branch on its id.
                target.onMineItemClick(v);
            }
        });

        //登录/注册
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onMineItemClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //用户信息
        view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onMineItemClick'");
        target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        viewUserInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });
        // Display-only views: found and typed in one call and given no listener, so they need no
        // private view field.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivVerify = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerify'", ImageView.class);
        target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);

        //测试环境
        view = Utils.findRequiredView(source, R.id.switchEnv, "field 'switchEnv' and method 'onMineItemClick'");
        target.switchEnv = Utils.castView(view, R.id.switchEnv, "field 'switchEnv'", IconTextLayout.class);
        viewSwitchEnv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        // Kept as a plain View with no cast and no listener.
        target.switchEnvView = Utils.findRequiredView(source, R.id.switchEnvBar, "field 'switchEnvView'");

        // Click-only bindings start here: the fragment has no field for these views, so the only
        // reference is the one held in this class.
        view = Utils.findRequiredView(source, R.id.mine_face_credit, "method 'onMineItemClick'");
        viewFaceCredit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //常见问题
        view = Utils.findRequiredView(source, R.id.user_common_question, "method 'onMineItemClick'");
        viewCommonQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //邀请好友
        view = Utils.findRequiredView(source, R.id.user_mine_invite, "method 'onMineItemClick'");
        viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //保险
        view = Utils.findRequiredView(source, R.id.user_insure_layout, "method 'onMineItemClick'");
        viewInsure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_right_arrow, "method 'onMineItemClick'");
        viewRightArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //贷款记录
        view = Utils.findRequiredView(source, R.id.mine_loan_layout, "method 'onMineItemClick'");
        viewLoan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //车辆档案
        view = Utils.findRequiredView(source, R.id.mine_truck_layout, "method 'onMineItemClick'");
        viewTruck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //关于我们
        view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onMineItemClick'");
        viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        //设置
        view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onMineItemClick'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMineItemClick(v);
            }
        });

        // The top layout goes to a separate handler that takes no argument.
        view = Utils.findRequiredView(source, R.id.rl_top_layout, "method 'onTopLayoutClick'");
        viewTopLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopLayoutClick();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the fragment's fields can still be
        // cleared below.
        MineFragment target = this.target;
        // A second unbind() throws instead of doing nothing, because every field it would touch is
        // already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImageView = null;
        target.tvLogin = null;
        target.rlUserInfo = null;
        target.tvName = null;
        target.ivVerify = null;
        target.tvTelephone = null;

        target.switchEnv = null;
        target.switchEnvView = null;

        // Removing each listener drops the reference from the view back to the fragment. These
        // fields are all non-null here because the constructor sets every one of them and only
        // unbind() clears them.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewUserInfo.setOnClickListener(null);
        viewUserInfo = null;
        viewSwitchEnv.setOnClickListener(null);
        viewSwitchEnv = null;
        viewFaceCredit.setOnClickListener(null);
        viewFaceCredit = null;
        viewCommonQuestion.setOnClickListener(null);
        viewCommonQuestion = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
        viewInsure.setOnClickListener(null);
        viewInsure = null;
        viewRightArrow.setOnClickListener(null);
        viewRightArrow = null;
        viewLoan.setOnClickListener(null);
        viewLoan = null;
        viewTruck.setOnClickListener(null);
        viewTruck = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewTopLayout.setOnClickListener(null);
        viewTopLayout = null;
    }
}
