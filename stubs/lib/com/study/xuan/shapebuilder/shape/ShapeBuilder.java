// Stand-in for ShapeBuilder (com.study.xuan:shapebuilder, not served): the members the app calls,
// building a real GradientDrawable.
package com.study.xuan.shapebuilder.shape;

import android.graphics.drawable.GradientDrawable;

public class ShapeBuilder {

    private final GradientDrawable drawable = new GradientDrawable();

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder Solid(int color) {
        drawable.setColor(color);
        return this;
    }

    public ShapeBuilder Radius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeBuilder Stroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public GradientDrawable build() {
        return drawable;
    }
}
