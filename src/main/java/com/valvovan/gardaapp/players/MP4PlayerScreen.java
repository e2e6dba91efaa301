/*
 * Plays the URL from the intent from its beginning in a VideoView with standard media controls,
 * showing the given title above it. Playback starts on its own once the stream is prepared, and
 * nothing is saved or reported when the screen is left.
 */
package com.valvovan.gardaapp.players;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.ui.BaseActivity;

/**
 * Plays the "url" extra (a trailer) from the start, with its "title".
 */
public class MP4PlayerScreen extends BaseActivity {
    private VideoView videoView;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4_player);

        videoView = findViewById(R.id.videoView);
        titleTv   = findViewById(R.id.video_title);
        titleTv.setText(getIntent().getCharSequenceExtra("title"));
        videoView.setMediaController(new MediaController(this));
        // The listener is registered before setVideoURI so that it is already in place when
        // preparation completes.
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }
}
