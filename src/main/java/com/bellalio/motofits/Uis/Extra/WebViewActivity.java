package com.bellalio.motofits.Uis.Extra;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalio.motofits.R;

/**
 * Shows the page of the "url" extra (a coupon's or offer's website) in a WebView under a back
 * row titled with that address.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    LinearLayout back;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        back = findViewById(R.id.back);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // The same extra is both the title and the page to load, so the title shows the raw
        // address with its scheme.
        String url = getIntent().getStringExtra("url");
        toolbarTitle.setText(url);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Scripts run on the first page and on every link followed inside this WebView, since
        // links stay here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
