/*
 * ImageView that clips everything it draws to a rounded rectangle the size of the view.
 */
package com.example.iTaiChiAndroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按圆角矩形裁剪后绘制
 */
public class RoundedImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    // 圆角半径 8dp
    private final float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts 8 dp to pixels; for example, 8 × 3.0 = 24 px on a density-3 screen.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so size changes are followed, and save/restore keeps
        // the clip from affecting later drawing on the same canvas.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
