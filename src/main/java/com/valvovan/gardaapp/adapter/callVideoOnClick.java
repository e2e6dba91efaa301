package com.valvovan.gardaapp.adapter;

public interface callVideoOnClick {
    /**
     * Receives the tapped row's position, which HomeFragment uses to index its full video list.
     */
    void callVideoOnClick(int position);
}
