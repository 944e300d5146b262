// Stand-in for lzy ImagePicker (com.lzy.imagepicker), written from this project's callers; not the real library.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that outlines a centred focus box (rectangle or circle) over its picture. */
public class CropImageView extends ImageView {
    public enum Style { RECTANGLE, CIRCLE }

    private Style focusStyle = Style.RECTANGLE;
    private int focusWidth, focusHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setFocusStyle(Style style) {
        focusStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        invalidate();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        invalidate();
    }

    /**
     * Only the focus outline is drawn; the library's view also lets the user move and zoom the
     * picture and crops it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusWidth <= 0 || focusHeight <= 0) return;
        float half = paint.getStrokeWidth() / 2;
        float left = (getWidth() - focusWidth) / 2f + half, top = (getHeight() - focusHeight) / 2f + half;
        float right = left + focusWidth - 2 * half, bottom = top + focusHeight - 2 * half;
        if (focusStyle == Style.CIRCLE) canvas.drawCircle((left + right) / 2, (top + bottom) / 2, Math.min(right - left, bottom - top) / 2, paint);
        else canvas.drawRect(left, top, right, bottom, paint);
    }
}
