// Stand-in for Banner 1.x's OnBannerListener (com.youth.banner.listener): told the position (0-based,
// in the list given to setImages) of the banner page that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
