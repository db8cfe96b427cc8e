/*
 * Shows the challenges screen with an ad banner, passes pause, resume and destroy on to the ad
 * view, and opens settings from the menu.
 */
package net.lanbetix.hypermaze;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;

public class ChallengesActivity extends android.support.v7.app.ActionBarActivity {
  
  AdView adView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_challenges);
    adView = (AdView) findViewById(R.id.adView);
    AdHelper.setupAdView(adView);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.challenges, menu);
    return true;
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
    // The ad view is handled before super on the way down and after super on the way up, and
    // skipped when the layout has no banner.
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
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
      case R.id.action_settings:
        intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        break;
    }
    // Every item, settings included, still reaches the superclass handler, whose result is
    // returned.
    return super.onOptionsItemSelected(item);
  }
  
}
