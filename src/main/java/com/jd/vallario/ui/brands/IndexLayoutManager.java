/*
 * Draws a floating section letter over an alphabetical RecyclerView. attachRecyclerView registers
 * the listener built in onFinishInflate, so inflation must come first. On each scroll with rows
 * laid out, updateTitle reads the tvFirstLetter views of the first two visible children and shows
 * the first one's letter in upper case as the title. It then toggles the title and both row
 * letters depending on whether the two rows share a letter, ignoring case, and on the scroll
 * direction.
 */
package com.jd.vallario.ui.brands;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomTextView;

public class IndexLayoutManager extends FrameLayout {

    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private CustomTextView sectionTitleView;

    /**
     * Reads the first character, so the text must be non-empty; an empty string makes charAt
     * throw.
     */
    private char getFirstLetter(TextView view) {
        return view.getText().charAt(0);
    }

    private void initViews() {
        sectionTitleView = findViewById(R.id.section_title);
    }

    private boolean isDifferentLetter(TextView firstView, TextView secondView) {
        char firstChar = firstView.getText().charAt(0);
        char secondChar = secondView.getText().charAt(0);
        if (isSameLetter(firstChar, secondChar))
            return false;
        return true;
    }

    /**
     * Compares lower-case forms, so 'B' and 'b' both become 'b' and count as the same letter.
     */
    private boolean isSameLetter(char firstChar, char secondChar) {
        if (Character.toLowerCase(firstChar) == Character.toLowerCase(secondChar))
            return true;
        return false;
    }

    private RecyclerView.OnScrollListener getListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getChildCount() > 0) {
                    updateTitle(recyclerView, dx, dy);
                }
            }
        };
    }

    /**
     * Re-anchors the first visible row at its current place: with adapter position 12 and top -40
     * it calls scrollToPositionWithOffset(12, -40). The layout manager must be a
     * LinearLayoutManager or the cast throws.
     */
    private void scrollToFirstVisible(RecyclerView recyclerView) {

        View firstVisibleView = recyclerView.getChildAt(0);
        int pos = recyclerView.getChildAdapterPosition(firstVisibleView);

        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, firstVisibleView.getTop());
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        // Zero deltas skip both direction branches, so this only sets or hides the title for the
        // rows already shown.
        updateTitle(recyclerView,0,0);
    }

    public void hideTitle() {
        sectionTitleView.setVisibility(View.GONE);
    }

    public void showTitle() {
        sectionTitleView.setVisibility(View.VISIBLE);
    }

    public void updateTitle(RecyclerView recyclerView, float dx, float dy) {

        if (this.recyclerView.getChildCount()==0) return;

        // With one or two visible rows the title is hidden.
        if (this.recyclerView != null && this.recyclerView.getChildCount() > 2) {
            showTitle();
            scrollToFirstVisible(recyclerView);

            View firstView = this.recyclerView.getChildAt(0);
            View secondView = this.recyclerView.getChildAt(1);

            TextView firstTextView = firstView.findViewById(R.id.tvFirstLetter);
            TextView secondTextView = secondView.findViewById(R.id.tvFirstLetter);

            // If either row lacks a tvFirstLetter view, the title stays shown with its earlier
            // text.
            if (firstTextView != null && secondTextView != null) {


                int numItems = this.recyclerView.getChildCount();


                int firstItem = this.recyclerView.getChildAdapterPosition(firstView);
                // One past the last visible position, e.g. first position 5 with 8 children gives
                // 13.
                int lastItem = firstItem + numItems;

                sectionTitleView.setText(String.valueOf(getFirstLetter(firstTextView)).toUpperCase());
                sectionTitleView.setVisibility(View.VISIBLE);


                ViewCompat.setAlpha(firstTextView, 1f);

                //moving up
                if (dy > 0) {
                    // Scrolling up: rows with different letters hide the title and show both row
                    // letters, while matching letters hide the first row's letter under the title.
                    // A dy of 0 reaches neither branch and leaves visibilities as they were.
                    if (firstItem + 1 <= lastItem) {
                        if (isDifferentLetter(firstTextView, secondTextView)) {
                            sectionTitleView.setVisibility(View.INVISIBLE);
                            firstTextView.setVisibility(View.VISIBLE);
                            secondTextView.setVisibility(View.VISIBLE);
                        } else {
                            firstTextView.setVisibility(View.INVISIBLE);
                            sectionTitleView.setVisibility(View.VISIBLE);

                        }
                    }
                }
                //moving down
                else if (dy < 0) {
                    if (firstItem + 1 <= lastItem) {
                        firstTextView.setVisibility(View.INVISIBLE);
                        // True exactly when both rows share a letter ignoring case; then both row
                        // letters are hidden, otherwise the title is hidden and both are shown.
                        if (!isDifferentLetter(firstTextView, secondTextView) && getFirstLetter(firstTextView) == getFirstLetter(secondTextView) || !isDifferentLetter(firstTextView, secondTextView)) {
                            secondTextView.setVisibility(View.INVISIBLE);
                        } else {
                            sectionTitleView.setVisibility(View.INVISIBLE);
                            firstTextView.setVisibility(View.VISIBLE);
                            secondTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            hideTitle();
        }
    }

    public IndexLayoutManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to this frame lets initViews find section_title, so inflation must come first.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_index_manager, this, true);
        scrollListener = getListener();
        initViews();
    }
}
