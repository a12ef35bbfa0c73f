/*
 * Shows the page at the static feedBackUrl full-screen in a WebView; the URL is read once at
 * creation, so it must be set before this activity starts.
 */
package com.brarelor.bbtka.dj;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// 链接在本页中打开
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(dj.feedBackUrl);
	}
}
