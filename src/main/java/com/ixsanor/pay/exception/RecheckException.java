package com.ixsanor.pay.exception;

/**
 * The payment is still pending: the pay status is queried again after a pause.
 */
public class RecheckException extends RuntimeException {
}
