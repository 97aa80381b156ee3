// Stand-in for the Google Mobile Ads SDK's AdRequest: built and handed to AdView, which shows no ad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
