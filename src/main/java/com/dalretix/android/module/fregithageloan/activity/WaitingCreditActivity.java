/*
 * Shows a waiting message and polls the server every 3 seconds until the next step is ready. An
 * intent flag chooses both the message and the check: the contract paper number for the stored
 * cash ID, or the user's loan status. When the check succeeds, polling is cancelled, the next
 * screen opens and this one finishes. onDestroy also cancels the timer.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.ContpaperResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待授信
 */

public class WaitingCreditActivity extends AppCompatActivity {

    @BindView(R.id.tv_freight_wait_word)
    TextView tvFreightWaitWord;

    /**
     * Timer runs statusTask on its own background thread, so each query starts off the main
     * thread.
     */
    private Timer creditTimer = new Timer();
    /**
     * Set from the intent before polling starts and read again on every tick.
     */
    private boolean haveContractCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_credit);
        ButterKnife.bind(this);

        // Defaults to false when the extra is absent, which selects the status query.
        haveContractCode = getIntent().getBooleanExtra("isHaveContractCode", false);
        if (haveContractCode) {
            tvFreightWaitWord.setText("接下来需要签署担保协议，请您稍等1~3分钟");
        } else {
            tvFreightWaitWord.setText("接下来需要签署贷款协议，请您稍等1~3分钟");
        }
        //每3秒查询一次状态
        creditTimer.schedule(statusTask, 0, 3000);

        // Closes the browser screen so going back does not return to it while waiting.
        if (FreightBrowserActivity.mActivity != null) {
            FreightBrowserActivity.mActivity.finish();
        }
    }

    private TimerTask statusTask = new TimerTask() {
        @Override
        public void run() {
            if (haveContractCode) {
                queryContractSignStatus();
            } else {
                queryCreditStatus();
            }
        }
    };

    /**
     * Only nextSpeedId "30020003" moves the flow on; any other value, or a null response, keeps
     * polling.
     */
    private void queryCreditStatus() {
        CashRequest request = new CashRequest();
        request.idNumber = SessionManager.getInstance().getUserInfo().idCardNumber;
        request.cashId = LoanHelper.getCashId(this);

        LoanService.getUserStatus(request)
                .subscribe(new BaseObserver(this) {

                    @Override
                    public void onResult(Object resp) {
                        handleResponse((LoanSpeedResp) resp);
                    }

                    public void handleResponse(LoanSpeedResp resp) {
                        if (resp == null) {
                            return;
                        }
                        // Ticks continue while a request is in flight, so two matching responses
                        // can arrive; the isFinishing check stops the second one from opening the
                        // browser again.
                        if ("30020003".equals(resp.nextSpeedId) && !WaitingCreditActivity.this.isFinishing()) {
                            // Stores the new code so later screens read "30020003" from speed_id.
                            SharedPrefsHelper.getInstance().putDefault(WaitingCreditActivity.this, "speed_id", resp.nextSpeedId);
                            creditTimer.cancel();
                            ActivityNavigator.startActivityClass(WaitingCreditActivity.this, FreightBrowserActivity.class);
                            WaitingCreditActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Moves to SignEnsureProtocolActivity once hasContpaperNo is true, using the same isFinishing
     * guard against duplicate responses.
     */
    private void queryContractSignStatus(){
        LoanService.getContpaperNo(LoanHelper.getCashId(this))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object resp) {
                        handleResponse((ContpaperResp) resp);
                    }

                    public void handleResponse(ContpaperResp resp) {
                        if (resp == null) {
                            return;
                        }

                        if (resp.hasContpaperNo && !WaitingCreditActivity.this.isFinishing()) {
                            ToastUtils.showToast("正在签署担保协议");
                            creditTimer.cancel();
                            ActivityNavigator.startActivityClass(WaitingCreditActivity.this, SignEnsureProtocolActivity.class);
                            WaitingCreditActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Stops further ticks (moving on stops them at once). A request already sent still delivers
     * its result.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        creditTimer.cancel();
    }

}
