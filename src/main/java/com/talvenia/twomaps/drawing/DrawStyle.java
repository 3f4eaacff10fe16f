/*
 * Holds the drawing style shared by the drawing code: the stroke color and draw type, fixed stroke
 * and eraser widths, and a Paint factory built from them. The constructor loads color and type
 * from Prefs, and each setter updates the field and then stores the new value back to Prefs.
 */
package com.talvenia.twomaps.drawing;

import android.graphics.Paint;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.twomaps.prefs.Prefs;

/**
 * Process-wide singleton. The stroke color and draw type are read from Prefs once, when the class
 * loads, and the setters write through.
 */
public class DrawStyle {
    private int drawType;
    private int strokeColor;
    /**
     * Created eagerly when the class is first used, so Prefs.getInstance() must already be usable
     * at that moment.
     */
    private static DrawStyle instance = new DrawStyle();

    private float strokeWidth = 7f;
    private float eraserWidth = 14f;

    protected DrawStyle() {
        strokeColor = Prefs.getInstance().getDrawerColor();
        drawType = Prefs.getInstance().getDrawerType();
    }

    public static DrawStyle getInstance() {
        return instance;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Returns 0 for anything that is neither a Polygon nor a Polyline, including null, since
     * instanceof is false for null.
     */
    public int colorOf(Object figure) {
        if (figure instanceof Polygon) {
            return ((Polygon) figure).getStrokeColor();
        } else if (figure instanceof Polyline) {
            return ((Polyline) figure).getColor();
        }
        return 0;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * Builds a new Paint on each call from the current color and width, so a Paint made before
     * setStrokeColor keeps the old color.
     */
    public Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getStrokeColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getStrokeWidth());
        return paint;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The field changes at once, and the new value is also written to Prefs so later loads read
     * it.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        Prefs.getInstance().setDrawerColor(strokeColor);
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
        Prefs.getInstance().setDrawerType(drawType);
    }
}
