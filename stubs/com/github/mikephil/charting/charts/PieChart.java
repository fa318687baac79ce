/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which is not
 * served here: a plain View that keeps the data it is given and draws one slice per entry, each
 * in its data set's colour, with the entry's label and formatted value; it draws no animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    /**
     * Starts with empty text, so nothing shows by default; MPAndroidChart shows a default
     * description label.
     */
    private Description description = new Description();
    private int entryLabelColor = 0xFF000000;
    private float entryLabelTextSize = 12f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /** Draws the chart at once: this stand-in does not animate. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getValues();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().density);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = total > 0 ? 360f * entry.getValue() / total : 0;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            String text = entry.getLabel() + (data.getValueFormatter() == null ? "" : " " + data.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, null));
            paint.setColor(entryLabelColor);
            canvas.drawText(text, oval.centerX() + (float) Math.cos(middle) * size / 4, oval.centerY() + (float) Math.sin(middle) * size / 4, paint);
            start += sweep;
        }
        if (description != null) {
            paint.setColor(entryLabelColor);
            // The description goes left aligned at the bottom left, while MPAndroidChart draws it
            // right aligned at the bottom right.
            canvas.drawText(description.getText(), 0, getHeight() - paint.getTextSize() / 2, paint);
        }
    }
}
