package com.valvovan.gardaapp.adapter;

public interface planOnClick {
    /**
     * Delivers the chosen plan's amount, date, name and id, all as strings.
     */
    void planCallBack(String amount, String date, String planName, String planId);
}
