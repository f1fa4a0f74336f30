/*
 * Hosts one custom view that draws a hue ring, a central preview circle, a shade bar and a hint.
 * Touches in the top square set the hue from their angle, touches below set the shade along the
 * bar, and releasing a touch on the centre circle reports the current colour and dismisses the
 * dialog. interpColor does all the colour blending for both.
 */
package com.zalbero.qilv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: the ring picks the hue, the bar below picks the shade (black to white through
 * the hue), the centre circle shows the colour and a tap on it confirms.
 */
public class ColorPickerDialog extends Dialog {
    private final OnColorChangedListener listener;
    private final int initialColor;

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ColorPickerView(getContext()));
    }

    /**
     * Blends linearly across evenly spaced stops; values outside 0..1 clamp to the end colours,
     * which also keeps i + 1 in range. With three stops and unit 0.25, p = 0.5 and i = 0, giving
     * the halfway point, so a red of 255 against 0 becomes 128.
     */
    private static int interpColor(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        return Color.argb(Math.round(Color.alpha(c0) + (Color.alpha(c1) - Color.alpha(c0)) * p),
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * p),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * p),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * p));
    }

    private class ColorPickerView extends View {
        /**
         * The first and last stops are equal, so the ring has no seam where the sweep starts and
         * ends.
         */
        private final int[] hues = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float ringWidth;
        private final float centerRadius;
        private final float gap;
        private final float barHeight;
        /**
         * Starts at the ring's first stop whatever initialColor is, so the bar shows that hue
         * until the ring is touched.
         */
        private int hueColor = 0xFFFF0000;
        private int color = initialColor;

        ColorPickerView(Context context) {
            super(context);
            float dp = context.getResources().getDisplayMetrics().density;
            radius = 110 * dp;
            ringWidth = 32 * dp;
            centerRadius = 32 * dp;
            gap = 16 * dp;
            barHeight = 28 * dp;
            // The sweep is centred at the origin because onDraw moves the canvas to the view
            // centre before drawing the ring.
            ringPaint.setShader(new SweepGradient(0, 0, hues, null));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(ringWidth);
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(14 * dp);
            textPaint.setTextAlign(Paint.Align.CENTER);
            updateBar();
        }

        /**
         * The shader fixes its colours when it is built, so it must be rebuilt whenever hueColor
         * changes.
         */
        private void updateBar() {
            barPaint.setShader(new LinearGradient(0, 0, 2 * radius, 0, new int[]{Color.BLACK, hueColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension((int) (2 * radius), (int) (2 * radius + 3 * gap + barHeight + textPaint.getTextSize()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(radius, radius);
            canvas.drawCircle(0, 0, radius - ringWidth / 2, ringPaint);
            centerPaint.setColor(color);
            canvas.drawCircle(0, 0, centerRadius, centerPaint);
            canvas.restore();
            float barTop = 2 * radius + gap;
            canvas.drawRect(0, barTop, 2 * radius, barTop + barHeight, barPaint);
            canvas.drawText("点击中间圆圈确定", radius, barTop + barHeight + gap + textPaint.getTextSize(), textPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // Anywhere in the top square outside the centre circle, not just on the ring, picks a
            // hue.
            if (y <= 2 * radius) {
                float dx = x - radius;
                float dy = y - radius;
                if (Math.hypot(dx, dy) <= centerRadius) {
                    // Only the release confirms; returning true on down and move keeps the rest of
                    // the gesture coming to this view.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.colorChanged(color);
                        dismiss();
                    }
                    return true;
                }
                // atan2 returns -π..π with y growing downward; dividing by 2π and adding 1 to
                // negatives maps angles clockwise from the right into 0..1, matching the sweep. A
                // touch straight below the centre gives 0.25, so p = 1.5, halfway between the
                // second and third stops.
                float unit = (float) (Math.atan2(dy, dx) / (2 * Math.PI));
                if (unit < 0) {
                    unit += 1;
                }
                hueColor = interpColor(hues, unit);
                color = hueColor;
                updateBar();
            } else {
                // Everything below the square, the text row included, sets the shade from x alone;
                // an x past either end clamps to black or white.
                color = interpColor(new int[]{Color.BLACK, hueColor, Color.WHITE}, x / (2 * radius));
            }
            invalidate();
            return true;
        }
    }
}
