// Stand-in for the smarteist Android-Image-Slider library (not served here): page transforms (not drawn here).
package com.smarteist.autoimageslider;

/**
 * Holds only SIMPLETRANSFORMATION, while the library's enum offers many page transforms.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
