/*
 * Loads the product for the "sku" extra from the product service and fills the name and price on
 * the UI thread. If the request fails, a load-error message is shown. The basket button first asks
 * LookService for the shopper's basket. Only on success does it open the mini basket sheet, with a
 * MiniBasketPresenter over the same service. A basket failure shows its error in the same message
 * view.
 */
package com.jd.vallario.ui.productdetail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.jd.vallario.ui.productdetail.miniBasket.presenters.MiniBasketPresenter;
import com.jd.vallario.ui.productdetail.miniBasket.views.MiniBasketBottomSheetDialogFragment;

import api.ResultCallback;
import app.AppContext;
import co.uk.blacks.R;
import basket.LookService;
import cart.AddToBagResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.RequestContext;

/**
 * The product screen for the sku in the extra "sku": the product's name and price from the server,
 * and a basket button that shows the shopper's basket in the mini basket sheet.
 */
public class ProductDetailActivity extends AppCompatActivity {
    private TextView nameText;
    private TextView priceText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        nameText = findViewById(R.id.product_detail_name_text);
        priceText = findViewById(R.id.product_detail_price_text);
        messageText = findViewById(R.id.product_detail_message_text);
        // The button works independently of the product request, so it can be pressed before the
        // product has loaded.
        findViewById(R.id.product_detail_basket_button).setOnClickListener(v -> openMiniBasket());
        ((AppContext) getApplication()).getProductService().getProduct(getIntent().getStringExtra("sku"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx answer is treated like a network failure, through
                        // showProduct(null).
                        runOnUiThread(() -> showProduct(response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        runOnUiThread(() -> showProduct(null));
                    }
                });
    }

    private void showProduct(JsonObject product) {
        if (product == null) {
            showMessage(R.string.product_detail_load_error);
            return;
        }
        // Both values are read as strings, so the price is shown exactly as the server sends it.
        nameText.setText(product.get("name").getAsString());
        priceText.setText(product.get("price").getAsString());
    }

    /**
     * The load error and the basket error share this view, so a later error replaces an earlier
     * one.
     */
    private void showMessage(int resId) {
        messageText.setText(resId);
        messageText.setVisibility(View.VISIBLE);
    }

    /** Reads the shopper's basket from the server, then shows it in the mini basket sheet. */
    private void openMiniBasket() {
        LookService basketService = ((AppContext) getApplication()).getLookService();
        basketService.fetchBasket(this, new RequestContext(this), new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse basket) {
                MiniBasketBottomSheetDialogFragment sheet = new MiniBasketBottomSheetDialogFragment();
                // The presenter is not kept here; it is built over the new sheet before the sheet
                // is shown.
                new MiniBasketPresenter(sheet, basketService);
                sheet.show(getSupportFragmentManager(), "mini_basket");
            }

            @Override
            public void onError(int code) {
                // The error code is not used, so every basket failure shows the same text.
                showMessage(R.string.product_detail_basket_error);
            }
        }, null);
    }
}
