/*
 * Notified by PayHelper's status polling with the server's final success or failure.
 */
package com.ixsanor.pay;

public interface PayResultCallback {
    void onSuccess();

    void onPayFailed();
}
