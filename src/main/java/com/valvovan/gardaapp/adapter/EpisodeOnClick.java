/*
 * Receives a tapped episode's position, title and video URL from both adapters.
 */
package com.valvovan.gardaapp.adapter;

public interface EpisodeOnClick {
    void episodeItemClick(int position, String episodeTitle, String episodeUrl);
}
