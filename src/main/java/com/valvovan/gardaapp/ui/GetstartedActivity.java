/*
 * Acts as an entry screen. A user that SharedPrefManager reports as logged in is sent straight to
 * MainActivity. Otherwise the screen offers register and login buttons, a bottom panel that can be
 * opened and closed, and links that open help and privacy pages in WebViewActivity. The register
 * and login paths finish this activity, so back from them does not return here, while the web
 * links keep it in the stack.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valvovan.gardaapp.MainActivity;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.utils.SharedPrefManager;

public class GetstartedActivity extends BaseActivity {
    Intent intent;
    private LinearLayout bottomLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getstarted);

        // Let the layout draw behind a transparent status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // finish does not end onCreate, so the view lookup below still runs for a user who is
        // being redirected.
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        bottomLay = findViewById(R.id.ageLay);

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.registerBtn:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                finish();
                // finish only schedules the close, so this line still runs after it.
                bottomLay.setVisibility(View.GONE);
                break;
            case R.id.loginBtn:
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            case R.id.closeBtn:
                bottomLay.setVisibility(View.GONE);
                break;
            case R.id.openBtn:
                bottomLay.setVisibility(View.VISIBLE);
                break;
            case R.id.help_txt:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // The address is passed in the "url" extra, the same key AppInfoActivity uses for
                // WebViewActivity.
                intent.putExtra("url", "http://streamapp.example/index.html");
                startActivity(intent);
                break;
            case R.id.privacy_txt:
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "http://streamapp.example/privacy.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
