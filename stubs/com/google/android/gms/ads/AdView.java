// Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves: a view that
// layouts hold and that never shows an ad, so it takes no room. The ad service itself is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the SDK, whose loadAd fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
