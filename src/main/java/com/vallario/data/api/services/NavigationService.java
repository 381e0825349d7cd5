package com.vallario.data.api.services;

/**
 * Navigation menus (not read by any screen here).
 */
public interface NavigationService {
}
