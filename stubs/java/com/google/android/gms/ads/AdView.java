/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView), which no registry
 * serves here. An ad service is not rebuilt: this plain view takes a request and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, where the library's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing, so it takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Takes the request; no ad is shown. */
    public void loadAd(AdRequest request) {
    }
}
