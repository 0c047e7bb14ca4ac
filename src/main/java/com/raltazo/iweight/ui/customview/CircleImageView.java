/*
 * Draws the view's picture clipped to a circle centred in the view, with a diameter equal to the
 * shorter side. The one clip path is rebuilt from the current size on every draw. When there is no
 * drawable, or the drawable reports no intrinsic width, a fixed default mipmap is stretched over
 * the view and clipped in its place.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltazo.iweight.R;

/**
 * An ImageView whose picture is clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // addCircle appends to the path, so without the reset each draw would add another circle
        // and an old, larger circle would survive a resize.
        clip.reset();
        // For a 200×100 view this gives centre (100, 50) and radius 50, so the wider side is cut
        // to the same circle.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save is paired with the restore at the end, so the circular clip does not stay on
        // the canvas for whatever draws after this view.
        canvas.save();
        canvas.clipPath(clip);
        Drawable photo = getDrawable();
        // A drawable with no intrinsic size, such as a plain colour that reports -1, is treated
        // like a missing photo.
        if (photo == null || photo.getIntrinsicWidth() <= 0) {
            // A user without a photo gets the default head.
            Drawable head = getContext().getDrawable(R.mipmap.iv_default_man);
            // The bounds cover the whole view, and the clip set above trims the drawing to the
            // circle.
            head.setBounds(0, 0, getWidth(), getHeight());
            head.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
    }
}
