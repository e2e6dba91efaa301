/*
 * Callback that hands back the id of a continue-watching video to remove.
 */
package com.valvovan.gardaapp.adapter;

public interface removeContinueOnClick {
    void removeContinueOnClick(String videoId);
}
