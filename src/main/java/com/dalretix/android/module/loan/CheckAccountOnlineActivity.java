/*
 * Shows a loan's online reconciliation as a list of installments, with a contract-number header
 * and a confirm footer, and lets the user export the data as a PDF and share it. The data comes
 * either serialized in the launch intent or, when the intent has none, from a network query keyed
 * by the loan number. showReconciliation stores it in the reconciliation field, which both
 * shareBillPdf and confirmReconciliation read. Confirming sends the comma-joined installment
 * numbers back and closes the screen on success. Every network call here is bound to the
 * activity's DESTROY event, so its callbacks stop once the activity is destroyed.
 */
package com.dalretix.android.module.loan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.net.req.AccountCheckRestPayment;
import com.dalretix.android.modellib.net.resp.OnlineReconciliationResp;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckAccountOnlineActivity extends BaseLoadingActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CheckAccountOnlineAdapter adapter;
    /**
     * Loan number read from the "loanNo" intent extra; used both for the refetch and for the
     * confirmation request.
     */
    private String orderNo;
    /**
     * Both holders are recreated by addHeader and addFooter each time showReconciliation runs.
     */
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;
    /**
     * Current reconciliation data, filled from the intent or from a fetch. While it is null, the
     * export and confirm actions do nothing.
     */
    private OnlineReconciliationResp reconciliation;

    /**
     * Queries the reconciliation before opening this screen and shows a toast instead when nothing
     * is left to check. For example, a non-null response whose divideList CollectionUtils reports
     * as empty only shows the toast. A null response still launches the screen, and onCreate then
     * finds no extra and fetches again.
     */
    public static void loadReconciliation(final BaseLoadingActivity activity, final String loanNo) {
        activity.showLoading();
        // Binding to DESTROY of the calling activity drops the subscription if that activity goes
        // away before the response arrives.
        LoanService.queryOnlineReconciliation(loanNo)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<OnlineReconciliationResp>() {
                    @Override
                    public void onSuccess(OnlineReconciliationResp resp) {
                        super.onSuccess(resp);
                        if (resp != null && CollectionUtils.isEmpty(resp.divideList)) {
                            ToastUtils.showToastRes(R.string.account_checked_online);
                        } else {
                            launch(activity, loanNo, resp);
                        }
                        // Loading is dismissed on the calling activity after either branch, not on
                        // the newly launched screen.
                        activity.dismissLoading();
                    }

                    @Override
                    public void onError(String message) {
                        activity.dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * onCreate reads both extras back under these exact keys, the response through
     * getSerializableExtra, so the key strings on both sides must match.
     */
    public static void launch(Context context, String orderNo, OnlineReconciliationResp resp) {
        Intent intent = new Intent(context, CheckAccountOnlineActivity.class);
        intent.putExtra("loanNo", orderNo);
        intent.putExtra("onlineReconciliationResp", resp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_account_online);
        // Binding must come before titleBar and recyclerView are used below and in initView.
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra("loanNo");
        adapter = new CheckAccountOnlineAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Reuses the response passed in the intent to avoid a second request. Otherwise it fetches
        // by orderNo, which is why orderNo is read first.
        if ((reconciliation = (OnlineReconciliationResp) getIntent().getSerializableExtra("onlineReconciliationResp")) == null) {
            fetchReconciliation();
        } else {
            showReconciliation(reconciliation);
        }
        AnalyticsManager.onEvent("020901");
        initView();
    }

    /**
     * Adds a title-bar text button that only opens a confirmation dialog; the export itself runs
     * only from the dialog's positive button.
     */
    private void initView() {
        titleBar.addRightTextButtonWithText("导出账单").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonDialog.CommonDialogBuilder(CheckAccountOnlineActivity.this).setTitle("提示").setMessage("确定导出账单并分享到微信？？")
                        .setPositiveButton("确定", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                dialog.dismiss();
                                shareBillPdf();
                            }
                        }).setNegativeButton("取消").show();
            }
        });
    }

    /**
     * Builds one text block per installment, writes all of them as a single paragraph into an A4
     * PDF, then hands the file to a send intent. Nothing happens when there is no data or the list
     * is empty. If writing throws, the stack trace is printed and sharing is skipped.
     */
    private void shareBillPdf() {
        if (reconciliation != null && reconciliation.divideList != null && reconciliation.divideList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (AccountCheckRestPayment oneInfo : reconciliation.divideList) {
                String line = String.format("期数：%s  还款金额：%s  \n当期本金：%s  逾期金额：%s  \n当期利息：%s  罚息金额：%s  \n实际还款时间：%s  还款方式：%s", oneInfo.divideNo, oneInfo.divideCash
                        , oneInfo.capital, oneInfo.penalty, oneInfo.interest, oneInfo.moreIntereset, oneInfo.realPaymentDate, oneInfo.payType);
                // Each block spans four lines; the extra newline leaves a blank line before the
                // next installment.
                stringBuffer.append(line).append("\n\n");
            }

            FileOutputStream fosFrom = null;
            File dest = null;
            try {
                String dirrectory = ImageFileUtils.FREIGHT_DIR;
                String filename = "bill.pdf";
                // The file name is fixed, so each export replaces the previous bill; opening a
                // FileOutputStream truncates any existing content.
                dest = new File(dirrectory, filename);
                // Creates any missing directories so that the file can then be created inside
                // them.
                dest.getParentFile().mkdirs();
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                fosFrom = new FileOutputStream(dest);
                BufferedOutputStream bos = new BufferedOutputStream(fosFrom);
                Document firstPD = new Document(PageSize.A4);
                // The writer must be registered before open() so that content added to the
                // document is written to the file stream.
                PdfWriter.getInstance(firstPD, fosFrom);
                // Loads a font from the app assets with Identity-H encoding, so the Chinese labels
                // in the text can be rendered.
                BaseFont bfChinese = BaseFont.createFont("assets/fonts/song.ttf", "Identity-H", false);
                Font font = new Font(bfChinese, 18, Font.NORMAL);
                firstPD.open();
                Paragraph ph2 = new Paragraph(stringBuffer.toString(), font);
                firstPD.add(ph2);
                // Closing the document finishes writing the PDF; the finally block then closes the
                // file stream itself.
                firstPD.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips sharing a partial or missing file, and the finally block
                // still closes the stream.
                return;
            } finally {
                if (fosFrom != null) {
                    try {
                        fosFrom.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // share the generated PDF with WeChat
            Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", dest);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("*/*");
            sharingIntent.setPackage("com.tencent.mm");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            // Grants the receiving app temporary read access to the FileProvider content URI;
            // without this flag the receiver could not open the file.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sharingIntent);
        }

    }


    /**
     * Runs only when the intent carried no response: it requests the data by orderNo, shows the
     * result, and on error shows the message as a toast.
     */
    private void fetchReconciliation() {
        showLoading();
        LoanService.queryOnlineReconciliation(orderNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<OnlineReconciliationResp>() {
                    @Override
                    public void onSuccess(OnlineReconciliationResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        showReconciliation(resp);
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * Adds a fresh header and footer, stores the response for export and confirmation, and fills
     * the list. addHeader must run before the contract text is set because it creates
     * headerHolder, and resp must be non-null because its fields are read directly.
     */
    private void showReconciliation(OnlineReconciliationResp resp) {
        addHeader();
        addFooter();
        reconciliation = resp;
        adapter.setNewData(resp.divideList);
        headerHolder.tvContract.setText(getString(R.string.contract_no_format, resp.contractNo));
    }

    private void addHeader() {
        // Inflates against the RecyclerView without attaching, so the view gets layout params from
        // its parent; the adapter attaches it as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.header_check_account_online, recyclerView, false);
        adapter.addHeaderView(view);
        headerHolder = new HeaderViewHolder(view);
    }

    private void addFooter() {
        View view = LayoutInflater.from(this).inflate(R.layout.footer_check_account_online, null);
        adapter.addFooterView(view);
        footerHolder = new FooterViewHolder(view);
        // The confirm button only opens a dialog; only that dialog's positive button sends the
        // confirmation and records the analytics event.
        footerHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonDialog.CommonDialogBuilder(CheckAccountOnlineActivity.this)
                        .setMessage(getString(R.string.account_check_confirm_tip))
                        .setPositiveButton(getString(R.string.confirm2), new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                dialog.dismiss();
                                confirmReconciliation();
                                AnalyticsManager.onEvent("020902");
                            }
                        }).setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Joins every installment number with commas and sends them, together with the order period,
     * to confirm the reconciliation; on success it shows a toast and closes the screen. For
     * example, installments 3, 4 and 5 give "3,4,5", and a single installment gives just its
     * number. It does nothing if no data is loaded.
     */
    private void confirmReconciliation() {
        if (reconciliation != null && reconciliation.divideList != null) {
            StringBuilder sb = new StringBuilder();
            int size = reconciliation.divideList.size();
            for (int i = 0; i < size; i++) {
                sb.append(reconciliation.divideList.get(i).divideNo);
                // Adds commas only between items, never after the last one.
                if (i < size - 1) sb.append(",");
            }
            String divideNumbers = sb.toString();
            LoanService.ensureOrder(orderNo, divideNumbers, reconciliation.orderPerid)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver<SingletonInstance>() {
                        @Override
                        public void onSuccess(SingletonInstance o) {
                            super.onSuccess(o);
                            dismissLoading();
                            ToastUtils.showToastRes(R.string.account_checked_online);
                            finish();
                        }

                        @Override
                        public void onError(String message) {
                            dismissLoading();
                            ToastUtils.showToast(message);
                        }
                    });
        }
    }


    /**
     * Holds the footer's confirm button, filled through the generated FooterViewHolder binding
     * when constructed.
     */
    static class FooterViewHolder {
        @BindView(R.id.btn_confirm)
        Button btnConfirm;

        public FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holds the header's contract text view, filled through the generated HeaderViewHolder binding
     * when constructed.
     */
    static class HeaderViewHolder {
        @BindView(R.id.tv_contract)
        TextView tvContract;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
