/*
 * Builds action popups from the popup_operating layout and dims the activity while one is open.
 * Both builders share createPopupWindow and return the popup unshown, so the caller positions and
 * shows it and may pass it to popBackgroundTransparent. Every item dismisses the popup before
 * calling its listener method.
 */
package com.zalbero.qilv.utils.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * 操作弹窗（置顶、编辑、删除等），以及弹窗显示时界面变暗
 */
public class PopupUtils {

    public interface PopupLisenter {
        void ok();

        void no();
    }

    public interface OpratingPopupLisenter {
        void onClickFirst();

        void onClickSecond();

        void onClickThird();
    }

    /**
     * 弹窗显示时界面变暗，关闭后恢复
     */
    public static void popBackgroundTransparent(final Activity activity, PopupWindow popupWindow) {
        // Dimming changes the alpha of the whole activity window; the dismiss listener set below
        // restores it to fully opaque.
        setBackgroundAlpha(activity, 0.5f);
        // A popup holds one dismiss listener: this one replaces any earlier listener, and one set
        // afterwards would replace it and skip the restore.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * 两项操作：第一项回调 ok()，第二项回调 no()
     */
    public static PopupWindow getPopupWindow(Activity activity, String first, String second, final PopupLisenter lisenter) {
        // The shared layout has three slots; this variant fills two and hides the third, without
        // checking the texts for emptiness.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_operating, null);
        final PopupWindow popupWindow = createPopupWindow(view);
        TextView tvFirst = (TextView) view.findViewById(R.id.popup_operating_first);
        TextView tvSecond = (TextView) view.findViewById(R.id.popup_operating_second);
        tvFirst.setText(first);
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                lisenter.ok();
            }
        });
        tvSecond.setText(second);
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                lisenter.no();
            }
        });
        view.findViewById(R.id.popup_operating_third).setVisibility(View.GONE);
        return popupWindow;
    }

    /**
     * 三项操作，某项文字为空时不显示该项
     */
    public static PopupWindow getOpratingPopupWindow(Activity activity, String first, String second, String third, final OpratingPopupLisenter lisenter) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_operating, null);
        final PopupWindow popupWindow = createPopupWindow(view);
        // setItem hides any slot whose text is null or empty, so passing null for third gives a
        // two-item popup.
        setItem((TextView) view.findViewById(R.id.popup_operating_first), first, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                lisenter.onClickFirst();
            }
        });
        setItem((TextView) view.findViewById(R.id.popup_operating_second), second, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                lisenter.onClickSecond();
            }
        });
        setItem((TextView) view.findViewById(R.id.popup_operating_third), third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                lisenter.onClickThird();
            }
        });
        return popupWindow;
    }

    /**
     * Hidden items get no listener; visible ones get both the text and the click handler.
     */
    private static void setItem(TextView item, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            item.setVisibility(View.GONE);
        } else {
            item.setText(text);
            item.setOnClickListener(listener);
        }
    }

    private static PopupWindow createPopupWindow(View view) {
        // The final true makes the popup focusable, so it takes key events such as back; with a
        // transparent background drawable and outside touch enabled, a tap outside dismisses it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    private static void setBackgroundAlpha(Activity activity, float alpha) {
        // Reads the current attributes, changes only alpha and writes them back so the window
        // applies the new value; 0.5 halves the opacity and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
