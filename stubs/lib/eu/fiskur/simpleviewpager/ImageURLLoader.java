// Stand-in for SimpleViewPager's ImageURLLoader (eu.fiskur.simpleviewpager): the app loads each page's
// image URL into the page's ImageView.
package eu.fiskur.simpleviewpager;

import android.widget.ImageView;

public interface ImageURLLoader {
    void loadImage(ImageView imageView, String imageURL);
}
