/*
 * Draws a view-filling rounded frame. On every draw it builds two view-sized bitmaps: a white
 * rounded mask covering the whole view, and a smaller rounded hole inset by margin on each side.
 * The hole is drawn into an offscreen layer, and the mask is then composited over it with SRC_OUT,
 * so only the band of mask outside the hole stays visible. All sizes come from AutoLayout's unit
 * size.
 */
package com.jalnoren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.superdo.magina.autolayout.AutoLayout;

public class MaskPierceView extends View{
    private static final String TAG = "MaskPierceView";
    private Bitmap roundedHole;
    private int margin;
    private int holeRadius;
    private int maskRadius;
    private int padding;
    private Bitmap roundedMask;
    private final Paint paint;
    private final PorterDuffXfermode xfermode;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sizes scale with AutoLayout.getUnitSize(); with a unit of 2.0, margin is 30 px,
        // holeRadius 60 px and maskRadius 92 px.
        margin = (int) (AutoLayout.getUnitSize() * 15);
        holeRadius = (int) (AutoLayout.getUnitSize() * 30);
        maskRadius = (int) (AutoLayout.getUnitSize() * 46);
        padding = (int) (AutoLayout.getUnitSize() * 15);
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    /**
     * Returns a bitmap the size of bmp1 with bmp2 drawn over it, offset by half the margin on both
     * axes; a null bmp1 gives null.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 == null) {
            return null;
        }
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, margin / 2.0F, margin / 2.0F, null);
        canvas.save();
        canvas.restore();
        return bmOverlay;
    }

    /**
     * width and height are the size of the rounded rect. The bitmap is always the size of the
     * view, and everything outside the rect stays transparent.
     */
    public Bitmap getRoundedCornerBitmap(int width, int height, int color, float cornerRadius) {

        // The view must already be laid out, because Bitmap.createBitmap throws for a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both bitmaps are rebuilt on every draw; -1 is opaque white, so the mask covers the whole
        // view.
        roundedMask = getRoundedCornerBitmap(getWidth(), getHeight(), -1, maskRadius);
        // The hole is drawn at (margin, margin) with each side shrunk by 2 * margin; a 400x300
        // view with margin 30 gives a 340x240 hole, leaving a 30 px band around it.
        roundedHole = getRoundedCornerBitmap(getWidth() - 2 * margin, getHeight() - 2 * margin, 0xFF424242, holeRadius);
        paint.setFilterBitmap(false);

        // The offscreen layer makes SRC_OUT blend only with the hole just drawn, not with whatever
        // lies beneath this view.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(roundedHole, margin, margin, paint);

        paint.setXfermode(xfermode);
        // SRC_OUT keeps mask pixels only where the layer is still transparent, which erases the
        // hole area and leaves the white rounded band.
        canvas.drawBitmap(roundedMask, 0, 0, paint);
        // The shared paint is reset here, so the next onDraw draws the hole without a transfer
        // mode.
        paint.setXfermode(null);
        canvas.restore();
    }
}
