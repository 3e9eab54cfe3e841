/*
 * Stand-in for the ClickableAreasImage library, which no registry here serves: listens for taps on
 * a PhotoView, maps the tap (given relative to the shown picture) to the picture's own pixels and
 * calls the listener with the item of every area that holds that point.
 */
package at.lukle.clickableareasimage;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ClickableAreasImage implements PhotoViewAttacher.OnPhotoTapListener {

    private final PhotoViewAttacher attacher;
    private final OnClickableAreaClickedListener listener;
    private List<ClickableArea> clickableAreas = new ArrayList<>();

    public ClickableAreasImage(PhotoViewAttacher attacher, OnClickableAreaClickedListener listener) {
        this.attacher = attacher;
        this.listener = listener;
        attacher.setOnPhotoTapListener(this);
    }

    public void setClickableAreas(List<ClickableArea> clickableAreas) {
        this.clickableAreas = clickableAreas;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPhotoTap(View view, float x, float y) {
        Drawable drawable = attacher.getImageView().getDrawable();
        if (drawable == null) {
            return;
        }
        float px = x * drawable.getIntrinsicWidth();
        float py = y * drawable.getIntrinsicHeight();
        for (ClickableArea area : clickableAreas) {
            if (area.contains(px, py)) {
                listener.onClickableAreaTouched(area.getItem());
            }
        }
    }
}
