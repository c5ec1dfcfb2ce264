// Small stand-in for SlideModel of the com.denzcoskun.imageslider library (not served by any
// registry): one slide, a drawable resource and how to scale it.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

/**
 * One slide of an ImageSlider: a drawable or mipmap resource id and its scale type.
 */
public class SlideModel {

    int imagePath;
    ScaleTypes scaleType;

    public SlideModel(int imagePath, ScaleTypes scaleType) {
        this.imagePath = imagePath;
        this.scaleType = scaleType;
    }

    public int getImagePath() {
        return imagePath;
    }

    public ScaleTypes getScaleType() {
        return scaleType;
    }
}
