package com.jd.vallario.ui.checkout.basket;

/**
 * Which fulfilment details a basket list shows for its items.
 */
public enum FullfillmentVisibilityMode {
    /** No fulfilment details. */
    NONE
}
