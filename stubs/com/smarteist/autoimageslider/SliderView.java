// Stand-in for the smarteist Android-Image-Slider library (not served here): shows one adapter page at a time and cycles them.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows one page at a time and builds it anew from the adapter on every change. Unlike the
 * library's pager, this stub has no touch paging, so pages move only on the auto-cycle timer.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            nextPage();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private SliderViewAdapter<?> adapter;
    private int position;
    private int step = 1;
    private int direction; // 0 right, 1 left, 2 back and forth
    private int scrollTimeInSec = 2;
    private boolean cycling;
    // Stored only: no indicator or transform is drawn.
    private int indicatorSelectedColor, indicatorUnselectedColor;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.sliderView = this;
        position = 0;
        step = 1;
        showPage();
    }

    public int getCurrentPagePosition() {
        return position;
    }

    void showPage() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        if (position >= count) position = count - 1;
        addView(adapter.createPage(this, position));
    }

    private void nextPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        if (direction == 0) {
            position = (position + 1) % count;
        } else if (direction == 1) {
            position = (position - 1 + count) % count;
        } else {
            if (position + step < 0 || position + step >= count) step = -step;
            position += step;
        }
        showPage();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) { indicatorAnimation = animation; }
    public void setSliderTransformAnimation(SliderAnimations animation) { transformAnimation = animation; }
    public void setAutoCycleDirection(int direction) { this.direction = direction; }
    public void setIndicatorSelectedColor(int color) { indicatorSelectedColor = color; }
    public void setIndicatorUnselectedColor(int color) { indicatorUnselectedColor = color; }
    public void setScrollTimeInSec(int seconds) { scrollTimeInSec = seconds; }

    public void setAutoCycle(boolean autoCycle) {
        if (autoCycle) startAutoCycle(); else stopAutoCycle();
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(cycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
