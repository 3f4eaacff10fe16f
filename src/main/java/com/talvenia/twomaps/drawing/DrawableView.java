/*
 * Draws finger strokes on an offscreen bitmap. The stroke in progress is kept as a Path and drawn
 * live over the bitmap, and on finger-up it is painted into the bitmap. Touches arrive through
 * handleTouch, called by its owner rather than by the view's own touch dispatch. Each handled
 * event triggers a redraw and is reported to the TouchListener. The bitmap and its canvas exist
 * only after onSizeChanged has run.
 */
package com.talvenia.twomaps.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableView extends View {
    private Path path;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private Canvas canvas;
    private TouchListener touchListener;
    private float lastX;
    private Paint paint;
    private float lastY;

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context ctx) {
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        paint = new Paint();
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // ignore movements smaller than 4 pixels
        if (dx >= 4 || dy >= 4) {
            // Curves toward the midpoint, using the last accepted point as control; e.g. last
            // (0,0) and now (10,0) curve to (5,0). lastX and lastY move only here, so the 4-pixel
            // threshold is measured from the last accepted point.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchDown(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchUp() {
        // Extends the path from the last midpoint to the last accepted point, so the stroke
        // reaches where the finger actually was.
        path.lineTo(lastX, lastY);

        canvas.drawPath(path, paint);

        // After the path is painted into the bitmap it is reset, so onDraw shows the bitmap alone
        // until the next touch-down.
        path.reset();
    }

    public void clear() {
        // Wipes the bitmap to fully transparent and leaves the current path untouched.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);

                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
            default:
                // Other actions return without a redraw and without notifying the listener.
                return true;
        }
        invalidate();

        touchListener.onTouchAction(action);

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap goes first so the stroke in progress appears on top of the finished ones.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new blank bitmap is made on each size change, so earlier strokes are dropped.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void setOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * This paint is used both for the live path and for painting the path into the bitmap.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public interface TouchListener {
        void onTouchAction(int action);
    }
}
