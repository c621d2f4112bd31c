/*
 * Switches which fragment is visible in a container: it hides the previous fragment, then shows
 * the target or adds it, all in one transaction. Fragments are found again by a tag built from the
 * class name and an index, so switchFragment and findFragment agree on identity, and one class can
 * fill several slots. The transaction is committed and executed at once, so the returned fragment
 * is already added when the call returns.
 */
package com.dalretix.baselibs.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Locale;

/**
 * Fragment 管理工具类
 */
public class FragmentSwitcher {

    /**
     * 默认不带参数的切换 Fragment
     */
    public static Fragment switchFragment(Context context,
                                          FragmentManager fragmentManager,
                                          Fragment pevFragment,
                                          int resViewId,
                                          Class targetFragment,
                                          int index) {
        // Passes null arguments; arguments only matter when a new fragment is created.
        return switchFragment(context, fragmentManager, pevFragment, resViewId
                , targetFragment, index, null);
    }


    /**
     * 隐藏上一个 Fragment，切换到目标 Fragment 并传递Bundle
     *
     * @param fragmentManager 当前管理器
     * @param pevFragment     上一个 Fragment
     */
    public static Fragment switchFragment(Context context,
                                          FragmentManager fragmentManager,
                                          Fragment pevFragment,
                                          int resViewId,
                                          Class targetFragment,
                                          int index,
                                          Bundle args) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (pevFragment != null) fragmentTransaction.hide(pevFragment);
        String tag = getTag(targetFragment, index);
        // A fragment that already has this tag is only shown again; args are then ignored and the
        // fragment keeps its existing state.
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if (newFragment == null) {
            newFragment = Fragment.instantiate(context, targetFragment.getName(), args);
            fragmentTransaction.add(resViewId, newFragment, tag);
        } else {
            fragmentTransaction.show(newFragment);
        }
        // commitAllowingStateLoss allows the switch even after the activity has saved its state,
        // and the change can then be lost on restore; executePendingTransactions applies it
        // synchronously.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        return newFragment;
    }

    /**
     * 查找 tag 标记的 Fragment
     */
    public static Fragment findFragment(FragmentManager manager, Class fragmentClass, int index) {
        return manager.findFragmentByTag(getTag(fragmentClass, index));
    }

    private static String getTag(Class clazz, int index) {
        // Locale.ROOT keeps the digits ASCII, e.g. class com.x.HomeFragment with index 2 gives the
        // tag com.x.HomeFragment_2.
        return String.format(Locale.ROOT, "%s_%d", clazz.getName(), index);
    }
}
