/*
 * Shows a fixed title and loads about.html from the app's assets into a WebView; the back button
 * closes the screen with the pop animation.
 */
package com.lorrera.lantian.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;

/**
 * The about page, shipped with the app.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("关于");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/about.html");
    }
}
