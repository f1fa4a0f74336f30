/*
 * Draws its own fill circle and centred text only when no drawable is set; with a drawable, the
 * parent's clipped image is drawn and the text and fill are ignored. Each setter invalidates the
 * view so the change shows on the next draw.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A circular avatar: the image when one is set, otherwise the text (initials) on the fill colour.
 */
public class CircleTextImageView extends CircleImageView {
    private String text;
    private int fillColor = Color.TRANSPARENT;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The default transparent fill draws no circle, leaving only the text.
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            // Text size scales with the circle, so radius 50 gives 30 px text.
            textPaint.setTextSize(radius * 0.6f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the middle of the glyphs sits on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
