/*
 * Receives the payment channel picked in PayTypeDialog when its pay button is pressed.
 */
package com.ixsanor.pay;

public interface PayChoiceListener {
    void onAliPaySelected();

    void onWxPaySelected();

    void onChinaPaySelected();
}
