// Stands in for Banner 1.4's listener.OnBannerClickListener (library not served).
package com.youth.banner.listener;

/**
 * Receives taps on banner pages; as in 1.4, the position counts from 1.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
