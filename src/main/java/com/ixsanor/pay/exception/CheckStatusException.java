package com.ixsanor.pay.exception;

/**
 * Ends the pay status polling: the payment failed or the answers ran out; the message says which.
 */
public class CheckStatusException extends RuntimeException {

    public CheckStatusException(String message) {
        super(message);
    }
}
