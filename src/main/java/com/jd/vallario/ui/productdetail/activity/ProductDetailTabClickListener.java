/*
 * Declares only the nested SizesSelected type, an empty class.
 */
package com.jd.vallario.ui.productdetail.activity;

public interface ProductDetailTabClickListener {

    class SizesSelected {
    }
}
