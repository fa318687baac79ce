/*
 * Stand-in for speedviewlib's PointerSpeedometer (com.github.anastr.speedviewlib), which is not
 * served here: a plain View that keeps its unit and draws a dial outline with the unit in it.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String unit = "";

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(unit, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
