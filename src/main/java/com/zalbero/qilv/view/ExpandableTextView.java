/*
 * Shows a block of text clipped to five lines, with a tappable "全文"/"收起" label under it only when
 * the text runs longer, and passes taps on the text itself to a registered listener. setText
 * resets the view to collapsed and raises a flag. The next onMeasure consumes that flag: it
 * measures the text unclipped to count its lines, and clips it and shows the label only when the
 * count is over five. After that, measures pass straight through. The label's own click flips
 * between clipped and full text without running that check again.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * A text that shows at most MAX_COLLAPSED_LINES lines, with a "全文"/"收起" toggle below it when
 * it is longer. A tap on the text itself goes to the onTextClick listener.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 5;
    private TextView contentView;
    private TextView toggleView;
    /**
     * True while the text is held to MAX_COLLAPSED_LINES; the label's click flips it and setText
     * sets it back to true.
     */
    private boolean collapsed = true;
    /**
     * Set by setText and cleared by the next onMeasure, so the line count is checked once per text
     * rather than on every measure pass.
     */
    private boolean relayout;
    private onTextClick textClickListener;

    public interface onTextClick {
        void onTextClick();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.text_black_333));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setLineSpacing(0, 1.2f);
        toggleView = new TextView(context);
        toggleView.setTextColor(getResources().getColor(R.color.colorPrimary));
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggleView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 0, 0);
        toggleView.setText("全文");
        toggleView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onTextClick();
                }
            }
        });
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the limit and label change here; relayout stays false, so onMeasure will
                // not undo the user's choice.
                collapsed = !collapsed;
                toggleView.setText(collapsed ? "全文" : "收起");
                contentView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
            }
        });
    }

    public void setText(CharSequence text) {
        // A new text always starts collapsed, whatever state the previous text was left in.
        collapsed = true;
        relayout = true;
        toggleView.setText("全文");
        contentView.setText(text);
        requestLayout();
    }

    public void setOnTextClick(onTextClick listener) {
        this.textClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so that later measure passes take the plain path above.
        relayout = false;
        // Measure the whole text first; only a longer one gets collapsed and the toggle.
        toggleView.setVisibility(GONE);
        // The limit must be lifted before measuring, or getLineCount would report at most five
        // lines and the toggle would never appear.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 4-line text returns here with no limit and no label; a 7-line text goes on to
        // be clipped to 5 with the label shown.
        if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        contentView.setMaxLines(MAX_COLLAPSED_LINES);
        toggleView.setVisibility(VISIBLE);
        // Measured again because the first pass sized the full text without the label.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
