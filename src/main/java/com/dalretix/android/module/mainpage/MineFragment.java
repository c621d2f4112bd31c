/*
 * Shows the account page: a login prompt or the user's details, above entries that open other
 * screens. onCreateView inflates and binds the layout and starts the face SDK. onResume rebuilds
 * the header from SessionManager each time the page returns, and onDestroyView unbinds. One click
 * handler dispatches on view id and sends a logged-out user to login for most entries. An
 * environment dialog points the network client at another host and returns to the main screen.
 */
package com.dalretix.android.module.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.bindingorder.BindingOrderActivity;
import com.dalretix.android.module.browser.BrowserActivity;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.lightbank.FaceDetectorExActivity;
import com.dalretix.android.module.insurance.CarInsureActivity;
import com.dalretix.android.module.mine.AboutActivity;
import com.dalretix.android.module.mine.MyLoanListActivity;
import com.dalretix.android.module.mine.MyTruckListActivity;
import com.dalretix.android.module.mine.PersonalInfoActivity;
import com.dalretix.android.module.mine.SettingActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.widget.IconTextLayout;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.fragment.BaseFragment;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment extends BaseFragment implements MainActivity.LoginStateListener {

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;

    @BindView(R.id.avatar)
    RoundedImageView avatarImageView;

    @BindView(R.id.iv_verified)
    ImageView ivVerify;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_telephone)
    TextView tvTelephone;

    @BindView(R.id.switchEnv)
    IconTextLayout switchEnv;

    @BindView(R.id.switchEnvBar)
    View switchEnvView;

    int index = 1;

    /**
     * Set in onCreateView and released in onDestroyView, so bound views do not outlive their
     * layout.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        //在我的界面就初始化人脸识别对象
        FaceSDKManager.getInstance().initialize(getContext(), "YOUR_FACE_LICENSE_ID", "idl-license-toc.face-android");
        return rootView;
    }

    @Override
    public void onResume() {
        // Refreshing here picks up login, logout and profile changes made on screens opened from
        // this page.
        super.onResume();
        initView();
    }

    private void initView() {
        if (SessionManager.getInstance().isLoggedIn()) {
            tvLogin.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.VISIBLE);

            // Must be non-null while logged in, since its fields are read without checks.
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            // A non-empty id card number counts as verified: real name and badge. Otherwise the
            // nickname, or a placeholder string when that is empty.
            if (!TextUtils.isEmpty(userInfo.idCardNumber)) {
                //已经认证过 显示实名
                tvName.setText(userInfo.userRealName);
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                //没有认证
                ivVerify.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfo.userNickName)) {
                    tvName.setText(userInfo.userNickName);
                } else {
                    //没有认证且没有设置昵称
                    tvName.setText(R.string.mine_not_set_nick_name);
                }
            }

            //保留前3位和第8到11位 中间用4个*替代
            String temp = userInfo.telphone.substring(0, 3) + "****" + userInfo.telphone.substring(7,11);
            // The masking above needs telphone to have at least 11 characters, or substring
            // throws; for example 12345678901 becomes 123****8901.
            tvTelephone.setText(temp);
            avatarImageView.setImageResource(R.mipmap.ic_avatar_login);


        } else {
            tvLogin.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.GONE);
            avatarImageView.setImageResource(R.mipmap.ic_avatar);
        }

        //默认为隐藏状态
        switchEnvView.setVisibility(View.GONE);
    }

    @OnClick
    void onTopLayoutClick() {
    }

    /**
     * One handler for every listed id. Entries that need an account check SessionManager and open
     * LoginActivity otherwise; login, about, common questions and the environment switch need
     * none. Analytics codes are sent only after the target screen opens.
     */
    @OnClick
    void onMineItemClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                AnalyticsManager.onEvent("0301");
                break;
            case R.id.avatar:
            case R.id.rl_user_info:
            // Avatar, info row and arrow all lead to the same page.
            case R.id.iv_right_arrow: {
                if (SessionManager.getInstance().isLoggedIn()) {
                    openActivity(PersonalInfoActivity.class);
                    AnalyticsManager.onEvent("0304");
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            }
            case R.id.mine_loan_layout:
                if (SessionManager.getInstance().isLoggedIn()) {
                    openActivity(MyLoanListActivity.class);
                    AnalyticsManager.onEvent("0305");
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.mine_truck_layout:
                if (SessionManager.getInstance().isLoggedIn()) {
                    openActivity(MyTruckListActivity.class);
                    AnalyticsManager.onEvent("0306");
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.settings_layout:
                if (SessionManager.getInstance().isLoggedIn()) {
                    openActivity(SettingActivity.class);
                    AnalyticsManager.onEvent("0303");
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.about_us_layout:
                openActivity(AboutActivity.class);
                AnalyticsManager.onEvent("0302");
                break;

            case R.id.user_insure_layout: {
                if (SessionManager.getInstance().isLoggedIn()) {
                    openActivity(CarInsureActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            }
            case R.id.mine_face_credit:
                if (SessionManager.getInstance().isLoggedIn()) {
                    // An empty id card number means unverified: a dialog offers verification
                    // instead of face detection.
                    if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().idCardNumber)) {
                        new CommonDialog.CommonDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage("您还未实名认证，请先认证!")
                                .setNegativeButton("取消").setPositiveButton("去认证", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                SharedPrefsHelper.getInstance().putDefault(getActivity(),"LOAN_SUCCESS_LIST_JSON","FREIGHT");
                                ActivityNavigator.startActivityClass(getActivity(), BindingOrderActivity.class);
                                // The dialog is dismissed only after the preference is written and
                                // the next screen is started.
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // Verified users go straight to face detection with isFaceCredit set to
                        // true.
                        startActivity(new Intent(getContext(), FaceDetectorExActivity.class).putExtra("isFaceCredit", true));
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.user_common_question:
                SimpleBrowserActivity.actionStart(getActivity(), "https://ccs.lender.example/info/questions/index-zc.html", true);
                break;
            case R.id.user_mine_invite: {
                if (SessionManager.getInstance().isLoggedIn()) {
                    // The invite page receives the full, unmasked phone number as a query
                    // parameter.
                    String telphone = SessionManager.getInstance().getUserInfo().telphone;
                    startActivity(new Intent(getActivity(), BrowserActivity.class)
                            .putExtra("URL", "https://ffo.lender.example/main/webapp/assets/html/h5/share/html/invite.html?phoneNumber=" + telphone));
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            }
            // switchEnvBar is hidden on every resume by initView.
            case R.id.switchEnv: {
                showEnvSwitchDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the chosen host, then calls updateBaseUrl, in that order. A logged-in user is logged
     * out first; both paths then return to the main screen's first tab through ActivityNavigator.
     */
    private void showEnvSwitchDialog() {
        new AlertDialog.Builder(getActivity())
                .setItems(ServerConfig.hosts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServerConfig.setHost(ServerConfig.hosts[which]);
                        // update Retrofit client baseUrl
                        RetrofitClient.updateBaseUrl();
                        if(SessionManager.getInstance().isLoggedIn()){
                            SessionManager.getInstance().logout();
                            ActivityNavigator.openMainWithTab(getActivity(), 0, 0);
                        } else {
                            ActivityNavigator.openMainTab(getActivity(), 0);
                        }
                    }
                }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a repeat call, or one after a failed onCreateView, do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLogin() {
    }
}
