/*
 * Callback through which RentAdapter reports the zero-based position of a tapped rental row.
 */
package com.valvovan.gardaapp.adapter;

public interface RentVideoOnClick {
    void rentVideoOnClick(int position);
}
