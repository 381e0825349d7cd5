package com.vallario.data.api.services;

/**
 * Help pages (not read by any screen here).
 */
public interface FAQService {
}
