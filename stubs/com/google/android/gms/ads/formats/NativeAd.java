// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads SDK 19): holds the
// image type of native ad assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
