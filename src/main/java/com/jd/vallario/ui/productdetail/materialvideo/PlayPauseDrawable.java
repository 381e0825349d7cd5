/*
 * Draws an icon that morphs from two bars at progress 0 to a triangle at progress 1. The private
 * progress is written through setProgress, which redraws, and the static property lets the
 * ObjectAnimator returned by animateToggle drive it. draw rebuilds both paths from the pixel sizes
 * read at construction. It then rotates and centres them in the bounds stored by onBoundsChange,
 * so bounds must be set for the icon to be centred.
 */
package com.jd.vallario.ui.productdetail.materialvideo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import co.uk.blacks.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import com.nineoldandroids.util.Property;

public class PlayPauseDrawable extends Drawable {
  /**
   * Routes animator reads and writes to the private getter and setter, so each animation frame
   * also calls invalidateSelf.
   */
  final private static Property<PlayPauseDrawable, Float> progressProperty =
          new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
            @Override public Float get(PlayPauseDrawable d) {
              return d.getProgress();
            }

            @Override public void set(PlayPauseDrawable d, Float value) {
              d.setProgress(value);
            }
          };

  private final Path leftBarPath = new Path();
  private final Path rightBarPath = new Path();
  private final Paint paint = new Paint();
  private final RectF boundsRect = new RectF();
  /**
   * barHeight is also both the base and the height of the triangle at progress 1.
   */
  private final float barWidth;

  private final float barHeight;

  private final float barDistance;
  private float boundsWidth;
  private float boundsHeight;
  private float progress;
  private boolean reversed;

  public PlayPauseDrawable(Context context) {
    Resources resources = context.getResources();

    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);

    barWidth = resources.getDimensionPixelSize(R.dimen.pause_bar_width);
    barHeight = resources.getDimensionPixelSize(R.dimen.pause_bar_height);
    barDistance = resources.getDimensionPixelSize(R.dimen.pause_bar_distance);
  }

  private float getProgress() {
    return progress;
  }

  private void setProgress(float progress) {
    this.progress = progress;
    invalidateSelf();
  }

  @Override public void draw(Canvas canvas) {
    // The paths are reused on every frame, so they are emptied before being rebuilt.
    leftBarPath.rewind();
    rightBarPath.rewind();

    // At progress 0 there are two rectangles, each barWidth wide and barDistance apart. At
    // progress 1 the gap is 0, each width w is barHeight/2, and the left top corner meets its
    // right edge, so the left points are (0,0), (w,-h), (w,-h), (w,0). The right shape starts its
    // top at x=w, and together they form one triangle with base barHeight.
    float currentBarDistance = lerp(barDistance, 0, progress);
    float currentBartWidth = lerp(barWidth, barHeight / 2f, progress);
    float currentFirstBarTopWidth = lerp(0, currentBartWidth, progress);
    float firstBarStartX = currentBartWidth + currentBarDistance;
    float secondBarEndX = currentBartWidth * 2 + currentBarDistance;
    float secondBarStartX = lerp(secondBarEndX, firstBarStartX, progress);

    // Shapes run upward from y=0 to -barHeight, so the last translate by boundsHeight/2 +
    // barHeight/2 centres them vertically.
    leftBarPath.moveTo(0, 0);
    leftBarPath.lineTo(currentFirstBarTopWidth, -barHeight);
    leftBarPath.lineTo(currentBartWidth, -barHeight);
    leftBarPath.lineTo(currentBartWidth, 0);
    leftBarPath.close();

    rightBarPath.moveTo(firstBarStartX, 0);
    rightBarPath.lineTo(firstBarStartX, -barHeight);
    rightBarPath.lineTo(secondBarStartX, -barHeight);
    rightBarPath.lineTo(secondBarEndX, 0);
    rightBarPath.close();

    canvas.save();
    // Applied before the rotation, this shifts the shape up to barHeight/8 along the unrotated x
    // axis as progress reaches 1.
    canvas.translate(lerp(0, barHeight / 8f, progress), 0);

    // The rotation keeps turning one way. When not reversed, progress 0 to 1 turns 0 to 90
    // degrees. When reversed, progress 1 to 0 makes canvasRotation go 0 to 1 and turns 90 to 180
    // degrees, where the bars look the same as at 0.
    float canvasRotation = reversed ? 1 - progress : progress;
    float rotationOffset = reversed ? 90 : 0;
    canvas.rotate(lerp(rotationOffset, rotationOffset + 90, canvasRotation), boundsWidth / 2f,
            boundsHeight / 2f);

    // Centres the shape on the bounds centre by half its full width secondBarEndX, so the earlier
    // rotation about that point turns the shape about its own centre.
    canvas.translate(boundsWidth / 2f - secondBarEndX / 2f, boundsHeight / 2f + barHeight / 2f);
    canvas.drawPath(leftBarPath, paint);
    canvas.drawPath(rightBarPath, paint);
    canvas.restore();
  }

  /**
   * Direction comes from reversed: 0→1 when false and 1→0 when true. reversed flips only inside
   * the listener's onAnimationEnd callback, so isReversed() reports the old direction until then.
   */
  public Animator animateToggle() {
    Animator anim =
            ObjectAnimator.ofFloat(this, progressProperty, reversed ? 1 : 0, reversed ? 0 : 1);
    anim.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        reversed = !reversed;
      }
    });
    return anim;
  }

  public boolean isReversed() {
    return reversed;
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    boundsRect.set(bounds);
    boundsWidth = boundsRect.width();
    boundsHeight = boundsRect.height();
  }

  @Override public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  // Linear interpolation between a and b by t.
  private static float lerp(float a, float b, float t) {
    return a + (b - a) * t;
  }
}
