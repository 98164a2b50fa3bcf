/*
 * Draws a half ring as a progress gauge: a full background half arc and, over it, a progress arc
 * whose length is proportional to progress out of 100. Stroke widths, colours, an optional
 * two-colour gradient and the initial progress come from XML attributes and can be changed later
 * by setters that call invalidate. onMeasure sets the view twice as tall as it is wide and
 * computes the square progressRect that both arcs are drawn in, so onDraw needs a measure pass
 * first.
 */
package com.lorlania.inmolife.module_gosdevice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import hd.Styleables;

public class CircularProgressView extends View {

    public Paint backPaint;
    public Paint progPaint;

    public int progress;
    /**
     * Null means a solid progress colour; otherwise these colours build a vertical LinearGradient
     * shader on progPaint.
     */
    public int[] progColors;

    /**
     * Built in onMeasure and used by onDraw for both arcs.
     */
    public RectF progressRect;


    public CircularProgressView(Context context) {
        this(context, null);
    }

    /**
     * Takes a colour resource id and clears any gradient, because a shader on the paint would
     * override the solid colour.
     */
    public void setProgColor(int progColor) {
        this.progPaint.setColor(ContextCompat.getColor(getContext(),progColor));
        progColors = null;
        progPaint.setShader(null);
        invalidate();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute values are read once here and the TypedArray is recycled at the end of the
        // constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.circular_progress);
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(false);
        backPaint.setStrokeWidth(ta.getDimension(Styleables.circular_progress_backWidth, 20));
        backPaint.setColor(ta.getColor(Styleables.circular_progress_backColor, Color.WHITE));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(false);
        progPaint.setStrokeWidth(ta.getDimension(Styleables.circular_progress_progWidth, 10));
        progPaint.setColor(ta.getColor(Styleables.circular_progress_progColor, Color.BLUE));

        //准备渐变色
        int progColor = ta.getColor(Styleables.circular_progress_progColorStart, Color.WHITE);
        int progColorEnd = ta.getColor(Styleables.circular_progress_progColorEnd, Color.WHITE);
        // White serves as the "not set" default for both ends, so if either gradient end is white,
        // no gradient is used and the solid progColor applies.
        if (progColor == Color.WHITE || progColorEnd == Color.WHITE) {
            progColors = null;
        } else {
            progColors = new int[] { progColor, progColorEnd };
        }

        progress = ta.getInteger(Styleables.circular_progress_progress, 0);

        ta.recycle();
    }

    public void setProgColor(int[] colors) {

        // Arrays of fewer than two colour resource ids are ignored, because a LinearGradient needs
        // at least two colours.
        if (colors != null && colors.length >= 2) {
            // The gradient's length is the measured width at call time, which is 0 before layout;
            // onMeasure rebuilds the shader from progColors, so it gets its proper length on the
            // next measure.
            progColors = new int[colors.length];
            for (int index = 0; index < colors.length; index ++) {
                progColors[index] = ContextCompat.getColor(getContext(), colors[index]);
            }
            // Shader.TileMode.MIRROR：在水平和垂直方向上以镜像方式重复渲染
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(),
                    progColors, null,
                    Shader.TileMode.MIRROR));
            //refresh callback onDraw()
            invalidate();
        }

    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Start angle 270 is the top of the circle and a negative sweep runs counter-clockwise, so
        // the background is the left half from top to bottom.
        canvas.drawArc(progressRect, 270, -180, false, backPaint);
        // Integer arithmetic: progress 50 gives 50 * -180 / 100 = -90, a quarter arc from the top
        // to the leftmost point; 100 fills the whole half.
        canvas.drawArc(progressRect, 270, progress * -180 / 100, false, progPaint);
    }

    /**
     * 计算view的大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asked for is twice the width, in the width's mode, due to semi circle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(2 * MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getMode(widthMeasureSpec)));
        //width of view
        int usableWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        // height of view
        int usableHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());

        // The smaller usable side is used so that the square arc bounds fit inside the padded
        // area.
        int sizeToUse;
        if (usableWidth > usableHeight) {
            sizeToUse = usableHeight;
        } else {
            sizeToUse = usableWidth;
        }
        // semicircle means height/width=0.5
        float maxStrokeWidth=backPaint.getStrokeWidth()>progPaint.getStrokeWidth()?backPaint.getStrokeWidth():progPaint.getStrokeWidth();
        // The wider of the two strokes is subtracted so that the thicker arc is not clipped at the
        // sides. Example: width 200, no padding, strokes 20 and 10 give height 400, size 200 - 20
        // = 180 and x = (200 - 180) / 2 = 10, so the rect is (10, 0, 190, 180).
        sizeToUse-=maxStrokeWidth;
        // left and top of the arc bounds
        int x = getPaddingLeft() + (usableWidth - (int)sizeToUse)/2;
        int y = getPaddingTop();
        // Only the square's left half is drawn, so it is centred horizontally and top-aligned.
        progressRect = new RectF(x, y, x + sizeToUse, y + sizeToUse);
        // A gradient (from XML or setProgColor) spans the measured width.
        if (progColors != null) {
            // The gradient runs from y 0 to y equal to the measured width, which is recomputed
            // here each time the view is measured.
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(),
                    progColors, null,
                    Shader.TileMode.MIRROR));
        }

    }

    //background color
    public void setBackColor(int backColor) {
        // Expects a colour resource id, not a colour value.
        backPaint.setColor(ContextCompat.getColor(getContext(),backColor));
        invalidate();
    }

    public void setBackWidth(int backWidth) {
        // Width changes only redraw; the stroke allowance in progressRect is recalculated on the
        // next measure.
        backPaint.setStrokeWidth(backWidth);
        invalidate();
    }

    public void setProgWidth(int progWidth) {
        progPaint.setStrokeWidth(progWidth);
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is not clamped; the sweep is derived from it in onDraw.
        this.progress = progress;
          //refresh  callback onDraw()
        invalidate();
    }

}
