/*
 * Opens an in-app browser page with a back button and the app name as its title. The spinner stays
 * until the first page finishes. The back button closes the screen instead of going back in the
 * page history.
 */
package com.valvovan.gardaapp.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvovan.gardaapp.R;

/**
 * Shows the page given in the "url" extra; links open inside the same WebView.
 */
public class WebViewActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        toolbar     = findViewById(R.id.toolBar);
        btnBack     = toolbar.findViewById(R.id.backBtn);
        txtTitle    = toolbar.findViewById(R.id.title);
        progressBar = findViewById(R.id.progressBar);
        webView     = findViewById(R.id.webView);

        initToolBar();
        // onPageFinished hides the spinner after every load. No code shows it again, so later
        // pages load without it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Loaded after the client is set, so the first onPageFinished reaches it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.app_name));
        btnBack.setOnClickListener(view -> finish());
    }
}
