package com.jd.vallario.ui.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> messages;

    public DeliveryMessageAdapter(List<String> messages) {
        this.messages = messages;
    }

    /**
     * The held list is cleared before it is replaced by a copy of the given one, so a list given
     * again is shown, not emptied. The constructor keeps the caller's list, so the first call
     * clears that one.
     */
    public void setMessages(List<String> messages) {
        this.messages.clear();
        this.messages = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates DeliveryMessageViewHolder.
        DeliveryMessageViewHolder dmvh = (DeliveryMessageViewHolder) holder;
        dmvh.messageView.setText(messages.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.delivery_message_item, parent, false);
        return new DeliveryMessageViewHolder(view);
    }

    private class DeliveryMessageViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView messageView;

        DeliveryMessageViewHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.delivery_message);
        }
    }

}
