package com.valvovan.gardaapp.adapter;

public interface planOnClick {
    /**
     * Delivers the chosen plan's id, name, price and description, all as strings.
     */
    void planCallBack(String planId, String planName, String planPrice, String planDescription);
}
