/*
 * Stand-in for the banner library's click listener (the library is not served by the registry).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * Called with the position of the image shown when the banner was clicked.
     */
    void OnBannerClick(int position);
}
