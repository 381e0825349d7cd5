/*
 * Binds a list of inspiration items to image cells in a RecyclerView and reports taps by item id.
 * Each bind reads the item's image info, rewrites its query into a sized URL with ImageUrlUtils
 * and hands that URL to ImageLoader with the holder's image view. The useLargeImages and animate
 * flags are fixed at construction and together pick the size pair requested. The item list is held
 * by reference and read both when binding and when a cell is clicked.
 */
package com.jd.vallario.ui.getthelook.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.uk.blacks.R;

import com.jd.vallario.ui.customviews.image.VerticalScrollImageView;

import media.ImageLoader;
import media.ImageUrlUtils;

import looks.InspirationClickListener;

import java.util.List;

import media.ImageInfo;

import looks.InspirationItem;

public class GetTheLookInspirationListAdapter extends RecyclerView.Adapter<GetTheLookInspirationListAdapter.ViewHolder> {
    /**
     * Chooses which of the two size slots buildUrl receives; it is also passed to each holder as
     * its vertical argument.
     */
    private boolean animate;
    private Context context;
    private InspirationClickListener listener;
    /**
     * Shared with each ViewHolder's click handler, which indexes it by adapter position.
     */
    private List<InspirationItem> items = null;
    private boolean useLargeImages;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private InspirationClickListener listener;
        private VerticalScrollImageView imageView;

        public ViewHolder(View itemView, InspirationClickListener listener, boolean vertical) {
            super(itemView);
            this.listener = listener;
            this.imageView = itemView.findViewById(R.id.inspiration_list_item_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the id reported is that of the item the
            // holder currently shows, not the one it was created for.
            this.listener.onInspirationClicked(GetTheLookInspirationListAdapter.this.items.get(getAdapterPosition()).getId());
        }
    }

    public GetTheLookInspirationListAdapter(Context context, List<InspirationItem> items, InspirationClickListener listener, boolean useLargeImages, boolean animate) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.useLargeImages = useLargeImages;
        this.animate = animate;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the text after the first equals sign, or the input unchanged when there is none; for
     * example "fit=crop" gives "crop" and "a=b=c" gives "b".
     */
    public String parseQueryValue(String queryValue) {
        return queryValue.contains("=") ? queryValue.split("=")[1] : queryValue;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = "";
        ImageInfo imageInfo = (this.items.get(position)).getMedia().getImage();
        if (imageInfo != null) {
            String imagePath = imageInfo.getUrl();
            String[] queryParams = ImageUrlUtils.getUrlParts(imagePath, parseQueryValue(imageInfo.getQuery()));
            // Without animation the size goes in the first slot (350 large, 200 small) with 0 in
            // the second; with animation the first slot is 0 and the second gets 700 or 500.
            if (!this.animate) {
                if (this.useLargeImages) {
                    url = ImageUrlUtils.buildUrl(parseQueryValue(imageInfo.getQuery()), queryParams, 350, 0);
                } else {
                    url = ImageUrlUtils.buildUrl(parseQueryValue(imageInfo.getQuery()), queryParams, 200, 0);
                }
            } else if (this.useLargeImages) {
                url = ImageUrlUtils.buildUrl(parseQueryValue(imageInfo.getQuery()), queryParams, 0, 700);
            } else {
                url = ImageUrlUtils.buildUrl(parseQueryValue(imageInfo.getQuery()), queryParams, 0, 500);
            }
        }
        if (url != null) {
            // Clearing first stops a recycled holder from showing the previous item's picture
            // while the new load is in flight.
            holder.imageView.setImageDrawable(null);
            ImageLoader.load(this.context, url, holder.imageView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.get_the_look_inspiration_list_item, parent, false), this.listener, this.animate);
    }
}
