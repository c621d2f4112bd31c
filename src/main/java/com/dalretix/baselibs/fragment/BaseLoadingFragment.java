package com.dalretix.baselibs.fragment;

import com.dalretix.baselibs.widget.LoadingDialog;

/**
 * Fragment base that owns one lazily created, non-cancelable loading dialog.
 */
public abstract class BaseLoadingFragment extends BaseFragment {
    private LoadingDialog mLoadingDialog;

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Not left attached to a window that is going away.
        dismissLoading();
        super.onDestroyView();
    }
}
