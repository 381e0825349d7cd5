package com.vallario.data.api.services;

/**
 * Personalisation (not read by any screen here).
 */
public interface MonetateService {
}
