// Stand-in for Android Image Cropper (not served on any registry): shows a bitmap with a crop frame
// that is moved by dragging inside it and resized by dragging a corner, keeping the aspect ratio
// when one is set; getCroppedImage() cuts that part out of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap bitmap;
    private float ratio;
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSize;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        touchSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    /** 0 on either side means any shape. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        ratio = aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX / (float) aspectRatioY : 0;
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutImage();
    }

    /** Fits the bitmap in the view and puts the largest allowed frame in its middle. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float cw = w;
        float ch = h;
        if (ratio > 0) {
            if (w / h > ratio) {
                cw = h * ratio;
            } else {
                ch = w / ratio;
            }
        }
        crop.set(image.centerX() - cw / 2, image.centerY() - ch / 2, image.centerX() + cw / 2, image.centerY() + ch / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchSize / 12);
        canvas.drawRect(crop, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                for (int corner = 0; corner < 4; corner++) {
                    float cx = (corner & 1) == 0 ? crop.left : crop.right;
                    float cy = (corner & 2) == 0 ? crop.top : crop.bottom;
                    if (Math.abs(x - cx) < touchSize && Math.abs(y - cy) < touchSize) {
                        mode = corner;
                    }
                }
                if (mode == NONE && crop.contains(x, y)) {
                    mode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    float dx = Math.max(image.left - crop.left, Math.min(x - lastX, image.right - crop.right));
                    float dy = Math.max(image.top - crop.top, Math.min(y - lastY, image.bottom - crop.bottom));
                    crop.offset(dx, dy);
                } else if (mode != NONE) {
                    resize(mode, x, y);
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves one corner (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right); the opposite one stays. */
    private void resize(int corner, float x, float y) {
        boolean left = (corner & 1) == 0;
        boolean top = (corner & 2) == 0;
        float ax = left ? crop.right : crop.left;
        float ay = top ? crop.bottom : crop.top;
        float w = Math.min(Math.max(left ? ax - x : x - ax, touchSize * 2), left ? ax - image.left : image.right - ax);
        float h = Math.min(Math.max(top ? ay - y : y - ay, touchSize * 2), top ? ay - image.top : image.bottom - ay);
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        crop.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    public Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((crop.left - image.left) * scale));
        int top = Math.max(0, Math.round((crop.top - image.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
