/*
 * Hosts the solo maze setup screen: a fragment tab host with Standard and Advanced tabs, an ad
 * banner, and a settings menu entry. onCameras checks the locked option 3, shows a purchase nag
 * and puts the camera choice back on radio2. getCamCount reads the checked camera count from a
 * radio group, and onSeedWarningConfirmed reaches the Advanced fragment through its tab tag.
 */
package net.lanbetix.hypermaze;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;

public class SoloActivity extends android.support.v7.app.ActionBarActivity
		implements SeedWarningListener {

	MazeRenderer game;
	AdView adView;
	private FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	    
		// The tags tab0 and tab1 become the fragment tags, and onSeedWarningConfirmed looks up
		// tab1.
		TabHost.TabSpec tspec1 = tabHost.newTabSpec("tab0").setIndicator("Standard");
	    tabHost.addTab(tspec1, SoloStandardFragment.class, null);
	    TabHost.TabSpec tspec2 = tabHost.newTabSpec("tab1").setIndicator("Advanced");
	    tabHost.addTab(tspec2, SoloAdvancedFragment.class, null);		
		
		game = MazeRenderer.getInstance();
		
		adView = (AdView)findViewById(R.id.adView);
		AdHelper.setupAdView(adView);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.solo, menu);
		return true;
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_settings:
				Intent intent = new Intent(this, SettingsActivity.class);
				// After starting settings, the item still falls through to the superclass result.
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }	
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}	
	
    // offers the purchase when option 3 isn't unlocked
    public void onCameras(View view) {
        if (!game.isOptionSet(3)) {
            CamerasNagDialog frag = new CamerasNagDialog();
            frag.show(getSupportFragmentManager(), "purchase");
            // Checks radio2 inside the tab host's first child so the locked choice does not stay
            // selected.
            final RadioButton btn = (RadioButton)tabHost.getChildAt(0).findViewById(R.id.radio2);
            btn.setChecked(true);
        }        
    }
       
	public int getCamCount(RadioGroup group) {
		// Requires a checked button whose label is a number; surrounding spaces are trimmed, so a
		// label " 4 " gives 4.
		String text = ((RadioButton)group.findViewById(
				group.getCheckedRadioButtonId())).getText().toString();
		return Integer.parseInt(text.trim());
	}

	@Override
	public void onSeedWarningConfirmed() {
		SoloAdvancedFragment frag = (SoloAdvancedFragment)getSupportFragmentManager().findFragmentByTag("tab1");
		// Null when the Advanced tab has not been created, and in that case the confirmation is
		// dropped.
		if (frag != null) {
			frag.acceptSeedWarning();
		}
	}			
	
	boolean isAdShown() {
	    // Reports whether the banner is currently visible.
	    return adView.getVisibility() == View.VISIBLE;
	}
	
}
