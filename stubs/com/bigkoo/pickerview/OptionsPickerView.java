// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written from this project's callers; not the real library.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Picks one entry of the list given to setPicker: a dialog with one NumberPicker and
 * cancel / submit buttons; submit calls onOptionsSelect(index, 0, 0, submitButton). The wheel
 * text look (content size, centre/outer colours, line spacing) is accepted and not used.
 */
public class OptionsPickerView<T> {
    private final Builder builder;
    private boolean backCancelable = true;
    private List<T> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
    }

    public void setPicker(List<T> options) {
        items = options;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        final NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(builder.cyclic);
        picker.setBackgroundColor(builder.bgColor);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setTextColor(builder.titleColor);
        title.setBackgroundColor(builder.titleBgColor);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        final AlertDialog dialog = new AlertDialog.Builder(builder.context).setCustomTitle(title).setView(picker)
                .setNegativeButton(builder.cancelText, null).setPositiveButton(builder.submitText, null).create();
        dialog.setCancelable(backCancelable);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
            }
        });
        style(submit, builder.submitColor, builder.buttonSize);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.cancelColor, builder.buttonSize);
    }

    private static void style(Button button, int color, int size) {
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "", cancelText = "Cancel", submitText = "OK";
        private int titleSize = 18, titleColor = Color.BLACK, titleBgColor = Color.TRANSPARENT, bgColor = Color.TRANSPARENT,
                cancelColor = Color.BLACK, submitColor = Color.BLACK, buttonSize = 16;
        private boolean cyclic, outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String v) { title = v; return this; }
        public Builder setTitleSize(int v) { titleSize = v; return this; }
        public Builder setTitleColor(int v) { titleColor = v; return this; }
        public Builder setTitleBgColor(int v) { titleBgColor = v; return this; }
        public Builder setBgColor(int v) { bgColor = v; return this; }
        public Builder setCancelText(String v) { cancelText = v; return this; }
        public Builder setCancelColor(int v) { cancelColor = v; return this; }
        public Builder setSubmitText(String v) { submitText = v; return this; }
        public Builder setSubmitColor(int v) { submitColor = v; return this; }
        /** Text size of the submit and cancel buttons. */
        public Builder setSubCalSize(int v) { buttonSize = v; return this; }
        public Builder setContentTextSize(int v) { return this; }
        public Builder setTextColorCenter(int v) { return this; }
        public Builder setTextColorOut(int v) { return this; }
        public Builder setLineSpacingMultiplier(float v) { return this; }
        /**
         * Only the first flag counts here, as there is one wheel. The library sets each of its
         * three wheels separately.
         */
        public Builder setCyclic(boolean option1, boolean option2, boolean option3) { cyclic = option1; return this; }
        /** Always shown as a dialog here. */
        public Builder isDialog(boolean v) { return this; }
        public Builder setOutSideCancelable(boolean v) { outSideCancelable = v; return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
