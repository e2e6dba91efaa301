/*
 * Shows a legal-information screen whose toolbar has a visible back button and the legal title,
 * and whose rows each open WebViewActivity on a different page. onCreate must look up the toolbar
 * views before initToolBar runs, because initToolBar uses them. click receives the tapped view and
 * picks the page from its id. The chosen address travels to WebViewActivity in the "url" extra,
 * and ids not listed do nothing.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvovan.gardaapp.R;

public class AppInfoActivity extends BaseActivity {

    private Intent intent;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        toolbar  = findViewById(R.id.toolBar);
        // The back button and title are searched inside the toolbar rather than the whole layout,
        // so these ids only need to be unique within the toolbar.
        btnBack  = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);

        initToolBar();
    }

    private void initToolBar(){
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.legal));

        btnBack.setOnClickListener(view ->{
            // Closing the activity returns to whichever screen started it.
            finish();
        });

    }


    public void click(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutInfo:
                // The intent field is overwritten on every tap, so it only ever holds the last
                // page opened.
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "http://streamapp.example/index.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutPrivacy:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "http://streamapp.example/privacy.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutRefund:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "http://streamapp.example/refund.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutTerms:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "http://streamapp.example/terms.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
