/*
 * Lets PayHelper report SDK success early and ask whether a failed attempt may retry.
 */
package com.ixsanor.pay;

public interface PayRetryListener {
    void onSuccess();

    boolean shouldRetry();
}
