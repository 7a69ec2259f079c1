/*
 * Builds a filled arrow polygon between a start point and an end point and draws it. touchDown
 * puts both points at the touch, and touchMove and touchUp then move only the end. draw picks one
 * of three outline builders by the tool type given to setToolType. Each builder copies the points
 * and lengthens a line shorter than its minimum along its own direction. It then takes a unit
 * normal and places shaft and barb corners at set distances from the tip, using small vector
 * helpers that each return a new FloatPoint.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ArrowShape extends AnnotationTool {
    /**
     * Tip of the arrow (the second head for the double arrow); every touch method changes it in
     * place.
     */
    public FloatPoint end;
    public Paint paint;
    /**
     * Tail of the arrow; only touchDown sets it, so it stays fixed while the end follows the
     * finger.
     */
    public FloatPoint start;
    public AnnoToolType toolType;
    /**
     * Shaft thickness in pixels; the builders also scale every head size from it.
     */
    public float width;

    public ArrowShape(float penWidth, int color, int opacity) {
        this.paint = new Paint();
        this.start = new FloatPoint(0.0f, 0.0f);
        this.end = new FloatPoint(0.0f, 0.0f);
        this.width = penWidth;
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
        // FILL paints the closed outline from the builders, so thickness comes from width in the
        // geometry rather than from the stroke width set below.
        this.paint.setStyle(Style.FILL);
        this.paint.setStrokeJoin(Join.MITER);
        this.paint.setStrokeWidth(2.0f);
    }

    @Override
    public void setToolType(AnnoToolType toolType) {
        // draw switches on this value, so it has to be set before the first draw.
        this.toolType = toolType;
    }

    @Override
    public void touchDown(float x, float y) {
        // Starts a new arrow: the tail is fixed here and the tip begins on it.
        this.start.x = x;
        this.start.y = y;
        this.end.x = x;
        this.end.y = y;
    }

    @Override
    public void touchMove(float x, float y) {
        this.end.x = x;
        this.end.y = y;
    }

    @Override
    public void touchUp(float x, float y) {
        this.end.x = x;
        this.end.y = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            // A fresh path is made on each draw, so the outline always matches the current points;
            // types other than the three arrow types leave it empty and nothing shows.
            Path path = new Path();
            switch (this.toolType) {
                case ANNO_TOOL_TYPE_AUTO_ARROW1:
                    buildArrowOne(path);
                    break;
                case ANNO_TOOL_TYPE_AUTO_ARROW2:
                    buildArrowTwo(path);
                    break;
                case ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW:
                    buildDoubleArrow(path);
                    break;
            }
            canvas.drawPath(path, this.paint);
        }
    }

    public FloatPoint add(FloatPoint p1, FloatPoint p2) {
        return new FloatPoint(p1.x + p2.x, p1.y + p2.y);
    }

    // Moves p2 along the line p1->p2 by length (negative values move back toward p1)
    public FloatPoint pointAlongLine(FloatPoint p1, FloatPoint p2, float length) {
        // Returns p2 itself, not a new point, when no move is asked for.
        if (length == 0.0f) {
            return p2;
        }
        float totalLen = distance(p1, p2);
        float newLen = totalLen + length;
        // Computes p2 + (p2 - p1) * length / totalLen; with p1 (0,0), p2 (10,0) and length -3,
        // newLen is 7 and the result is (7,0).
        return new FloatPoint(((p2.x * newLen) - (p1.x * length)) / totalLen, ((p2.y * newLen) - (p1.y * length)) / totalLen);
    }

    public float distance(FloatPoint p1, FloatPoint p2) {
        return length(subtract(p1, p2));
    }

    public float length(FloatPoint p) {
        return (float) Math.sqrt(lengthSquared(p));
    }

    public float lengthSquared(FloatPoint p) {
        return (p.x * p.x) + (p.y * p.y);
    }

    public FloatPoint scale(FloatPoint p, float s) {
        return new FloatPoint(p.x * s, p.y * s);
    }

    public FloatPoint normalize(FloatPoint p) {
        // Divides by the length to give a unit vector; (3,4) becomes (0.6,0.8).
        return scale(p, 1.0f / length(p));
    }

    public FloatPoint perpendicular(FloatPoint p) {
        // Rotates by 90 degrees, so (1,0) becomes (0,1); the builders use it to push corners
        // sideways from the shaft.
        return new FloatPoint(-p.y, p.x);
    }

    public FloatPoint subtract(FloatPoint p1, FloatPoint p2) {
        return new FloatPoint(p1.x - p2.x, p1.y - p2.y);
    }

    public void buildArrowOne(Path path) {
        // Head sizes grow with width but have pixel floors: with width 2, tailLength is 12,
        // midLength is 18 and the barb span is max(11.5, 12.6) = 12.6.
        float minLineLength = 3.0f * this.width;
        float tailLength = Math.max(10.5f, 6.0f * this.width);
        float midLength = Math.max(14.0f, 9.0f * this.width);
        FloatPoint adjustedStart = new FloatPoint(this.start.x, this.start.y);
        FloatPoint adjustedEnd = new FloatPoint(this.end.x, this.end.y);
        float len = distance(adjustedStart, adjustedEnd);
        // A drag shorter than 3 * width is pushed out along its own direction to exactly that
        // length; width 2 and a 4 px drag give 6 px.
        if (len < minLineLength) {
            adjustedEnd = pointAlongLine(new FloatPoint(adjustedStart.x, adjustedStart.y), new FloatPoint(adjustedEnd.x, adjustedEnd.y), minLineLength - len);
        }
        len = distance(adjustedStart, adjustedEnd);
        // Unit vector across the shaft; for a line from (0,0) to (100,0) it is (0,1).
        FloatPoint normal = normalize(perpendicular(subtract(adjustedEnd, adjustedStart)));
        FloatPoint shaftOffset = scale(normal, this.width / 2.0f);
        FloatPoint barbOffset = scale(normal, Math.max(11.5f, 6.3f * this.width) / 2.0f);
        FloatPoint sp1 = add(adjustedStart, shaftOffset);
        FloatPoint sp2 = subtract(adjustedStart, shaftOffset);
        // shaftEnd is tailLength before the tip and barbBase midLength before it; for non-negative
        // widths midLength is never below tailLength, so the outline steps back from the shaft end
        // to the barb corner before it reaches the tip.
        FloatPoint shaftEnd = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - tailLength);
        FloatPoint sp3 = add(shaftEnd, scale(normal, this.width / 2.0f));
        FloatPoint sp4 = subtract(shaftEnd, scale(normal, this.width / 2.0f));
        FloatPoint barbBase = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - midLength);
        FloatPoint sp5 = add(barbBase, barbOffset);
        FloatPoint sp6 = subtract(barbBase, barbOffset);
        // One loop around the outline; with width 2 and a line from (0,0) to (100,0) the corners
        // are (0,1), (0,-1), (88,-1), (82,-6.3), (100,0), (82,6.3) and (88,1).
        path.moveTo(sp1.x, sp1.y);
        path.lineTo(sp2.x, sp2.y);
        path.lineTo(sp4.x, sp4.y);
        path.lineTo(sp6.x, sp6.y);
        path.lineTo(adjustedEnd.x, adjustedEnd.y);
        path.lineTo(sp5.x, sp5.y);
        path.lineTo(sp3.x, sp3.y);
        path.close();
    }

    public void buildArrowTwo(Path path) {
        // Every size here is a plain multiple of width with no pixel floor; width 2 gives a 12 px
        // minimum, an 80 px full-size length and, at full size, a head 20.67 px long with barbs
        // 18.67 px across.
        float minLineLength = 6.0f * this.width;
        float maxLineLength = 40.0f * this.width;
        float tailLength1 = 9.33333f * this.width;
        float tailLength2 = 4.0f * this.width;
        float longTailLength1 = 10.3333f * this.width;
        float longTailLength2 = 9.3333f * this.width;
        FloatPoint adjustedStart = new FloatPoint(this.start.x, this.start.y);
        FloatPoint adjustedEnd = new FloatPoint(this.end.x, this.end.y);
        float len = distance(adjustedStart, adjustedEnd);
        if (len < minLineLength) {
            adjustedEnd = pointAlongLine(adjustedStart, adjustedEnd, minLineLength - len);
        }
        len = distance(adjustedStart, adjustedEnd);
        if (len < maxLineLength) {
            // Shrink the arrow head for short lines
            float fac = ((0.7f * len) / maxLineLength) + 0.3f;
            // fac rises linearly from 0.3 at zero length to 1.0 at maxLineLength; a 40 px line
            // with width 2 gives 0.7 * 40 / 80 + 0.3 = 0.65, so each head size drops to 65%.
            tailLength1 *= fac;
            tailLength2 *= fac;
            longTailLength1 *= fac;
            longTailLength2 *= fac;
        }
        FloatPoint normal = normalize(perpendicular(subtract(adjustedEnd, adjustedStart)));
        FloatPoint shaftOffset = scale(normal, this.width / 2.0f);
        FloatPoint barbOffset = scale(normal, longTailLength2 / 2.0f);
        FloatPoint sp1 = add(adjustedStart, shaftOffset);
        FloatPoint sp2 = subtract(adjustedStart, shaftOffset);
        FloatPoint shaftEnd = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - tailLength1);
        // Unlike buildArrowOne, the shaft tapers: it is width wide at the tail and widens to
        // tailLength2 where it meets the head, which is 8 px for width 2 at full size.
        FloatPoint sp3 = add(shaftEnd, scale(normal, tailLength2 / 2.0f));
        FloatPoint sp4 = subtract(shaftEnd, scale(normal, tailLength2 / 2.0f));
        FloatPoint barbBase = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - longTailLength1);
        FloatPoint sp5 = add(barbBase, barbOffset);
        FloatPoint sp6 = subtract(barbBase, barbOffset);
        path.moveTo(sp1.x, sp1.y);
        path.lineTo(sp2.x, sp2.y);
        path.lineTo(sp4.x, sp4.y);
        path.lineTo(sp6.x, sp6.y);
        path.lineTo(adjustedEnd.x, adjustedEnd.y);
        path.lineTo(sp5.x, sp5.y);
        path.lineTo(sp3.x, sp3.y);
        path.lineTo(sp1.x, sp1.y);
        path.close();
    }

    public void buildDoubleArrow(Path path) {
        // Same size rules as buildArrowOne, applied to a head at each end.
        float minLineLength = 3.0f * this.width;
        float tailLength = Math.max(10.5f, 6.0f * this.width);
        float midLength = Math.max(14.0f, 9.0f * this.width);
        FloatPoint adjustedStart = new FloatPoint(this.start.x, this.start.y);
        FloatPoint adjustedEnd = new FloatPoint(this.end.x, this.end.y);
        float len = distance(new FloatPoint(adjustedStart.x, adjustedStart.y), new FloatPoint(adjustedEnd.x, adjustedEnd.y));
        if (len < minLineLength) {
            adjustedEnd = pointAlongLine(new FloatPoint(adjustedStart.x, adjustedStart.y), new FloatPoint(adjustedEnd.x, adjustedEnd.y), minLineLength - len);
        }
        distance(adjustedStart, adjustedEnd);
        // One normal, taken from start toward end, serves both heads, so the positive offsets of
        // both heads fall on the same side of the line.
        FloatPoint normal = normalize(perpendicular(subtract(adjustedEnd, adjustedStart)));
        // With the arguments reversed, the offset is measured from start toward end, so
        // startShaftEnd and startBarbBase belong to the head at start.
        FloatPoint startShaftEnd = pointAlongLine(adjustedEnd, adjustedStart, 0.0f - tailLength);
        FloatPoint startShaftOffset = scale(normal, this.width / 2.0f);
        FloatPoint sp1 = add(startShaftEnd, startShaftOffset);
        FloatPoint sp2 = subtract(startShaftEnd, startShaftOffset);
        FloatPoint startBarbBase = pointAlongLine(adjustedEnd, adjustedStart, 0.0f - midLength);
        FloatPoint startBarbOffset = scale(normal, Math.max(11.5f, 6.3f * this.width) / 2.0f);
        FloatPoint sp3 = add(startBarbBase, startBarbOffset);
        FloatPoint sp4 = subtract(startBarbBase, startBarbOffset);
        // endShaftEnd and endBarbBase mirror startShaftEnd and startBarbBase for the head at end.
        FloatPoint endShaftEnd = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - tailLength);
        FloatPoint endShaftOffset = scale(normal, this.width / 2.0f);
        FloatPoint sp5 = add(endShaftEnd, endShaftOffset);
        FloatPoint sp6 = subtract(endShaftEnd, endShaftOffset);
        FloatPoint endBarbBase = pointAlongLine(adjustedStart, adjustedEnd, 0.0f - midLength);
        FloatPoint endBarbOffset = scale(normal, Math.max(11.5f, 6.3f * this.width) / 2.0f);
        FloatPoint sp7 = add(endBarbBase, endBarbOffset);
        FloatPoint sp8 = subtract(endBarbBase, endBarbOffset);
        // Runs from the start tip along the positive side to the end tip and back along the
        // negative side; for width 2 and a line from (0,0) to (100,0): (0,0), (18,6.3), (12,1),
        // (88,1), (82,6.3), (100,0), (82,-6.3), (88,-1), (12,-1), (18,-6.3).
        path.moveTo(adjustedStart.x, adjustedStart.y);
        path.lineTo(sp3.x, sp3.y);
        path.lineTo(sp1.x, sp1.y);
        path.lineTo(sp5.x, sp5.y);
        path.lineTo(sp7.x, sp7.y);
        path.lineTo(adjustedEnd.x, adjustedEnd.y);
        path.lineTo(sp8.x, sp8.y);
        path.lineTo(sp6.x, sp6.y);
        path.lineTo(sp2.x, sp2.y);
        path.lineTo(sp4.x, sp4.y);
        path.close();
    }
}
