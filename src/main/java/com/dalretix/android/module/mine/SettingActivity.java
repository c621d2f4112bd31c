/*
 * Settings screen with two actions, both routed through onViewClick: changing the password, which
 * opens the retrieve-password screen with the session phone, and logging out. Logout first clears
 * the loan session and then asks for confirmation. On confirm it calls the logout API; on success
 * it broadcasts a logout event, resets the push alias, opens the main screen and finishes this
 * activity.
 */
package com.dalretix.android.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.push.PushManager;
import com.dalretix.android.module.welcome.password.RetrievePasswordActivity;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;

public class SettingActivity extends BaseActivity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // No fields are bound here; binding only wires up the two click handlers.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.change_pwd_layout, R.id.btn_logout}) void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_layout:
                // When no user info is held, the null check skips the navigation instead of
                // throwing on telphone.
                if (SessionManager.getInstance().getUserInfo() != null)
                    RetrievePasswordActivity.startWithPhone(this, 0, SessionManager.getInstance().getUserInfo().telphone);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // Runs before the dialog is built, so it has already happened if the user then cancels.
        LoanHelper.clearLoanSession(SettingActivity.this);
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.mine_logout_confirm))
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        // On error only a toast appears; the event, alias reset and navigation
                        // below run only after the server reports success.
                        UserApi.logout().subscribe(new ResponseObserver() {
                            @Override public void onSuccess(Object result) {
                                handleLogout((SingletonInstance) result);
                            }

                            @Override public void onError(String errorMessage) {
                                ToastUtils.showToast(errorMessage);
                            }

                            public void handleLogout(SingletonInstance response) {
                                // Components subscribed to the "logout" key are notified before
                                // the main screen is opened and this screen finishes.
                                EventBus.getInstance().sendEvent("logout", "logout");
                                PushManager.getInstance().setAlias("");
                                ActivityNavigator.openMainWithAction(SettingActivity.this, 0);
                                // Finishing last removes the settings screen only after the main
                                // screen has been started.
                                SettingActivity.this.finish();
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
