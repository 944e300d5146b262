// Stand-in for youth Banner 1.4 (com.youth.banner), written from this project's callers; not the real library.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the index (in the list given to setImages) of the tapped image. */
    void OnBannerClick(int position);
}
