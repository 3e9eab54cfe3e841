/*
 * Stand-in for the ClickableAreasImage library, which no registry here serves: told the item of
 * the area that a tap on the photo hit.
 */
package at.lukle.clickableareasimage;

public interface OnClickableAreaClickedListener<T> {
    void onClickableAreaTouched(T item);
}
