package com.vallario.data.api.services;

/**
 * The commerce server's customer endpoints.
 */
public interface CustomerService {
}
