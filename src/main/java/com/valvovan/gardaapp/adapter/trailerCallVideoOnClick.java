package com.valvovan.gardaapp.adapter;

public interface trailerCallVideoOnClick {
    /**
     * Called with the tapped trailer's URL.
     */
    void callVideoOnClick(String trailerUrl);
}
