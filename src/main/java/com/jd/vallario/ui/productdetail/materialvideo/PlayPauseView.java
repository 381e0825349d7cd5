/*
 * Draws a circular button whose fill colour and PlayPauseDrawable icon animate together on each
 * toggle call. The view is kept square and, from Lollipop up, clipped to an oval. onDraw paints a
 * circle in the current colour, then the icon over it. toggle reads the drawable's reversed flag
 * before starting the icon animation, because the flag changes only when that animation ends, and
 * uses it to pick the target colour.
 */
package com.jd.vallario.ui.productdetail.materialvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import co.uk.blacks.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import com.nineoldandroids.util.Property;

public class PlayPauseView extends FrameLayout {

    /**
     * Lets ObjectAnimator set the private colour; setColor invalidates, so the circle repaints on
     * each frame.
     */
    private final static Property<PlayPauseView, Integer> colorProperty =
            new Property<PlayPauseView, Integer>(Integer.class, "color") {
                @Override
                public Integer get(PlayPauseView v) {
                    return v.getColor();
                }

                @Override
                public void set(PlayPauseView v, Integer value) {
                    v.setColor(value);
                }
            };

    private final Paint paint = new Paint();
    private final PlayPauseDrawable drawable;
    private final int pauseColor;
    private final int playColor;
    private AnimatorSet animatorSet;
    private int width;
    private int height;
    private int color;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // FrameLayout skips onDraw by default; without this neither the circle nor the icon would
        // be drawn.
        setWillNotDraw(false);

        color = ContextCompat.getColor(context, R.color.video_material_button_background);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawable = new PlayPauseDrawable(context);
        // The drawable's invalidateSelf calls reach this view through the callback, and
        // verifyDrawable accepts it, so icon frames trigger redraws.
        drawable.setCallback(this);

        pauseColor = ContextCompat.getColor(context, R.color.video_material_button_pause_background);
        playColor = ContextCompat.getColor(context, R.color.video_material_button_play_background);
    }

    private int getColor() {
        return color;
    }

    private void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void toggle() {
        // Cancels a set still running, so two animations do not drive the same colour and progress
        // at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();

        boolean reversed = drawable.isReversed();

        // Only an end value is given, so the animator starts from the current colour. When not
        // reversed (bars shown) it targets playColor; when reversed it targets pauseColor.
        ValueAnimator repeatAnimator =
                ObjectAnimator.ofInt(this, colorProperty, reversed ? pauseColor : playColor);
        repeatAnimator.setEvaluator(new ArgbEvaluator());

        Animator playPauseAnimator = drawable.animateToggle();

        // Duration and interpolator set on the set apply to both child animators, keeping colour
        // and shape in step.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200L);
        animatorSet.playTogether(repeatAnimator, playPauseAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);

        // onMeasure makes the view square, so this radius makes the circle touch all four edges.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the smaller measured side for both dimensions, so the view is a square.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds equal to the view's size let the drawable centre the icon within it.
        drawable.setBounds(0, 0, w, h);
        width = w;
        height = h;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            setClipToOutline(true);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return dr == drawable || super.verifyDrawable(dr);
    }
}
