package com.vallario.data.api.services;

/**
 * The commerce server's gift card endpoints.
 */
public interface GiftCardService {
}
