// Stand-in for Android-PickerView 3.x (not served on any registry): a linked picker of up to three
// columns (e.g. province/city/district); the listener gets the chosen indexes, -1 for an empty column.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final PickerDialog picker;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(final Builder b) {
        // The divider here is always light grey, while the library's options Builder lets callers
        // choose it.
        picker = new PickerDialog(b.context, b.isDialog, Color.LTGRAY);
        picker.cancel.setTextColor(b.cancelColor);
        picker.submit.setTextColor(b.submitColor);
        picker.cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.subCalSize);
        picker.submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.subCalSize);
        column1 = picker.addColumn(null, b.contentTextSize, b.textColorCenter);
        column2 = picker.addColumn(null, b.contentTextSize, b.textColorCenter);
        column3 = picker.addColumn(null, b.contentTextSize, b.textColorCenter);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fillColumn2();
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fillColumn3();
            }
        });
        picker.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dialog.dismiss();
                b.listener.onOptionsSelect(column1.getValue(), chosen(column2), chosen(column3), v);
            }
        });
    }

    private static int chosen(NumberPicker column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : -1;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        PickerDialog.fill(column1, options1Items, 0);
        fillColumn2();
    }

    private void fillColumn2() {
        int i = column1.getValue();
        PickerDialog.fill(column2, options2Items != null && i < options2Items.size() ? options2Items.get(i) : null, 0);
        fillColumn3();
    }

    private void fillColumn3() {
        int i = column1.getValue();
        int j = column2.getValue();
        List<T> items = null;
        if (options3Items != null && i < options3Items.size() && j < options3Items.get(i).size()) {
            items = options3Items.get(i).get(j);
        }
        PickerDialog.fill(column3, items, 0);
    }

    public void show() {
        picker.dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;
        private int subCalSize = 17;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
