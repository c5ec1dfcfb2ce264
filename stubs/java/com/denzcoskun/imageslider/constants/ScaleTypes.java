// Small stand-in for ScaleTypes of the com.denzcoskun.imageslider library (not served by any
// registry): how a slide is scaled, mapped to ImageView.ScaleType.
package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

/**
 * How a slide fills the slider.
 */
public enum ScaleTypes {
    FIT(ImageView.ScaleType.FIT_XY),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
