/*
 * Shows a page in a WebView with JavaScript and network loads turned off, loading the address
 * passed in the "uri" extra. Links to bundled asset pages open in a new instance of this same
 * screen, carrying the link as its "uri" extra. Any other link goes to whatever app handles an
 * ACTION_VIEW intent. The toolbar up arrow and the back key both step back through the WebView
 * history first, and close the screen once no history is left. Most steps swallow any Throwable,
 * so a failure leaves the screen as it is.
 */
package com.weltalix.cola;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class InfoViewActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        try {
            WebView webView = findViewById(R.id.webViewN);
            if (webView.canGoBack()){
                webView.goBack();
            } else {
                finish();
            }
        } catch (Throwable ignored){}
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.infoview_activity);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Throwable ignored){}

        try {
            WebView webView = findViewById(R.id.webViewN);
            webView.getSettings().setJavaScriptEnabled(false);
            // Remote resources are not fetched by this view, so remote links are handed out
            // through the client below.
            webView.getSettings().setBlockNetworkLoads(true);
            webView.setWebViewClient(new WebViewClient() {
                // Asset links open in a new viewer, anything else is handed to an external app
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        Intent intent;
                        if (url.startsWith("file:///android_asset/")) {
                            intent = new Intent(InfoViewActivity.this, InfoViewActivity.class);
                            intent.putExtra("uri", url);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                        startActivity(intent);
                    } catch (Throwable ignored){}
                    // True stops the WebView loading the URL itself, even when starting the intent
                    // failed, so the current page stays.
                    return true;
                }
            });
            // The uri extra may be an asset link passed on by the branch above.
            webView.loadUrl(getIntent().getStringExtra("uri"));
        } catch (Throwable ignored){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        WebView webView = findViewById(R.id.webViewN);
                        if (webView.canGoBack()){
                            webView.goBack();
                        } else {
                            finish();
                        }
                        // Returning true consumes back, so the default handling does not close the
                        // screen as well.
                        return true;
                }
            }
        } catch (Throwable ignored){}

        return super.onKeyDown(keyCode, event);
    }
}
