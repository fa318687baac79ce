/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), which is not served here:
 * a plain View that keeps the data and axis settings it is given and draws one plain bar per entry
 * (the data sets of a group side by side), its value above it and the x axis label below it.
 * Animations are not played.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private Description description;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Highlights are not drawn here; null clears them. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The data sets' bars of one x are drawn side by side, which is how groups are shown here. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int sets = data.getDataSets().size();
        int groups = 0;
        float max = 1;
        for (BarDataSet set : data.getDataSets()) {
            groups = Math.max(groups, set.getValues().size());
            for (BarEntry entry : set.getValues()) {
                max = Math.max(max, entry.getY());
            }
        }
        if (groups == 0) {
            return;
        }
        float labelRoom = 16 * density;
        float valueRoom = 16 * density;
        float chartHeight = getHeight() - labelRoom - valueRoom;
        float groupWidth = (float) getWidth() / groups;
        float barWidth = groupWidth * data.getBarWidth() / sets;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int group = 0; group < groups; group++) {
            float left = group * groupWidth + (groupWidth - barWidth * sets) / 2;
            for (int s = 0; s < sets; s++) {
                BarDataSet set = data.getDataSets().get(s);
                if (group >= set.getValues().size()) {
                    continue;
                }
                BarEntry entry = set.getValues().get(group);
                // Bars are placed by index rather than by the entry's x. They scale from zero to
                // the largest y with no space above, unlike MPAndroidChart, which uses the axis
                // minimum, maximum and space top.
                float top = valueRoom + chartHeight * (1 - entry.getY() / max);
                paint.setColor(set.getColor(group));
                canvas.drawRect(left + s * barWidth, top, left + (s + 1) * barWidth, valueRoom + chartHeight, paint);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                String value = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(entry.getY(), entry, s, null) : String.valueOf(entry.getY());
                canvas.drawText(value, left + (s + 0.5f) * barWidth, top - 4 * density, paint);
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getValueFormatter() != null) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(10 * density);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(group, xAxis),
                        group * groupWidth + groupWidth / 2, getHeight() - 4 * density, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getTextColor());
            canvas.drawLine(0, valueRoom + chartHeight, getWidth(), valueRoom + chartHeight, paint);
        }
    }
}
