// Stand-in for youth Banner 1.4 (com.youth.banner), written from this project's callers; not the real library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** An ImageLoaderInterface whose pages are plain ImageViews filling the banner. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
