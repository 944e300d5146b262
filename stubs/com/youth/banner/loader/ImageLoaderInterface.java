// Stand-in for youth Banner 1.4 (com.youth.banner), written from this project's callers; not the real library.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view for one banner page and shows an image (path, url, resource...) in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
