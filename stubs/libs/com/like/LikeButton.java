// Stand-in for the LikeButton library (not served on any registry): a heart that toggles on tap
// (filled red when liked) and tells its OnLikeListener; setLiked only shows the state.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private boolean liked;
    private OnLikeListener onLikeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips at once with no burst animation, unlike the library, which
                // animates a like.
                liked = !liked;
                invalidate();
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(LikeButton.this);
                    } else {
                        onLikeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setLiked(Boolean status) {
        liked = status;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        onLikeListener = likeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) * 0.9f;
        float x = (getWidth() - s) / 2;
        float y = (getHeight() - s) / 2;
        heart.reset();
        heart.moveTo(x + s / 2, y + s * 0.95f);
        heart.cubicTo(x - s * 0.2f, y + s * 0.45f, x + s * 0.15f, y - s * 0.15f, x + s / 2, y + s * 0.25f);
        heart.cubicTo(x + s * 0.85f, y - s * 0.15f, x + s * 1.2f, y + s * 0.45f, x + s / 2, y + s * 0.95f);
        heart.close();
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(liked ? Color.rgb(0xE9, 0x4B, 0x4B) : Color.GRAY);
        canvas.drawPath(heart, paint);
    }
}
