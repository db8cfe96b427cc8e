/*
 * Lists the tutorials once saves are synced and starts a PlayActivity for the chosen one. onStart
 * connects the Google client, or calls onConnectionFailed(null) directly when sign-in is skipped;
 * both paths sync saves. onStop disconnects, and a suspension hides the list behind the progress
 * bar and reconnects. onSyncComplete builds the adapter from TutorialData titles and descriptions
 * plus the save manager. The sound menu item shows and toggles the pref_sound preference that
 * PlayActivity reads when creating its sound players.
 */
package net.lanbetix.hypermaze;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class TutorialActivity extends ListActivity
    implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, SaveCallback {
    
    TutorialData tutorialData;
    TutorialListAdapter tutorialAdapter;
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    SaveManager stats;
    /**
     * From the mDontSignIn extra; when true, onStart skips connecting and syncs through the
     * failure callback.
     */
    boolean dontSignIn;
    AdView adView;
    
    ListView listView;
    ProgressBar progressBar;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		listView = getListView();
		progressBar = (ProgressBar)findViewById(R.id.wait);
		
		// Same API and scope set as the game and statistics screens.
		apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
		    .addConnectionCallbacks(this)
		    .addOnConnectionFailedListener(this)
		    .addApi(com.google.android.gms.plus.Plus.API)
		    .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN)
		    .addApi(Games.API)
		    .addScope(Games.SCOPE_GAMES)
		    .addApi(com.google.android.gms.drive.Drive.API)
		    .addScope(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
		    .build();
		
		tutorialData = TutorialData.getInstance();
		stats = MazeRenderer.getInstance().getSaveManager();
		dontSignIn = getIntent().getBooleanExtra("mDontSignIn", false);
        adView = (AdView)findViewById(R.id.adView);
        AdHelper.setupAdView(adView);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tutorial, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so the check mark follows the stored preference,
		// which defaults to on.
		MenuItem soundMi = menu.findItem(R.id.action_sound);
		SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean soundEnabled = pref.getBoolean("pref_sound", true);
		soundMi.setChecked(soundEnabled);
		return true;    		
    }
    
    public void onSoundMenuItemClick(MenuItem mi) {
		// Flips the check mark first and then stores it. With the default of true, the first tap
		// turns sound off.
		mi.setChecked(!mi.isChecked());
		SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("pref_sound", mi.isChecked());
		edit.apply();
    }
	
	@Override
    protected void onStart() {
		super.onStart();
	       if (dontSignIn) {
	            // Without sign-in the list is still filled, because the failure callback also
	            // syncs saves.
	            onConnectionFailed(null);
	        } else {
	            apiClient.connect();
	        }
	}
		
	@Override
	protected void onResume() {
	    super.onResume();
	    if (adView != null) {
	        adView.resume();
	    }	    
	}
	
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }		
	
	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects only if connected, because the skip-sign-in path never connects.
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onDestroy() {
	    if (adView != null) {
	        adView.destroy();
	    }
		super.onDestroy();
	}	
	
    @Override
    public void onConnected(Bundle connectionHint) {
        stats.syncSaves(this, apiClient);
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        stats.syncSaves(this, apiClient);
    }	
	
	@Override
	public void onConnectionSuspended(int cause) {
	    // Hides the list until the reconnect's sync completes and onSyncComplete shows it again.
	    listView.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
		apiClient.connect();
	}
	
	@Override
	public void onSyncComplete() {
	    // The adapter is rebuilt on every sync, so completed tutorials recorded by the save
	    // manager are picked up.
	    tutorialAdapter = new TutorialListAdapter(this, this, tutorialData.getTitles(),
	                tutorialData.getDescriptions(), stats);
	    setListAdapter(tutorialAdapter);
	    listView.setVisibility(View.VISIBLE);        
	    progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onSaveComplete() {
	    // do nothing		
	}	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
	        android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
            break;
        // Settings is consumed here and does nothing.
        case R.id.action_settings:
            break;         
        default:
            return super.onOptionsItemSelected(item);
        }        
        return true;
    }	
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The seed is the tutorial id and the maze is marked known. Size and camera count come
        // from TutorialData, and the list position becomes the tutorial index that PlayActivity
        // uses to show its tutorial panel.
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("net.lanbetix.hypermaze.seed", tutorialData.getId(position));
        intent.putExtra("net.lanbetix.hypermaze.known", true);
        intent.putExtra("net.lanbetix.hypermaze.size", tutorialData.getDimensions(position));
        intent.putExtra("net.lanbetix.hypermaze.camCount", tutorialData.getCameraCount(position));
        // Ads in the game follow whether this screen's banner is visible.
        intent.putExtra("net.lanbetix.hypermaze.ads", isAdShown());
        intent.putExtra("net.lanbetix.hypermaze.tutorial", position);
        startActivity(intent);        
    }
    
    private boolean isAdShown() {
        return adView.getVisibility() == View.VISIBLE;
    }    
    
}
