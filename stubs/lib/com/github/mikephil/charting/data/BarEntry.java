// Stand-in for MPAndroidChart (not served): a bar value, plain or stacked; a stacked entry's y is the sum of its values, with the positive and negative sums kept apart.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals));
        setData(data);
        mYVals = vals;
        for (float f : vals) {
            if (f <= 0f) {
                mNegativeSum += Math.abs(f);
            } else {
                mPositiveSum += f;
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float f : vals) {
            sum += f;
        }
        return sum;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    /** The sum of the negative values, as a positive number. */
    public float getNegativeSum() {
        return mNegativeSum;
    }
}
