/*
 * Image view that clips its drawing to a rounded square whose side equals the view height, using
 * the corner radius given at construction.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private float radius;


    /**
     * radius is the x and y corner radius, in pixels.
     */
    public RoundImageView(Context context,float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = getHeight();
        // 按高度裁剪出圆角正方形区域
        path.addRoundRect(new RectF(0, 0, w, w), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image is drawn only inside the rounded area.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
