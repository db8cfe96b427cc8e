/*
 * Shows the player's saved statistics once they are synced, plus achievements and leaderboards
 * buttons that work only while the Play Games client is connected. onStart connects the client, or
 * calls onConnectionFailed(null) directly when mDontSignIn is set. Either path sets both buttons'
 * enabled state and starts stats.syncSaves. Its onSyncComplete fills the text views and swaps the
 * progress bar for the stats view. A suspension, or a 10001 result from either Play Games screen,
 * disables the buttons and reconnects.
 */
package net.lanbetix.hypermaze;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class StatisticsActivity extends android.support.v7.app.ActionBarActivity
    implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, SaveCallback {
    
    Button achievementsBtn;
    Button leaderboardsBtn;
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    SaveManager stats;
    Maze maze;
    AdView adView;
    /**
     * From the mDontSignIn extra; when true, onStart goes straight to the failure callback without
     * connecting.
     */
    boolean dontSignIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Same API and scope set as the game screen, built before the layout so onStart always has
        // a client.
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
		setContentView(R.layout.activity_statistics);
		
		achievementsBtn = (Button)findViewById(R.id.achievementsBtn);
		leaderboardsBtn = (Button)findViewById(R.id.leaderboardsBtn);
		maze = Maze.getInstance();
		stats = MazeRenderer.getInstance().getSaveManager();
		
        adView = (AdView)findViewById(R.id.adView);
        AdHelper.setupAdView(adView);
        dontSignIn = getIntent().getBooleanExtra("mDontSignIn", false);
	}	
	
	@Override
    protected void onStart() {
		super.onStart();
        // Skipping sign-in still reaches syncSaves through the failure callback, so the statistics
        // load either way.
        if (dontSignIn) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }	
	
    @Override
    public void onConnected(Bundle connectionHint) {
        // Both buttons are enabled only on a real connection; the failure and suspension paths
        // disable them.
        achievementsBtn.setEnabled(true);
        leaderboardsBtn.setEnabled(true);
        stats.syncSaves(this, apiClient);
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        achievementsBtn.setEnabled(false);
        leaderboardsBtn.setEnabled(false);
        // Syncing runs with the unconnected client, so statistics still appear without sign-in.
        stats.syncSaves(this, apiClient);
    }	
	
	@Override
	public void onConnectionSuspended(int cause) {
	    achievementsBtn.setEnabled(false);
	    leaderboardsBtn.setEnabled(false);
		// Reconnecting after a suspension leads back to onConnected, which re-enables the buttons
		// and syncs again.
		apiClient.connect();
		
	}

    public void onAchievementsBtnClick(View view) {
        // Acts only while apiClient.isConnected() holds. Request codes 1 and 2 are matched in
        // onActivityResult.
        if (apiClient != null && apiClient.isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 1);
        }        
    }
    
    public void onLeaderboardsBtnClick(View view) {
        // Like the achievements button, this acts only while connected, using request code 2.
        if (apiClient != null && apiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 2);
        }        
    }   
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either screen returning 10001 disables both buttons and calls apiClient.connect() again.
        if ((requestCode == 1 || requestCode == 2) &&
                resultCode == 10001) {
            achievementsBtn.setEnabled(false);
            leaderboardsBtn.setEnabled(false);                
            // Reconnecting brings the buttons back through onConnected if sign-in succeeds.
            apiClient.connect();
        }
    }

    public void onStatsOkBtnClick(View v) {
		finish();
	}
	
	@Override
	public void onSyncComplete() {
	    TextView view = (TextView)findViewById(R.id.mazesText);
	    view.setText("Mazes completed: " + stats.getGamesPlayed());	    
	    view = (TextView)findViewById(R.id.cumScoreText);
	    view.setText("Cumulative score: " + stats.getCumulativeScore());
	    view = (TextView)findViewById(R.id.mostDimsText);
	    view.setText("Most dimensions: " + stats.getMaxDimensions());
	    view = (TextView)findViewById(R.id.largestMazeText);
	    view.setText("Largest maze: " + stats.getMaxSize());
	    // The efficiency line stays hidden while the value is negative. Otherwise it is shown with
	    // one decimal, so 87.24 reads as "Highest efficiency: 87.2%".
	    if (stats.getHighestEfficiency() >= 0) {
	        TextView bestSpeed = (TextView)findViewById(R.id.highestEfficiencyText);
	        bestSpeed.setText(String.format("Highest efficiency: %.1f%%", stats.getHighestEfficiency()));
	        bestSpeed.setVisibility(View.VISIBLE);	        
	    }
	    view = (TextView)findViewById(R.id.highestScoreText);
	    view.setText("Highest score: " + stats.getMaxScore());
	    ((ProgressBar)findViewById(R.id.wait)).setVisibility(View.GONE);
	    ((ScrollView)findViewById(R.id.stats)).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSaveComplete() {
	    // do nothing		
	}

}
