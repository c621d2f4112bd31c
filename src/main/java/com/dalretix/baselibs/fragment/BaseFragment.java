/*
 * Base for RxFragment subclasses. It keeps the attached Context in mContext and passes every
 * lifecycle callback to showLog. onResume and onPause report page start and page end to
 * MobclickAgent under the runtime subclass's simple name. Because DEBUG is a compile-time false,
 * showLog prints nothing as set.
 */
package com.dalretix.baselibs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.dalretix.baselibs.activity.BaseActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends RxFragment {

    /**
     * TAG
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * As a constant false, this makes every showLog call return without logging.
     */
    private final boolean DEBUG = false;

    public BaseFragment() {
    }

    public void showLog(String msg) {
        if (DEBUG) {
            Log.d(this.getClass().getSimpleName(), msg);
        }
    }

    public void openActivity(Class<? extends BaseActivity> pClass) {
        startActivity(new Intent(mContext, pClass));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until this point, so openActivity called before attach would build
        // its Intent with a null context.
        this.mContext = context;
        showLog("onAttach()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showLog("setUserVisibleHint()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLog("onCreate()");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLog("onActivityCreated()");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLog("onViewCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        showLog("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        showLog("onResume()");
        // Paired with onPageEnd in onPause, so each resumed period of the fragment is reported as
        // one page view named after the subclass.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showLog("onHiddenChanged()");
    }

    @Override
    public void onPause() {
        super.onPause();
        showLog("onPause()");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        showLog("onStop()");
    }

    @Override
    public void onDestroyView() {
        // Exceptions from the superclass teardown are caught and dropped, so the log line still
        // runs and callers never see them.
        try {
            super.onDestroyView();
        } catch (Exception e) {
        }
        showLog("onDestroyView()");
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
        showLog("onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showLog("onDetach()");
    }
}
