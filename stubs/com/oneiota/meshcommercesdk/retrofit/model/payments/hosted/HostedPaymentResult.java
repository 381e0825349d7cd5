package com.oneiota.meshcommercesdk.retrofit.model.payments.hosted;

/**
 * Stand-in for the commerce SDK's hosted payment result (the SDK is not served here): the server's
 * answer to a hosted payment, read from its JSON.
 */
public class HostedPaymentResult {
    private boolean success;
    private String paymentId;

    public boolean isSuccess() {
        return success;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
