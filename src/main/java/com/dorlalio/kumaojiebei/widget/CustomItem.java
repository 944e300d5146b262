/*
 * A settings-style row view that inflates a layout holding a left icon and label, a right label
 * and icon, an invite icon and a divider line, then applies XML attributes to them. Every
 * constructor ends in init, which looks up the child views before anything else so the public
 * setters have their targets. Attributes are read only when an AttributeSet is given. Otherwise
 * the inflated layout's own values stay. Taps are reported through a callback interface with no
 * arguments.
 */
package com.dorlalio.kumaojiebei.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalio.common.utils.DensityUtil;
import com.dorlalio.kumaojiebei.R;

public class CustomItem extends RelativeLayout {
    private TextView tvLeft;
    private ImageView ivLeft;
    private TextView tvRight;
    private ImageView ivRight;
    private View line;
    /**
     * Extra right-side icon, hidden unless ci_rightInviteVisible is set to true.
     */
    private ImageView ivInvite;

    public CustomItem(Context context) {
        this(context, null);
    }

    public CustomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Must run before any setter, since it fills the view fields that each setter dereferences.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.item_custom, this);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivInvite = (ImageView) findViewById(R.id.iv_invite);
        line = findViewById(R.id.line);

        // The one-argument constructor passes null here, so nothing below runs and the inflated
        // layout's defaults stay, including the divider's margins.
        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomItem);
            Drawable ivLeftSrc = typedArray.getDrawable(R.styleable.CustomItem_ci_leftIcon);
            String tvLeftString = typedArray.getString(R.styleable.CustomItem_ci_leftText);
            // Fallback color is dark_black for the left text and light_black for the right.
            int tvLeftColor = typedArray.getColor(R.styleable.CustomItem_ci_leftTextColor, ContextCompat.getColor(context, R.color.dark_black));
            // getDimension gives pixels and setTextSize reads the number as sp, so the pixels are
            // turned back into sp; the fallback is 15sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            float tvLeftSize = typedArray.getDimension(R.styleable.CustomItem_ci_leftTextSize, 15 * scaledDensity) / scaledDensity;
            // Both icons and the divider default to visible. The invite icon defaults to hidden.
            boolean ivLeftVisiable = typedArray.getBoolean(R.styleable.CustomItem_ci_leftIconVisible, true);

            String tvRightString = typedArray.getString(R.styleable.CustomItem_ci_rightText);
            int tvRightColor = typedArray.getColor(R.styleable.CustomItem_ci_rightTextColor, ContextCompat.getColor(context, R.color.light_black));
            // Same conversion with a 13sp fallback; for example, at scaledDensity 3 an attribute
            // of 42px becomes 14.
            float tvRightSize = typedArray.getDimension(R.styleable.CustomItem_ci_rightTextSize, 13 * scaledDensity) / scaledDensity;
            Drawable ivRightSrc = typedArray.getDrawable(R.styleable.CustomItem_ci_rightIcon);
            boolean ivRightVisiable = typedArray.getBoolean(R.styleable.CustomItem_ci_rightIconVisible, true);

            boolean ivRightInviteVisiable = typedArray.getBoolean(R.styleable.CustomItem_ci_rightInviteVisible, false);

            boolean lineVisiable = typedArray.getBoolean(R.styleable.CustomItem_ci_lineVisible, true);

            // Goes through the public setters so XML and code share one path. A missing
            // ci_leftIcon yields null, which clears the left icon.
            setLeftImageView(ivLeftSrc);
            setLeftImageViewVisiable(ivLeftVisiable);
            setLeftText(tvLeftString);
            setLeftTextColor(tvLeftColor);
            setLeftTextSize(tvLeftSize);

            setRightText(tvRightString);
            setRightTextColor(tvRightColor);
            setRightTextSize(tvRightSize);
            // A missing ci_rightIcon yields null, which setRightImageView replaces with back_me.
            setRightImageView(ivRightSrc);
            setRightImageViewVisiable(ivRightVisiable);
            setRightInviteVisiable(ivRightInviteVisiable);
            setLineVisiable(lineVisiable);

            // Copies the divider's current width and height into new LinearLayout params and sets
            // a 20dp left margin, converted to pixels, with the other margins at zero.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line.getLayoutParams());
            lp.setMargins(DensityUtil.INSTANCE.dip2px(context, 20), 0, 0, 0);
            line.setLayoutParams(lp);
            // Returns the TypedArray for reuse, so it has to come after every read above.
            typedArray.recycle();
        }

    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon gives up its space and the row's layout shifts.
     */
    public void setRightInviteVisiable(boolean ivRightInviteVisiable) {
        ivInvite.setVisibility(ivRightInviteVisiable ? VISIBLE : GONE);
    }

    public void setRightImageViewVisiable(boolean ivRightVisiable) {
        ivRight.setVisibility(ivRightVisiable ? VISIBLE : GONE);
    }

    /**
     * Invokes the given listener when the row is tapped; null removes it.
     */
    public void setOnCustomItemClickListener(@Nullable final OnCustomItemClickListener onCustomItemClickListener) {
        // The wrapper captures the final parameter. Calling this again replaces the previous
        // listener, and the tapped View is not passed on.
        setOnClickListener(onCustomItemClickListener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomItemClickListener.onCustomItemClick();
            }
        });
    }

    /**
     * Carries no arguments, so a handler that must know which row was tapped has to bind that
     * itself.
     */
    public interface OnCustomItemClickListener {
        void onCustomItemClick();
    }

    public void setLineVisiable(boolean lineVisiable) {
        line.setVisibility(lineVisiable ? VISIBLE : GONE);
    }

    /**
     * Null falls back to back_me, so this never leaves the right icon empty. Use
     * setRightImageViewVisiable to hide it.
     */
    public void setRightImageView(Drawable ivRightSrc) {
        if (ivRightSrc == null) {
            ivRight.setImageResource(R.drawable.back_me);
        } else {
            ivRight.setImageDrawable(ivRightSrc);
        }
    }

    /**
     * The value is read as sp by TextView.setTextSize(float). Pixel dimensions need the same
     * division by scaledDensity used in init.
     */
    public void setRightTextSize(float tvRightSize) {
        tvRight.setTextSize(tvRightSize);
    }

    public void setRightTextColor(int tvRightColor) {
        tvRight.setTextColor(tvRightColor);
    }

    public void setRightText(String tvRightString) {
        tvRight.setText(tvRightString);
    }

    public void setLeftTextSize(float tvLeftSize) {
        tvLeft.setTextSize(tvLeftSize);
    }

    public void setLeftTextColor(int tvLeftColor) {
        tvLeft.setTextColor(tvLeftColor);
    }

    public void setLeftText(String tvLeftString) {
        tvLeft.setText(tvLeftString);
    }

    public void setLeftImageViewVisiable(boolean ivLeftVisiable) {
        ivLeft.setVisibility(ivLeftVisiable ? VISIBLE : GONE);
    }

    /**
     * Unlike the right icon, null simply clears the image and leaves visibility unchanged.
     */
    public void setLeftImageView(Drawable ivLeftSrc) {
        ivLeft.setImageDrawable(ivLeftSrc);
    }
}
