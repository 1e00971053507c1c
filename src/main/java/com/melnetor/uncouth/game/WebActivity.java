/*
 * Shows a toolbar titled from the intent's title extra and a WebView that loads the intent's url
 * extra.
 */
package com.melnetor.uncouth.game;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseActivity;
import com.melnetor.uncouth.widgets.ToolBar;

/**
 * A web page: extra url, titled by extra title.
 */
public class WebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ToolBar toolBar = findViewById(R.id.title_view);
        toolBar.setTitle(getIntent().getStringExtra("title"));
        // The toolbar's back button goes through onBackPressed, so it behaves like the system back
        // key.
        toolBar.setListener(new ToolBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
