package net.lanbetix.hypermaze;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

/**
 * Shows the bundled help pages.
 */

public class HelpActivity extends android.support.v7.app.ActionBarActivity {
  
  WebView webView;
  
  AdView adView;
  
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_help);
    webView = (WebView) findViewById(R.id.webView);
    webView.getSettings().setBuiltInZoomControls(true);
    // Links open in this view (without a client they go to another app), so Back can walk them.
    webView.setWebViewClient(new WebViewClient());
    // Loads the help pages bundled in the app's assets.
    webView.loadUrl("file:///android_asset/index.html");
    adView = (AdView) findViewById(R.id.adView);
    AdHelper.setupAdView(adView);
  }
  
  /* Called when the activity is about to be shown. */
  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null) adView.resume();
  }
  
  /* Called after the activity has been hidden. */
  @Override
  public void onPause() {
    // The ad is paused before the activity pauses, mirroring onResume.
    if (adView != null) adView.pause();
    super.onPause();
  }
  
  /** Called before the activity is destroyed. */
  @Override
  public void onDestroy() {
    if (adView != null) adView.destroy();    
    super.onDestroy();
  }

  @Override
  public void onBackPressed () {
    // Back steps through the help page history first and closes the activity only from the first
    // page.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }
  
}
