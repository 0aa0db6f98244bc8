/*
 * Draws text on a Canvas through one shared instance, created on first use, that holds a fill
 * paint and an outline paint. Size, alignment and typeface go to both paints, but each paint gets
 * its colour separately. Every setting stays in place for later callers, so each caller sets what
 * it needs before drawing. setContext has to come before loadFontTypeFace, which reads the font
 * from that context's assets.
 */
package com.solbetro.ilearn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class StringDrawer {

    private static StringDrawer instance = null;

    public static StringDrawer getInstance() {
        if (instance == null) {
            instance = new StringDrawer();
        }
        return instance;
    }

    private Paint textPaint;
    private Paint strokePaint;
    private Context context;
    private Typeface typeface;
    /**
     * Not applied to any Paint: drawStringWithStroke uses half of it as the offset of each outline
     * copy.
     */
    private int strokeWidth;

    private StringDrawer() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadFontTypeFace(String fontName) {
        // Reads fonts/<fontName> from the assets, so the context must be set first; with a null
        // context, getAssets throws NullPointerException.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        if (this.typeface != null) {
            textPaint.setTypeface(this.typeface);
            strokePaint.setTypeface(this.typeface);
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
        strokePaint.setTextAlign(align);
    }

    public void drawString(Canvas canvas, String str, int x, int y) {
        canvas.drawText(str, x, y, textPaint);
    }

    public void drawStringWithStroke(Canvas canvas, String str, int x, int y) {
        // Builds an outline by drawing four copies in the stroke paint, shifted left, right, up
        // and down by strokeWidth / 2, then draws the fill on top. With integer division a width
        // of 5 shifts by 2, and a width of 1 shifts by 0, so no outline shows.
        canvas.drawText(str, x - strokeWidth / 2, y, strokePaint);
        canvas.drawText(str, x + strokeWidth / 2, y, strokePaint);
        canvas.drawText(str, x, y - strokeWidth / 2, strokePaint);
        canvas.drawText(str, x, y + strokeWidth / 2, strokePaint);
        canvas.drawText(str, x, y, textPaint);
    }

    public Rect getTextSize(String str) {
        Rect rt = new Rect();
        // The bounds are relative to the drawing origin on the baseline, so top is usually
        // negative. Only the fill paint's size and typeface count.
        textPaint.getTextBounds(str, 0, str.length(), rt);
        return rt;
    }

}
