// Stand-in for Android-PickerView (not served on any registry): the shared part of both pickers,
// a dialog (or a bottom sheet) with a 取消/确定 bar over a row of NumberPicker columns.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

class PickerDialog {

    final Dialog dialog;
    final LinearLayout columns;
    final TextView cancel;
    final TextView submit;
    private final Context context;

    PickerDialog(Context context, boolean isDialog, int dividerColor) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        cancel = button("取消", Gravity.START);
        submit = button("确定", Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        root.addView(columns);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With isDialog false this stub still opens a Dialog, only moved to the bottom at full
        // width, whereas the library lays the picker over the activity's own view instead of using
        // a Dialog.
        if (!isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /** Adds a column, followed by its label when there is one. */
    NumberPicker addColumn(String label, int textSizeSp, int textColor) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setTextSize(sp(textSizeSp));
        picker.setTextColor(textColor);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && label.length() > 0) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(textColor);
            columns.addView(text);
        }
        return picker;
    }

    /** Shows items in the column, or hides it when there are none. */
    static void fill(NumberPicker picker, List<?> items, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (items == null || items.isEmpty()) {
            picker.setMaxValue(0);
            picker.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(selected, names.length - 1));
        picker.setVisibility(View.VISIBLE);
    }
}
