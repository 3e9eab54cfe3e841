/*
 * Stand-in for the ClickableAreasImage library, which no registry here serves: a rectangle in the
 * image's own pixels (x, y, width, height) and the item that a tap inside it hands on.
 */
package at.lukle.clickableareasimage;

public class ClickableArea<T> {

    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final T item;

    public ClickableArea(int x, int y, int w, int h, T item) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.item = item;
    }

    boolean contains(float px, float py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    T getItem() {
        return item;
    }
}
