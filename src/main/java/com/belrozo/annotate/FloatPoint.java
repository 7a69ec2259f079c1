/*
 * Mutable float x/y pair, used as both point and vector by ArrowShape.
 */
package com.belrozo.annotate;

public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float xValue, float yValue) {
        this.x = xValue;
        this.y = yValue;
    }
}
