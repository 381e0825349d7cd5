/*
 * Shows the basket in a Material bottom sheet. One list holds the basket items, and a second list
 * chains one adapter per promotion group; all of this data comes from the presenter passed to
 * setPresenter. The presenter must be set before onCreateView, because the subtotal and both lists
 * are filled only when it is non-null. The checkout button opens the basket screen, dismisses the
 * sheet and tells the optional dismissed listener. Item taps either open product detail and finish
 * the host activity, or start a modal page. When the dialog is shown, the sheet's peek height is
 * set to its full height.
 */
package com.jd.vallario.ui.productdetail.miniBasket.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.blacks.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jd.vallario.ui.checkout.basket.BasketAdapter;
import com.jd.vallario.ui.checkout.basket.FullfillmentVisibilityMode;
import com.jd.vallario.ui.list.RecyclerItemDecoration;
import com.jd.vallario.ui.modal.views.ModalActivity;
import com.jd.vallario.ui.productdetail.activity.ProductDetailActivity;
import com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract.MiniBasketContract$Presenter;
import com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract.MiniBasketContract$View;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomTextView;

import navigation.Navigator;

public class MiniBasketBottomSheetDialogFragment extends BottomSheetDialogFragment  implements MiniBasketContract$View, BasketAdapter.ModalPageListener, BasketAdapter.ProductDetailsListener {

    /**
     * Optional, because the checkout handler checks it for null before calling it.
     */
    private MiniBasketDismissedListener dismissedListener;
    private View rootView;

    public interface MiniBasketDismissedListener {
        void onDismissed();
    }

    // Applies the sheet's measured height to its behaviour and re-lays out the container.
    private static void expandBottomSheet(DialogInterface dialog) {
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog)
                .findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheet.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // This runs from the dialog's show listener, so the sheet already has a measured
            // height. Using that height as the peek height makes the collapsed state show the
            // whole sheet.
            behavior.setPeekHeight(bottomSheet.getHeight());
            // Asks for a new layout pass above the coordinator so that the new peek height takes
            // effect.
            coordinator.getParent().requestLayout();
        }
    }

    private CustomTextView subtotalText;

    private View.OnClickListener checkoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.getInstance().openBasket(getContext(), true, null);
            // The sheet is dismissed before the listener is told, so the listener runs while the
            // sheet is already closing.
            dismiss();
            if (dismissedListener != null) {
                dismissedListener.onDismissed();
            }
        }
    };

    private void populateBasket() {
        // The main list's adapter gets null in place of a group item, false as its third argument
        // and -1 as its index, whereas each promotion adapter below gets its group item, true and
        // its group index. This fragment serves as both the modal-page listener and the
        // product-details listener.
        BasketAdapter basketAdapter = new BasketAdapter(getContext(), presenter.getBasketItems(), null, false, false
                , -1, this, this, null, FullfillmentVisibilityMode.NONE);

        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(getContext());

        RecyclerView basketList = rootView.findViewById(R.id.mini_basket_list);
        basketList.setLayoutManager(new LinearLayoutManager(getContext()));
        basketList.setNestedScrollingEnabled(true);
        // The same decoration instance is also added to the promotion list below.
        basketList.addItemDecoration(itemDecoration);
        basketList.setAdapter(basketAdapter);

        int count = presenter.getItemCount();

        // With no promotion groups, the promotion list never receives an adapter.
        if (count == 0) {
            return;
        }

        // Each promotion group gets its own adapter, one after another on the promo groups list.
        ConcatAdapter promoAdapters = new ConcatAdapter();
        for (int i = 0; i < count; i++) {
            BasketAdapter promoAdapter = new BasketAdapter(getContext(),
                    presenter.getPromoItems(i),
                    presenter.getBasketItem(i),
                    true,
                    false,
                    i,
                    this,
                    this,
                    null,
                    FullfillmentVisibilityMode.NONE);

            // The promotion list is looked up and set up again on every pass. Each pass sets the
            // same ConcatAdapter, so after the loop it holds every group's adapter in order; with
            // count 3, that is groups 0, 1 and 2.
            RecyclerView promoList = rootView.findViewById(R.id.mini_basket_promo_groups_list);
            promoList.setLayoutManager(new LinearLayoutManager(getContext()));
            promoList.setNestedScrollingEnabled(true);
            promoList.addItemDecoration(itemDecoration);
            promoAdapters.addAdapter(promoAdapter);
            promoList.setAdapter(promoAdapters);
        }
    }

    private MiniBasketContract$Presenter presenter;

    @Override
    public void setPresenter(MiniBasketContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openProductDetail(String sku) {
        // The isAdded check keeps a tap that arrives after the fragment is detached from reaching
        // getContext or getActivity.
        if (isAdded()) {
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("sku", sku);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The host activity is finished after the new product detail screen starts, so that
            // screen replaces the current one.
            getActivity().finish();
        }
    }

    @Override
    public void openModal(String key) {
        Intent intent = ModalActivity.newIntent(getContext(), key);
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start runs only if setPresenter was called before onCreate.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mini_basket_dialog, container);

        subtotalText = rootView.findViewById(R.id.mini_basket_subtotal_text);

        CustomButton button = rootView.findViewById(R.id.mini_basket_checkout_button);
        button.setOnClickListener(checkoutClickListener);

        if (presenter != null) {
            // refreshSubtotal calls back into showSubtotal, which writes to subtotalText, so that
            // field has to be looked up first.
            presenter.refreshSubtotal();
            populateBasket();
        }

        if (getDialog() != null) {
            // The expansion is deferred to the show listener because the sheet's height is known
            // only once the dialog is shown.
            getDialog().setOnShowListener(dialog -> expandBottomSheet(dialog));
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showSubtotal(String subtotal) {
        if (isAdded()) {
            // The label is followed by ": " and the subtotal. For example, a label of "Total" and
            // a subtotal of "9.99" give "Total: 9.99". The isAdded check keeps getResources from
            // running when the fragment is detached.
            subtotal = String.format(getResources().getString(R.string.order_summary_basket_total_label_text) + ": %s", subtotal);
            subtotalText.setText(subtotal);
        }
    }
}
