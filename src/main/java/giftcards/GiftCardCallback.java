/*
 * GiftCardRepository.getBalance calls one of these methods for each request, with the parsed
 * balance or an error value.
 */
package giftcards;

/**
 * The answer of a gift card balance request. The error is an Integer (1: offline, otherwise an
 * unsupported API version) or an api.ApiError from the server.
 */
public interface GiftCardCallback {
    void onSuccess(GiftCardResponse response);

    void onError(Object error);
}
