/*
 * Holds a pixel rectangle as left, top, width and height.
 */
package app.render;

/** A tile's place in the renderer's view, in pixels. */
public class UnitRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public UnitRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public boolean contains(float x, float y) {
        // The left and top edges are inside and the right and bottom edges are not: with left 0
        // and width 100, x 99.5 is in and x 100 is out.
        return x >= left && x < left + width && y >= top && y < top + height;
    }
}
