/*
 * Draws a one-line chart in code. setData parses the y strings to doubles and invalidates; onDraw
 * splits the width into one slot per point and draws a baseline, a dot and a label for each point,
 * plus a polyline joining them. Only a Context constructor exists, so the view is created in code
 * rather than inflated from XML.
 */
package com.example.iTaiChiAndroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单折线图：x轴标签均分宽度，y值按最大值缩放
 */
public class SimpleLineChartView extends View {

    private List<String> xList = new ArrayList<>();
    private List<Double> yValues = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    public SimpleLineChartView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#f04e28"));
        linePaint.setStrokeWidth(2 * density);
        axisPaint.setColor(Color.parseColor("#aeb6bd"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#aeb6bd"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param x x轴标签
     * @param y 每个标签对应的值（文本形式的数字）
     */
    public void setData(List<String> x, List<String> y) {
        xList = x;
        yValues = new ArrayList<>();
        for (String value : y) {
            // parseDouble throws NumberFormatException on non-numeric text, which leaves yValues
            // only partly filled after xList has already been replaced.
            yValues.add(Double.parseDouble(value));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If the lists differ in length, only the shorter count of points is drawn.
        int count = Math.min(xList.size(), yValues.size());
        if (count == 0) {
            return;
        }
        float textSize = textPaint.getTextSize();
        float top = textSize;
        // The top margin is one text height and the bottom margin is two, leaving room for the
        // labels under the baseline.
        float bottom = getHeight() - textSize * 2;
        // Each point sits mid-slot: a width of 600 with 3 points gives a step of 200 and x values
        // of 100, 300 and 500.
        float step = (float) getWidth() / count;
        double max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, yValues.get(i));
        }
        canvas.drawLine(0, bottom, getWidth(), bottom, axisPaint);
        path.reset();
        for (int i = 0; i < count; i++) {
            float x = step * (i + 0.5f);
            // Heights scale to the maximum value. With bottom 400, top 12, value 50 and max 100, y
            // = 400 − 0.5 × 388 = 206. Because max starts at 0, all-zero or all-negative data puts
            // every point on the baseline.
            float y = max > 0 ? (float) (bottom - yValues.get(i) / max * (bottom - top)) : bottom;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, linePaint);
            canvas.drawText(xList.get(i), x, getHeight() - textSize / 2, textPaint);
        }
        // A Paint is FILL by default, which draws the dots solid; the style switches to STROKE for
        // the path and back, so the next draw's dots are filled again.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
    }
}
