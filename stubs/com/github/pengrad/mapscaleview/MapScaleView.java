/* Stand-in for pengrad's MapScaleView (com.github.pengrad.mapscaleview, not served here): a small
 * view with the map scale for a zoom and latitude, as a round length in m or km over a bar of that
 * length, at most the view's width (100 dp when wrapped). It follows the stand-in map, whose world
 * is 256 * 2^zoom px wide. */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private double metersPerPx;

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(2 * density);
    }

    public void update(float zoom, double latitude) {
        metersPerPx = 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom));
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec),
                resolveSize((int) (paint.getFontSpacing() + 3 * paint.getStrokeWidth()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double max = metersPerPx * getWidth();
        if (!(max > 0)) {
            return;
        }
        // The largest 1, 2 or 5 times a power of ten that fits.
        double meters = Math.pow(10, Math.floor(Math.log10(max)));
        meters *= 5 * meters <= max ? 5 : 2 * meters <= max ? 2 : 1;
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawText(meters >= 1000 ? Math.round(meters / 1000) + " km" : Math.round(meters) + " m",
                0, -paint.ascent(), paint);
        canvas.drawLine(0, y, (float) (meters / metersPerPx), y, paint);
    }
}
