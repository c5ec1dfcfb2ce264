// Small stand-in for ImageSlider of the com.denzcoskun.imageslider library (not served by any
// registry): an ImageView that shows the slides one after another, one every 3 seconds.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/**
 * Image view that cycles through its slide list, one slide every 3 seconds, while attached.
 */
public class ImageSlider extends ImageView {

    List<SlideModel> slides;
    int current;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            handler.postDelayed(this, 3000);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        // A plain ImageView; the library's slider is paged, swipeable and shows indicator dots.
        super(context, attrs);
    }

    /** Shows the first slide and, with more than one, moves on every 3 seconds. */
    public void setImageList(List<SlideModel> imageList) {
        slides = imageList;
        handler.removeCallbacks(next);
        if (slides.isEmpty()) {
            return;
        }
        show(0);
        if (slides.size() > 1) {
            handler.postDelayed(next, 3000);
        }
    }

    void show(int index) {
        current = index % slides.size();
        SlideModel slide = slides.get(current);
        setScaleType(slide.getScaleType().getScaleType());
        setImageResource(slide.getImagePath());
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
