package com.vallario.data.api.services;

/**
 * The commerce server's Get The Look endpoints.
 */
public interface GetTheLookService {
}
