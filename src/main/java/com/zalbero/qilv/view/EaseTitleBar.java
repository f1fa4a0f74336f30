/*
 * Inflates its child layout into itself and keeps references to the left, title and right views,
 * which the setters then change. Left-side setters both fill and reveal their view. The left area
 * has one click listener slot, shared by leftBack and setLeftLayoutClickListener.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * Title bar used by every screen as @id/title_bar: a left area (back image and/or text), a
 * centred title and a right area (text and/or image). The left and right parts stay hidden until
 * a screen sets them.
 */
public class EaseTitleBar extends RelativeLayout {
    private LinearLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to the bar.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (LinearLayout) findViewById(R.id.ease_title_left_layout);
        leftImage = (ImageView) findViewById(R.id.ease_title_left_image);
        leftText = (TextView) findViewById(R.id.ease_title_left_text);
        titleView = (TextView) findViewById(R.id.ease_title_title);
        rightLayout = (LinearLayout) findViewById(R.id.ease_title_right_layout);
        rightText = (TextView) findViewById(R.id.ease_title_right_text);
        rightImage = (ImageView) findViewById(R.id.ease_title_right_image);
        // A background set in XML wins; otherwise the title_bar_bg colour applies.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the back image; a tap on the left area closes the activity.
     */
    public void leftBack(final Activity activity) {
        leftImage.setVisibility(View.VISIBLE);
        // Listens on the whole left layout and replaces any listener set earlier through
        // setLeftLayoutClickListener; a later call to that setter replaces this one.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Can hide the text again after setRightText has revealed it.
     */
    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * @param colorRes a colour resource id, e.g. R.color.white
     */
    public void setRightTextColor(int colorRes) {
        // Expects a resource id, not an ARGB value; getColor throws Resources.NotFoundException
        // for an id that is not a colour resource.
        rightText.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightTextBackgroud(int drawableRes) {
        rightText.setBackgroundResource(drawableRes);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        // This is a listener slot on the text itself, separate from the right layout's listener.
        rightText.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        // Hides or shows the text and the image together, unlike setRightTextVisibility.
        rightLayout.setVisibility(visibility);
    }
}
