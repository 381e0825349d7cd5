package com.vallario.data.api.services;

/**
 * Live search (not read by any screen here).
 */
public interface LiveSearchService {
}
