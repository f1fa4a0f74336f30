/*
 * Builds its whole view in code: a vertical root holds the title on top and the inflated layout
 * below, which fills the rest of the screen. Callers supply the layout id and show the popup
 * themselves.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * A full-screen popup that slides in from the bottom with the given layout under a "请选择"
 * title; setShowTitle(false) hides the title.
 */
public class BaseSelectPopupWindow extends PopupWindow {
    private TextView titleView;

    public BaseSelectPopupWindow(Context context, int layoutId) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText("请选择");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(R.color.text_black_333));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Converts 12 dp to pixels for the title's vertical padding, giving 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        titleView.setPadding(0, padding, 0, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with root as the parent but not attached gives layout params that match a
        // LinearLayout; the explicit height of 0 and weight of 1 then make the content take all
        // the height left under the title.
        root.addView(LayoutInflater.from(context).inflate(layoutId, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Hiding with GONE frees the title's height, which the weighted content then takes.
     */
    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
