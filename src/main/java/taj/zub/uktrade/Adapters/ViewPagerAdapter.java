/*
 * Pages through an array of image address strings, making one zoomable PhotoView per page and
 * letting Picasso fill it. instantiateItem builds the view, adds it to the pager container and
 * returns it as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view again. The page count is the array length, and a failed load shows the taj_full
 * drawable.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import taj.zub.uktrade.R;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerAdapter extends PagerAdapter {

    private Context _context;
    private String[] imgs;
    private boolean isOffline=false;


    public ViewPagerAdapter(Context context, String[] images, boolean isOffline) {
        this._context = context;
        this.imgs = images;
        this.isOffline = isOffline;
    }

    @Override
    public int getCount() {
        return this.imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imgDisplay;

        imgDisplay = new PhotoView(_context);

        // Offline images are fitted and centre-cropped so they fill the page. Other images are
        // only fitted to the page size.
        if(isOffline) {
            Picasso.get().load(imgs[position])
                    .fit().centerCrop()
                    .error(R.drawable.taj_full)
                    .into(imgDisplay);
        }
        else{
            Picasso.get().load(imgs[position])
                    .fit()
                    .error(R.drawable.taj_full)
                    .into(imgDisplay);
        }

        container.addView(imgDisplay);

        return imgDisplay;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
