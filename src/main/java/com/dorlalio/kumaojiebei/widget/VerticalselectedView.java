/*
 * A vertical picker that shows a list of strings centred on the selected one and lets the user
 * drag up or down to change the selection. Touch handling updates selectedIndex and scrollOffset
 * and calls invalidate; onDraw then lays out every row relative to the view's centre using those
 * two fields and itemHeight. itemHeight is derived from the view height and seeSize on the first
 * draw. dispatchTouchEvent stops the parent from intercepting touches, and onTouchEvent hands them
 * back when a move is mostly horizontal.
 */
package com.dorlalio.kumaojiebei.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlalio.kumaojiebei.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalselectedView extends View {
    private List<String> strings = new ArrayList<>();
    private int selectedIndex;
    private float downX;
    private float downY;
    private TextPaint textPaint;
    private Paint selectedPaint;
    private float textSize;
    private float selectedTextSize;
    private int textColor;
    private int selectedColor;
    /**
     * Number of rows the view height is split into; each row is height / seeSize pixels tall.
     */
    private int seeSize = 5;
    private int height;
    private int width;
    private int itemHeight;
    /**
     * Vertical pixel shift added to every row while dragging; reset to 0 after each step and on
     * release.
     */
    private float scrollOffset;
    /**
     * Size and itemHeight are captured only on the first onDraw.
     */
    private boolean firstVisible = true;
    private Rect rect = new Rect();
    private int textWidth = 0;
    private int textHeight = 0;
    private int centerTextHeight = 0;
    private Context context;

    public VerticalselectedView(Context context) {
        this(context, null);
    }

    public VerticalselectedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalselectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // onDraw only runs with willNotDraw off, and a clickable view's super.onTouchEvent returns
        // true for ACTION_DOWN, so the move and up events keep arriving.
        setWillNotDraw(false);
        setClickable(true);
        // Attributes must be read first because initPaint uses the sizes and colours they set.
        initAttrs(attrs);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setTextSize(selectedTextSize);
    }

    @SuppressLint("RestrictedApi")
    private void initAttrs(AttributeSet attrs) {
        TintTypedArray tta = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.VerticalselectedView);
        // getDimension defaults are raw pixels, so without attributes the text is 16 px and the
        // selected text 20 px.
        seeSize = tta.getInteger(R.styleable.VerticalselectedView_vsv_seeSize, 5);
        selectedTextSize = tta.getDimension(R.styleable.VerticalselectedView_vsv_selectedTextSize, 20);
        selectedColor = tta.getColor(R.styleable.VerticalselectedView_vsv_selectedColor, context.getResources().getColor(android.R.color.black));
        textSize = tta.getDimension(R.styleable.VerticalselectedView_vsv_textSize, 16);
        textColor = tta.getColor(R.styleable.VerticalselectedView_vsv_textColor, context.getResources().getColor(android.R.color.darker_gray));
        tta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("action", "onTouchEvent: " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // A move counts as a vertical drag only if it is more than twice as vertical as
                // horizontal: dx 10, dy 25 drags, while dx 10, dy 15 lets the parent intercept.
                if (Math.abs(moveY - downY) > Math.abs(moveX - downX) * 2) {

                    // At either end the text follows the finger at two thirds speed, so a 30 px
                    // drag moves it 20 px.
                    if (selectedIndex == 0 || selectedIndex == strings.size() - 1) {
                        scrollOffset = (float) ((moveY - downY) / 1.5);
                    } else {
                        scrollOffset = moveY - downY;
                    }

                    // Dragging down brings lower indices to the centre. After one full itemHeight
                    // the index steps and downY is re-anchored, so the next step needs another
                    // full row. With height 500 and seeSize 5, a 100 px drag from index 3 selects
                    // 2. At an end no step happens and only the offset grows.
                    if (moveY > downY) {
                        if (moveY - downY >= itemHeight) {
                            if (selectedIndex > 0) {
                                scrollOffset = 0;
                                selectedIndex--;
                                downY = moveY;
                            }
                        }
                    } else {
                        if (downY - moveY >= itemHeight) {
                            if (selectedIndex < strings.size() - 1) {
                                scrollOffset = 0;
                                selectedIndex++;
                                downY = moveY;
                            }
                        }
                    }
                    invalidate();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Releasing snaps the rows back to their resting positions around the selected
                // one.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstVisible) {
            width = getWidth();
            height = getHeight();
            // Integer division, so 503 / 5 gives a row height of 100.
            itemHeight = this.height / seeSize;
            firstVisible = false;
        }
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // An empty list draws nothing.
        if (selectedIndex < 0 || selectedIndex > strings.size() - 1) {
            return;
        }
        String s = strings.get(selectedIndex);
        selectedPaint.getTextBounds(s, 0, s.length(), rect);
        int centerTextWidth = rect.width();
        centerTextHeight = rect.height();
        // The baseline sits half the text height below the centre, so the text's middle lands near
        // the view's vertical centre.
        canvas.drawText(strings.get(selectedIndex), getWidth() / 2 - centerTextWidth / 2, getHeight() / 2 + centerTextHeight / 2 + scrollOffset, selectedPaint);
        for (int i = 0; i < strings.size(); i++) {
            textPaint.getTextBounds(strings.get(i), 0, strings.get(i).length(), rect);
            textWidth = rect.width();
            textHeight = rect.height();

            int startColor = Color.parseColor("#888888");
            int endColor = Color.parseColor("#bbbbbb");
            // Rows above the selection fade from startColor at the edge of the centre row toward
            // endColor at the top, and rows below fade toward the bottom. CLAMP holds the end
            // colours beyond those points.
            if (i < selectedIndex) {
                LinearGradient lg = new LinearGradient(getWidth() / 2, getHeight() / 2 - itemHeight /2, getWidth() / 2, 0, startColor, endColor, Shader.TileMode.CLAMP);
                textPaint.setShader(lg);
            } else if (i > selectedIndex) {
                LinearGradient lg = new LinearGradient(getWidth() / 2, getHeight() / 2 + itemHeight /2, getWidth() / 2, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                textPaint.setShader(lg);
            }
            if (i != selectedIndex) {
                // Each row is offset from the centre by its distance from the selection; with
                // selectedIndex 2 and itemHeight 100, row 0 is drawn 200 px higher.
                canvas.drawText(strings.get(i), getWidth() / 2 - (textWidth) / 2, (((i - selectedIndex) * itemHeight)) + getHeight() / 2 + (textHeight) / 2 + scrollOffset, textPaint);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event; onTouchEvent may lift this again for horizontal moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置显示个数，必须是奇数个 无法响应view的宽高设置
     */
    public void setSeeSize(int seeSizes) {
        if (seeSizes > 0) {
            this.seeSize = seeSizes;
            invalidate();
        }

    }


    /**
     * Moves the selection one item forward and does nothing at the last item.
     */
    public void setAnLeftOffset() {
        if (selectedIndex < strings.size() - 1) {
            selectedIndex += 1;
            invalidate();
        }
    }

    /**
     * Moves the selection one item back and does nothing at index 0.
     */
    public void setAnRightOffset() {
        if (selectedIndex > 0) {
            selectedIndex -= 1;
            invalidate();
        }
    }

    public void setData(List<String> strings) {
        // The list is kept as passed, not copied. Selection starts in the middle: 5 items give 2,
        // 4 give 2, and 0 give 0, for which drawText draws nothing.
        this.strings = strings;
        selectedIndex = strings.size() / 2;
        invalidate();
    }

    public String getSelectedString() {
        // Returns null for an empty list.
        if (strings.size() == 0) {
            return null;
        }
        return strings.get(selectedIndex);
    }
}
