package com.app.tgtg.exceptions;

/**
 * A failed payment step; status is the server state or a local code such as "NO_RESPONSE".
 */
public class PaymentException extends Exception {

    public String status;

    public PaymentException(String status) {
        super(status);
        this.status = status;
    }
}
