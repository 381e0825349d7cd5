/*
 * Binds a list of CartItem rows into the basket_item layout for a RecyclerView. onCreateViewHolder
 * inflates a row and caches its views in ItemHolder, onBindViewHolder fills them from items at the
 * given position, and getItemCount sizes the list from that same list. Taps are not handled here:
 * they go out through the two listener interfaces, so the host decides where they lead. Because
 * holders are recycled between positions, every bind sets the promo link's visibility again.
 */
package com.jd.vallario.ui.checkout.basket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cart.CartItem;
import co.uk.blacks.R;

/**
 * A row per basket item (name, size, quantity, price); a tap on a row opens the item's product. A
 * promotion group's list shows the promotion above its first item, as a link to its terms.
 */
public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.ItemHolder> {

    /**
     * Called with the promotion group's promo key when its link is tapped; the host decides what
     * that key opens.
     */
    public interface ModalPageListener {
        void openModal(String key);
    }

    /**
     * Called with the sku of the row that was tapped.
     */
    public interface ProductDetailsListener {
        void openProductDetail(String sku);
    }

    /** Told of the shopper's changes to an editable list; read-only lists pass none. */
    public interface BasketChangeListener {
    }

    private final Context context;
    /**
     * The constructor keeps the caller's list itself rather than a copy, so later changes to it
     * reach the screen only once the adapter is notified.
     */
    private final List<CartItem> items;
    /**
     * Read only when isPromoGroup is true, for the link text and the key passed to openModal.
     */
    private final CartItem promoGroup;
    private final boolean isPromoGroup;
    /**
     * Both listeners are called from click lambdas with no null check, so any list whose rows or
     * promo link can be tapped needs them set.
     */
    private final ModalPageListener modalPageListener;
    private final ProductDetailsListener productDetailsListener;

    /**
     * items: the rows; promoGroup: the promotion group they belong to when isPromoGroup, at index
     * groupIndex of the basket's groups. editable, changeListener and fulfilmentMode are for the
     * basket screen's lists; a read-only list passes false, null and NONE.
     */
    public BasketAdapter(Context context, List<CartItem> items, CartItem promoGroup, boolean isPromoGroup,
                         boolean editable, int groupIndex, ModalPageListener modalPageListener,
                         ProductDetailsListener productDetailsListener, BasketChangeListener changeListener,
                         FullfillmentVisibilityMode fulfilmentMode) {
        this.context = context;
        this.items = items;
        this.promoGroup = promoGroup;
        this.isPromoGroup = isPromoGroup;
        this.modalPageListener = modalPageListener;
        this.productDetailsListener = productDetailsListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.basket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        CartItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.size.setText(context.getString(R.string.basket_item_size, item.getSize()));
        holder.quantity.setText(context.getString(R.string.basket_item_quantity, item.getQuantity()));
        holder.price.setText(item.getPrice());
        // The lambda captures this bind's item, so a recycled holder opens the product it
        // currently shows.
        holder.itemView.setOnClickListener(v -> productDetailsListener.openProductDetail(item.getSku()));

        // Only the first row of a promo group carries the link; for example, a three-item group
        // shows it at position 0 and hides it at positions 1 and 2.
        boolean showPromo = isPromoGroup && position == 0;
        // This is set on every bind, not only when shown, because a recycled holder that once held
        // position 0 would otherwise keep a visible link.
        holder.promoLink.setVisibility(showPromo ? View.VISIBLE : View.GONE);
        if (showPromo) {
            holder.promoLink.setText(promoGroup.getName());
            holder.promoLink.setOnClickListener(v -> modalPageListener.openModal(promoGroup.getPromoKey()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets text and listeners.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView promoLink;
        final TextView name;
        final TextView size;
        final TextView quantity;
        final TextView price;

        ItemHolder(View view) {
            super(view);
            promoLink = view.findViewById(R.id.basket_item_promo_link);
            name = view.findViewById(R.id.basket_item_name);
            size = view.findViewById(R.id.basket_item_size);
            quantity = view.findViewById(R.id.basket_item_quantity);
            price = view.findViewById(R.id.basket_item_price);
        }
    }
}
