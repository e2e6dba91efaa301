package com.valvovan.gardaapp.adapter;

public interface trailerCallVideoOnClick {
    /**
     * Called with the tapped video's id as a string.
     */
    void callVideoOnClick(String videoId);
}
