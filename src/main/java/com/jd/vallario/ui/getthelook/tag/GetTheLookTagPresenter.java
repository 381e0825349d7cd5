/*
 * Drives the tagged-looks screen, using a LookRepository for loading and a LookService for adding
 * to the bag. Each request turns the view's loading state on before the call and off in both
 * callbacks, then passes on the result or an error. addToBag turns the SKU JSON array into
 * LookItem objects through Gson. It then re-serialises them with RequestBuilder for the service
 * call. showMessage simply forwards to the view.
 */
package com.jd.vallario.ui.getthelook.tag;

import android.content.Context;

import api.ResultCallback;

import co.uk.blacks.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import basket.LookService;

import cart.AddToBagResponse;

import java.lang.reflect.Type;
import java.util.List;

import looks.LookItem;

import looks.TagRepository;
import looks.LookRepository;

import org.json.JSONArray;

import looks.InspirationItem;

import session.RequestBuilder;
import session.UserContext;

@Instrumented
public class GetTheLookTagPresenter implements GetTheLookTagContract$Presenter {
    private LookRepository repository;
    private LookService service;
    private GetTheLookTagContract$view view;

    public GetTheLookTagPresenter(GetTheLookTagContract$view view, LookRepository repository, LookService service) {
        this.view = view;
        this.repository = repository;
        this.service = service;
        this.view.setPresenter(this);
    }

    @Override
    public void loadTaggedLooks(UserContext userContext, String store, String tag, boolean refresh, String deepLinkUrl) {
        this.view.showLoading(true);
        this.repository.getTaggedLooks(userContext, tag, refresh, new TagRepository.TagCallback() {
            @Override
            public void onSuccess(List<InspirationItem> list, int total) {
                GetTheLookTagPresenter.this.view.showLoading(false);
                GetTheLookTagPresenter.this.view.showLooks(list, total);
            }

            @Override
            public void onError(int error) {
                GetTheLookTagPresenter.this.view.showLoading(false);
                GetTheLookTagPresenter.this.view.showError(error);
            }
        });
    }

    @Override
    public void addToBag(Context context, UserContext userContext, String look_id, int qty, JSONArray sku, boolean popup, String deepLinkUrl) {
        List<LookItem> bagItems = null;
        // The empty anonymous subclass lets Gson read the full List<LookItem> type at runtime,
        // which List.class alone would lose to erasure.
        Type bagItemsType = new TypeToken<List<LookItem>>() {
        }.getType();
        // With a null sku array, bagItems stays null and itemsToJson is given that null.
        if (sku != null) {
            bagItems = GsonInstrumentation.fromJson(new Gson(), JSONArrayInstrumentation.toString(sku), bagItemsType);
        }
        this.view.showLoading(true);
        // The quantity is sent as a string, and the argument after the items is always null here.
        this.service.addToBag(context, userContext, look_id, String.valueOf(qty), RequestBuilder.getInstance().itemsToJson(bagItems), null, deepLinkUrl, new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse addToBagResponse) {
                GetTheLookTagPresenter.this.view.showLoading(false);
                // On success the view gets a fixed delay of 500 rather than anything taken from
                // the response.
                GetTheLookTagPresenter.this.view.onAddedToBag(500L);
            }

            @Override
            public void onError(int error) {
                GetTheLookTagPresenter.this.view.showLoading(false);
                // A 409 status is replaced by the out-of-stock string resource id. Any other code
                // reaches showError unchanged, so the view receives either a resource id or a raw
                // error code through the same method.
                if (error == 409) {
                    GetTheLookTagPresenter.this.view.showError(R.string.dialog_out_of_stock_message);
                    return;
                }
                GetTheLookTagPresenter.this.view.showError(error);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        this.view.showMessage(message);
    }
}
