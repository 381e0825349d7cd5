/*
 * Sends the checkout's payment requests through CommerceRequests and keeps the last loaded payment
 * options and their session. getSession, getPaymentOptions and getPayPalExpress have nothing to
 * use until loadPaymentOptions has succeeded. The other calls only post to an endpoint and pass
 * the typed answer straight to the caller's callback.
 */
package payments;

import config.AppConfig;

import api.ResultCallback;

import android.content.Context;

import api.Payment;

import cart.PaymentOption;

import com.oneiota.meshcommercesdk.retrofit.model.payments.hosted.HostedPaymentResult;
import com.vallario.data.api.CommerceRequests;

import ideal.WalletInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import orders.CreateOrderResult;

import paylater.PayLaterResult;

import paypal.PaymentRequest;
import paypal.PaymentResult;

import transaction.PaymentResponse;

import session.RequestContext;
import session.UserContext;

/**
 * The server's payments for the basket: the ways to pay it, the payment sessions of each
 * provider, vouchers, and the order created for a hosted payment page.
 */
public class PaymentService {
    private final CommerceRequests requests;
    /**
     * Starts as an empty list, so getPaymentOptions gives no null before the first load; after a
     * load it holds the server's list as it came.
     */
    private List<PaymentOption> paymentOptions = new ArrayList<>();
    /**
     * Null until a load succeeds; an error leaves the previous session and options in place.
     */
    private String session;

    /** The server's answer to a payment options request. */
    static class Options {
        String session;
        List<PaymentOption> options;
    }

    public PaymentService(CommerceRequests requests) {
        this.requests = requests;
    }

    /** Loads the ways to pay the basket in the app's market; they and their session are kept. */
    public void loadPaymentOptions(Context context, UserContext userContext, final ResultCallback<List<PaymentOption>> callback, String token) {
        // The trailing strings pair "basket" with the token and "country" with the market
        // lower-cased in Locale.UK, so "IE" gives "ie" whatever the device's locale.
        requests.get("checkout/payments", Options.class, new ResultCallback<Options>() {
            @Override
            public void onSuccess(Options result) {
                // Both are stored before the caller hears of success, so code run in onSuccess
                // already sees them.
                paymentOptions = result.options;
                session = result.session;
                callback.onSuccess(result.options);
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        }, "basket", token, "country", AppConfig.getInstance().getMarket().toLowerCase(Locale.UK));
    }

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    /** The payment session of the last options loaded. */
    public String getSession() {
        return session;
    }

    /** The merchant account payments are taken for: the app's store. */
    public String getMerchant() {
        // Read from AppConfig on each call rather than kept here.
        return AppConfig.getInstance().getStoreCode();
    }

    public void submitGooglePay(Context context, RequestContext requestContext, String token, Payment payment, ResultCallback<PaymentResponse> callback) {
        requests.post("checkout/payments/googlepay", payment, PaymentResponse.class, callback, "basket", token);
    }

    public void getIdealSession(Context context, RequestContext requestContext, String token, ResultCallback<WalletInfo> callback) {
        requests.post("checkout/payments/ideal", null, WalletInfo.class, callback, "basket", token);
    }

    public void getPayLaterSession(RequestContext requestContext, String token, ResultCallback<PayLaterResult> callback, Context context) {
        requests.post("checkout/payments/paylater", null, PayLaterResult.class, callback, "basket", token);
    }

    /** Takes a PayPal Express payment; sessionActive tells the server the payment session is open. */
    public void getPayPalExpress(RequestContext requestContext, PaymentRequest request, boolean sessionActive, ResultCallback<PaymentResult> callback, Context context) {
        // When sessionActive is false the session value is null; when true it is the one from the
        // last loadPaymentOptions, which is still null if no load has succeeded.
        requests.post("checkout/payments/paypal", request, PaymentResult.class, callback, "session", sessionActive ? session : null);
    }

    /** Pays with a voucher (gift card) code. */
    public void validateVoucher(Context context, String merchant, UserContext userContext, String code, ResultCallback<HostedPaymentResult> callback) {
        // The voucher body holds just the merchant and the code, with no basket token.
        Map<String, String> body = new HashMap<>();
        body.put("merchant", merchant);
        body.put("code", code);
        requests.post("checkout/vouchers", body, HostedPaymentResult.class, callback);
    }

    /** Creates the basket's order for a hosted payment page, which returns to returnUri. */
    public void createOrder(Context context, UserContext userContext, String token, String orderId, String returnUri, ResultCallback<CreateOrderResult> callback) {
        // The basket token travels in the body here, not as a trailing parameter as in the other
        // payment calls.
        Map<String, String> body = new HashMap<>();
        body.put("basket", token);
        body.put("orderId", orderId);
        body.put("returnUri", returnUri);
        requests.post("checkout/orders", body, CreateOrderResult.class, callback);
    }
}
