/*
 * Runs the home screen: it plays an intro of two banners and a video driven by three countdown
 * timers, connects a Google client for Plus, Games and Drive, binds the in-app billing service,
 * and sizes the shared maze from device memory. Sign-in follows a set of flags: dontSignIn, kept
 * in the saved state and default shared preferences, stops the automatic connect in onStart, while
 * canRetrySignIn, signInRequested and resolvingFailure let onConnectionFailed start at most one
 * resolution at a time. The result of that resolution comes back through onActivityResult.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

public class HomeActivity extends Activity
		implements GoogleApiClient.ConnectionCallbacks,
				   GoogleApiClient.OnConnectionFailedListener,
				   SaveCallback
{
	/**
	 * Shared game state fetched once in onCreate; onConnected calls into it after a successful
	 * sign-in.
	 */
	MazeRenderer gameSession;
	
	ImageView hyperBanner;
	ImageView mazeBanner;
	ImageView activeBanner;
	ImageView inactiveBanner;
	VideoView staticVideo;

	// Used for Google authentication
	GoogleApiClient googleApiClient;
	/**
	 * True while a resolution started by onConnectionFailed is pending, which blocks further
	 * resolutions; it survives recreation through the saved bundle.
	 */
	boolean resolvingFailure = false;

	// Allows one automatic attempt to resolve a connection failure
	boolean canRetrySignIn = true;  
	/**
	 * Set by the sign-in menu item so a user-started connect may still resolve a failure after
	 * canRetrySignIn is used up.
	 */
	boolean signInRequested = false;

	// Blocks the automatic sign-in in onStart
	boolean suppressAutoSignIn = false;  

	boolean dontSignIn = false; // Did the user choose to not sign in?
	
	// For billing
	IInAppBillingService billingService;
	ServiceConnection billingConnection;
	
	// View refs
	AdView adView;

	// Timers used for the intro
	CountDownTimer introTimer;
	CountDownTimer hyperTimer;
	CountDownTimer mazeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		hyperBanner = (ImageView) findViewById(R.id.banner_hyper);
		mazeBanner = (ImageView) findViewById(R.id.banner_maze);
		staticVideo = (VideoView) findViewById(R.id.banner_static);

		Uri video = Uri.parse("android.resource://net.lanbetix.hypermaze/raw/static_video");
		staticVideo.setVideoURI(video);
		staticVideo.setOnPreparedListener(new MusicPreparedListener(this));

		// onStart starts introTimer, and onStop cancels all three timers.
		introTimer = new FadeInCountdown(this, 4000, Long.MAX_VALUE);
		hyperTimer = new FadeOutCountdown(this, 1000, 100);
		mazeTimer = new FadeSwapCountdown(this, 1000, 100);

		gameSession = MazeRenderer.getInstance();
		
		// Look for a saved sign-in preference
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		dontSignIn = prefs.getBoolean("mDontSignIn", false);

		// Check for restored state from an orientation change
		if(null != savedInstanceState)
		{
			// The bundle overrides the preference read just above, so on recreation the in-memory
			// opt-out wins over the stored one.
			dontSignIn = savedInstanceState.getBoolean("mDontSignIn");
			resolvingFailure = savedInstanceState.getBoolean("mResolvingConnectionFailure");
		}
		
		googleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
			.addApi( Games.API ).addScope( Games.SCOPE_GAMES )
			.addApi(Drive.API)
			.addScope(Drive.SCOPE_APPFOLDER)
		    .build();
		
		// Service for in-app billing
		billingConnection = new BillingServiceConnection(this);
		
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// bindService needs an explicit intent on newer Android versions, hence the package; the
		// binding is released in onDestroy.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
		
		configureMemoryCache();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Exactly one of sign in and sign out is shown, chosen by the live connection;
		// invalidateOptionsMenu calls elsewhere make this run again after the state changes.
		menu.findItem(R.id.action_sign_in).setVisible(!googleApiClient.isConnected());
		menu.findItem(R.id.action_sign_out).setVisible(googleApiClient.isConnected());
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch(item.getItemId()) 
		{
			case R.id.action_settings:
				startActivity(new Intent(this, SettingsActivity.class));
			break;
			
			case R.id.action_sign_in:
				signInRequested = true;
				resolvingFailure = false; // Try a manual sign in, regardless of what went wrong
				googleApiClient.connect();
			break;
			
			case R.id.action_sign_out:
				signInRequested = false;
				// Recording the opt-out keeps onStart from reconnecting, and onSaveInstanceState
				// persists it across launches.
				dontSignIn = true;
				if(null != googleApiClient && googleApiClient.isConnected())
				{
					// Games.signOut needs a connected client, so it runs first and only when
					// connected.
					Games.signOut(googleApiClient);
					googleApiClient.disconnect();
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					invalidateOptionsMenu();
				}
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Every start resets the intro: the hyper banner opaque and active, the maze banner
		// transparent and inactive, before introTimer runs.
		hyperBanner.setAlpha(1.0F);
		hyperBanner.setVisibility(View.VISIBLE);
		mazeBanner.setAlpha(0.0F);
		activeBanner = hyperBanner;
		inactiveBanner = mazeBanner;

		introTimer.start();
		
		// Try sign-in unless it is suppressed or the user opted out
		if(!suppressAutoSignIn && !dontSignIn)
		{
			googleApiClient.connect();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Check that Google Play services are available
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// Any status other than SUCCESS shows the platform's error dialog; its request code 0 is
		// not handled in onActivityResult.
		if(ConnectionResult.SUCCESS != status)
		{
			GooglePlayServicesUtil.getErrorDialog(
					status,
					this, 0).show();
		}

		if(null != adView)
		{
			adView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The opt-out goes into the bundle for recreation and into shared preferences for a fresh
		// launch; resolvingFailure only goes into the bundle.
		outState.putBoolean("mDontSignIn", dontSignIn);
		outState.putBoolean("mResolvingConnectionFailure", resolvingFailure);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor prefsEdit = prefs.edit();
		prefsEdit.putBoolean("mDontSignIn", dontSignIn);
		prefsEdit.apply();
	}

	@Override
	public void onPause()
	{
		if(null != adView)
		{
			adView.pause();			
		}

		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
        // Stopping the timers and video while hidden lets onStart restart the intro from the
        // beginning.
        mazeTimer.cancel();
        hyperTimer.cancel();
        introTimer.cancel();
        staticVideo.pause();

        // Disconnect from Google services
		if(googleApiClient.isConnected())
		{
			googleApiClient.disconnect();			
		}

		super.onStop();
	}
	
	@Override
	public void onDestroy() 
	{
		if(null != adView)
		{
			adView.destroy();			
		}
		
		super.onDestroy();
		unbindService(billingConnection);
	}

	public void onTutorialBtnClick(View view)
	{
		Intent tutorIntent = new Intent(this, TutorialActivity.class);
		// Tutorial, solo and statistics receive the opt-out as an extra; challenges, extras and
		// help do not.
		tutorIntent.putExtra("mDontSignIn", dontSignIn);
		startActivity(tutorIntent);
	}
	
	public void onPlaySoloBtnClick(View view) 
	{
		Intent soloIntent = new Intent(this, SoloActivity.class);
		soloIntent.putExtra("mDontSignIn", dontSignIn);
		startActivity(soloIntent);
	}
	
	public void onChallengesBtnClick(View view)
	{
		Intent challengesIntent = new Intent(this, ChallengesActivity.class);
		startActivity(challengesIntent);
	}
	
	public void onExtrasBtnClick(View view)
	{
		Intent extrasIntent = new Intent(this, ExtrasActivity.class);
		startActivity(extrasIntent);
	}
		
	public void onStatisticsBtnClick(View view)
	{
		Intent statsIntent = new Intent(this, StatisticsActivity.class);
		statsIntent.putExtra("mDontSignIn", dontSignIn);
		startActivity(statsIntent);
	}
	
	public void onHelpBtnClick(View view)
	{
		Intent helpIntent = new Intent(this, HelpActivity.class);
		startActivity(helpIntent);
	}
	
	/**
	 * maxCells is 30 per megabyte of the large memory class, capped at 5000: a class of 128 gives
	 * 3840 cells, while 256 gives 7680 and is cut to 5000. Before Honeycomb the normal memory
	 * class stands in for the large one.
	 */
	@SuppressLint({ "NewApi" })
	void configureMemoryCache()
	{
		// Get the device's memory class
		ActivityManager actMan = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		long memClass = actMan.getMemoryClass();
		long largeClass = memClass;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			largeClass = actMan.getLargeMemoryClass();
		}

		int maxCells = (int) Math.min(largeClass * 30, 5000);
		Maze mazeInst = Maze.getInstance();
		mazeInst.setMaxCells(maxCells);

		int cachePri = (Build.VERSION.SDK_INT >= 14) ? 100 : 75;
		mazeInst.setCount(cachePri);
	}

	@Override
	public void onConnected(Bundle data)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			invalidateOptionsMenu();
		}

		// A successful connection clears the opt-out, so false is saved next time.
		dontSignIn = false; // The user has let us sign in
		gameSession.getSaveManager();
	}

	// Tries once to resolve a failed connection, either when the user asked
	// to sign in or on the first automatic attempt
	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
		if(!resolvingFailure)
		{
			if(signInRequested || canRetrySignIn)
			{
				// Both flags are consumed before resolving; canRetrySignIn is never set back to
				// true, so each activity instance gets only one automatic attempt.
				canRetrySignIn = false;
				signInRequested = false;
				resolvingFailure = true;
				Resources resources = getResources();
				String message = resources.getString(R.string.signin_other_error);
				// False means no resolution started, so the flag is cleared to allow later
				// attempts; otherwise the client connects again.
				if(!BaseGameUtils.resolveConnectionFailure(this, googleApiClient, result, 9001, message))
				{
					resolvingFailure = false;
				}
				else
				{
					googleApiClient.connect();
				}
			}
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				invalidateOptionsMenu();
			}
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause) 
	{
		// Attempt to reconnect
		googleApiClient.connect();
	}
	
	@Override
	protected void onActivityResult(int request, int response, Intent data)
	{
		// 9001 matches the request code passed to resolveConnectionFailure. A cancelled or failed
		// resolution records the opt-out so onStart stops retrying, and explains it in a dialog.
		if(request == 9001)
		{
			resolvingFailure = false;
			if(response == RESULT_OK)
			{
				googleApiClient.connect();
			}
			else
			{
				dontSignIn = true;
				new SignInFailDialog().show(getFragmentManager(), "sign_in_fail");
			}
		}
	}

	@Override
	public void onSyncComplete() 
	{
		
	}

	@Override
	public void onSaveComplete() 
	{
		
	}
}
