// Stand-in for the smarteist Android-Image-Slider library (not served here): indicator animations (not drawn here).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Holds only WORM, while the library's enum offers several more indicator animations.
 */
public enum IndicatorAnimationType {
    WORM
}
