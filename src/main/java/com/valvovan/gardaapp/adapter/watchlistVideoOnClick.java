/*
 * Callback that passes the id of a watchlist video to remove.
 */
package com.valvovan.gardaapp.adapter;

public interface watchlistVideoOnClick {
    void removeWatchlistOnClick(String videoId);
}
