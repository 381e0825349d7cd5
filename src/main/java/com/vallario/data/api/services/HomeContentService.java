package com.vallario.data.api.services;

/**
 * Home page content (not read by any screen here).
 */
public interface HomeContentService {
}
