package com.vallario.data.api.adapter;

/**
 * The Banner Gson adapter the module is given; no screen here reads that content, so it adapts nothing.
 */
public class BannerTypeAdapter {
}
