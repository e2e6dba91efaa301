package com.valvovan.gardaapp.adapter;

public interface callVideoOnClick {
    /**
     * Receives the tapped row's video id.
     */
    void callVideoOnClick(int videoId);
}
