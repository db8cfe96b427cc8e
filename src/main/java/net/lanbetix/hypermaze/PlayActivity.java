/*
 * Runs one maze game screen. onCreate fills the shared Maze and MazeRenderer singletons from
 * intent extras (seed, size, known flag, ads, tutorial index) and builds a Google API client.
 * onStart then either connects that client or, when sign-in is skipped, calls
 * onConnectionFailed(null) directly. Both paths end in stats.syncSaves, and its onSyncComplete
 * sets synced and replays the mode that onMazeGenerated stored. Tutorial progress is a step index
 * plus an input bit mask; onTutorialInput feeds it, with its flag checks posted to the UI thread.
 * Leaving the game goes through finishWithAd, and onDestroy resets both singletons and releases
 * the sound players.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class PlayActivity extends android.support.v4.app.FragmentActivity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
    GiveUpDialogListener, MazeCompleteListener,
	DesignDialogCallback, DesignDialogFragmentCallback, SaveCallback,
	CameraSettingsListener {

	/**
	 * Mode 2 leaves maze drawing untouched. Other values reach the view and renderer only after sync
	 * completes (see applyMode). Negative values also show the design-fail dialog.
	 */
	int mode = 2;
	/**
	 * Built in onCreate with the Plus, Games and Drive APIs and their scopes. It is connected in
	 * onStart, disconnected in onStop and reconnected on suspension, and it is passed to
	 * SaveManager for syncing saves and marking tutorials done.
	 */
	com.google.android.gms.common.api.GoogleApiClient apiClient;
	private AppSurfaceView surfaceView;
	/**
	 * Reset to false in onCreate and set only by onSyncComplete.
	 */
	boolean synced = false;
	/**
	 * The save manager held by MazeRenderer, shared here for syncing saves and recording tutorial
	 * completion.
	 */
	SaveManager stats;
	/**
	 * Non-null only while the fail dialog is up; onSaveInstanceState and onDismissed clear it.
	 */
	MazeDesignFailDialog failDialog;
	/**
	 * Non-null only while the designing dialog is up. onBackPressed checks it first, so Back
	 * during design cancels and finishes the activity.
	 */
	DesignDialogFragment designDialog;
	/**
	 * The inverse of the known extra, which defaults to true, so a missing extra gives false.
	 * isUnknownMaze exposes it.
	 */
	boolean unknownMaze;
	
	// set once the save game has been updated
	boolean saveGameUpdated = false;
	
	// tutorial stuff
	TutorialData tutorialData;
	/**
	 * Tutorial index from the intent; -1 means a normal game. isTutorialRunning, onTutorialInput
	 * and onSaveComplete branch on it.
	 */
	int tutorial = -1;
	/**
	 * Zero-based index into the current tutorial's texts.
	 */
	int tutorialStep;
	TextView tutorialHeading;
	TextView stepText;
	TextView tutorialText;
	RelativeLayout tutorialPanel;
	ImageButton minimiseButton;
	ImageButton nextButton;
	ImageButton expandButton;
	/**
	 * Bit mask of the inputs gathered in the current step. advanceTutorial clears it, and it is
	 * kept across recreation through the saved state.
	 */
	long tutorialInputs;
	
	// sounds
	SoundPlayer humSound;
	/**
	 * All three players are created together, and only when pref_sound is true, so with sound off
	 * each is null. playSound plays arbitrary resources through startSound.
	 */
	SoundPlayer startSound;
	SoundPlayer boingSound;

	AdView adView;
	/**
	 * Created only when ads are on and renderer option 7 is unset. finishWithAd treats null the
	 * same as an interstitial that has not loaded.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd = null;
	/**
	 * From the mDontSignIn extra; when true, onStart skips connecting and goes straight to the
	 * failure callback.
	 */
	boolean dontSignIn;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // set full screen
		getWindow().setFlags(
		                WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT > 11) {
		    getActionBar().hide(); // hide action bar
		}
		// Each method checks its own API level, so both can be called unconditionally: low profile
		// needs API 14 or higher, and immersive mode needs API 19 or higher.
		enableLowProfileUi();
	    enableImmersiveMode();

		MazeRenderer game = MazeRenderer.getInstance();
		// The second argument is true on devices reporting three or more processors.
		game.attachActivity(this, Runtime.getRuntime().availableProcessors() >= 3);
				
		setContentView(R.layout.activity_play);
		
        // Only API 14 to 18 get this listener, which is the range below the one where
        // enableImmersiveMode applies its flags.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
            final View root = findViewById(android.R.id.content);
            root.setOnSystemUiVisibilityChangeListener(new PlayUiVisibilityListener(this));
        }
		
		Intent intent = getIntent();
		dontSignIn = intent.getBooleanExtra("mDontSignIn", false);
		
		// ads
		boolean useAds = intent.getBooleanExtra("net.lanbetix.hypermaze.ads", false);
        tutorial = intent.getIntExtra("net.lanbetix.hypermaze.tutorial", -1);
        tutorialStep = 0;
    
        adView = (AdView)findViewById(R.id.adView);
        if (useAds) {
            AdHelper.setupAdView(adView);
            // Renderer option 7 being set stops any interstitial from being created or loaded.
            if(!MazeRenderer.getInstance().isOptionSet(7)) {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
                AdRequest adRequest = AdHelper.buildRequest();
                interstitialAd.setAdListener(new AdCloseListener(this));
                interstitialAd.loadAd(adRequest);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
		    
        surfaceView = (AppSurfaceView)findViewById(R.id.surfaceView);
		// Starting at 2 keeps applyMode from touching maze drawing until onMazeGenerated supplies
		// a real mode.
		mode = 2;
		
		Maze maze = Maze.getInstance();
        stats = game.getSaveManager();
		synced = false;
		game.setMaze(maze);
		
		// maze seed and size
		long seed = intent.getLongExtra("net.lanbetix.hypermaze.seed", 1);
		unknownMaze = !intent.getBooleanExtra("net.lanbetix.hypermaze.known", true);
		maze.init(intent.getIntArrayExtra("net.lanbetix.hypermaze.size"), seed, this);
		
		// On recreation, the saved tutorial fields overwrite the values just read from the intent.
		// The maze also restores its state before the renderer reads the intent and the saved
		// bundle.
		if (savedInstanceState != null) {
		    saveGameUpdated = savedInstanceState.getBoolean("mSaveGameUpdated");
		    tutorial = savedInstanceState.getInt("mTutorial");
		    tutorialStep = savedInstanceState.getInt("mTutorialStep");
		    tutorialInputs = savedInstanceState.getLong("mTutorialInputs");
		    Maze.getInstance().restoreState(savedInstanceState);
		}
		game.initFromIntent(savedInstanceState, intent);				
		game.bindOverlay((RelativeLayout)findViewById(R.id.panel),
		        (TextView)findViewById(R.id.visits),
		        (TextView)findViewById(R.id.moves));
		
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
		
		// Runs after setContentView because setupTutorial looks up views in the inflated layout.
		if (tutorial >= 0) {
		    setupTutorial();
		}

		SharedPreferences pref =
		        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Sound defaults to on. When it is off, every play, volume and stop method below does
		// nothing.
		if (pref.getBoolean("pref_sound", true)) {
		    startSound = new SoundPlayer(this, R.raw.start, false);
		    boingSound = new SoundPlayer(this, R.raw.boing, false);
		    humSound = new SoundPlayer(this, R.raw.hum, true);
		}		
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    // Open dialogs are dismissed and their references cleared before the activity state is
	    // written.
	    if (designDialog != null) {
	        designDialog.dismiss();
	        designDialog = null;
	    }
	    if (failDialog != null) {
	        failDialog.dismiss();
	        failDialog = null;
	    }
	    super.onSaveInstanceState(outState);
	    // These keys are the ones onCreate reads back when savedInstanceState is non-null.
	    outState.putBoolean("mSaveGameUpdated", saveGameUpdated);
        outState.putInt("mTutorial", tutorial);
        outState.putInt("mTutorialStep", tutorialStep);
        outState.putLong("mTutorialInputs", tutorialInputs);
	    Maze.getInstance().saveState(outState);
	    MazeRenderer.getInstance().saveState(outState);
	}
	
    @SuppressLint({ "NewApi", "InlinedApi" })
    void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | // hide nav, status after dismissal
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @SuppressLint("NewApi")
    void enableLowProfileUi() {
        if (Build.VERSION.SDK_INT >= 14) {
            final View root = getWindow().getDecorView();
            int uiOptions = root.getSystemUiVisibility();
            // The flag is written only when absent. The write sets low profile alone and replaces
            // any other visibility flags.
            if ((uiOptions & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    @Override
	protected void onPause() {
	    if (adView != null) {
	        adView.pause();
	    }
	    surfaceView.onPause();
		super.onPause();
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        // The client is disconnected only if connected, because the skip-sign-in path never
        // connects it.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }
	
    @Override
    protected void onStart() {
        super.onStart();
        if (dontSignIn) {
            // When sign-in is skipped, the ConnectionResult callback runs directly with null, so
            // stats.syncSaves is still reached.
            onConnectionFailed(null);
        } else {
            apiClient.connect();
        }
    	// The game starts right after the connection attempt begins, whatever its outcome.
    	MazeRenderer.getInstance().startGame();
        
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    surfaceView.onResume();
	    if (adView != null) {
	        adView.resume();
	    }	    
		
	}
	
	@Override
	protected void onDestroy() {
        // Resets the two singletons that onCreate filled, so the next game starts from a clean
        // state.
        MazeRenderer.getInstance().reset();
	    Maze.getInstance().reset();
		if (adView != null) {
		    adView.destroy();
		}
        // The three players are created together in onCreate, so checking startSound covers all
        // three.
        if (startSound != null) {
            boingSound.release();
            boingSound = null;
            humSound.release();
            humSound = null;
            startSound.release();
            startSound = null;
        }	    
		super.onDestroy();
	}
	
	/**
	 * Dismisses the designing dialog, shows the fail dialog when mode is negative, then stores
	 * mode and applies it. For example, mode 1 arriving before sync is only stored, and
	 * onSyncComplete later turns maze drawing on.
	 */
	void onMazeGenerated(int mode) {
	    if (designDialog != null) {
	        designDialog.dismiss();
	        designDialog = null;
	    }
	    if (mode < 0) {
	        failDialog = new MazeDesignFailDialog();
	        failDialog.show(getSupportFragmentManager(), "design_fail");
	    }
		this.mode = mode;
		applyMode();
	}
	
	void applyMode() {
		// Nothing changes until synced is set in onSyncComplete, which then replays the current
		// mode. Mode 1 turns maze drawing on; any other value except 2 turns it off.
		if (mode != 2 && synced) {
			surfaceView.setDrawMaze(mode == 1);
			MazeRenderer.getInstance().rebuild(mode == 1);
		}
	}
		
	/**
	 * The designing dialog is shown before generation starts, so onMazeGenerated can dismiss it
	 * and Back during generation reaches onCancelled.
	 */
	void onCamerasReady() {
	    designDialog = new DesignDialogFragment();
        designDialog.show(getSupportFragmentManager(), "designing");
        Maze.getInstance().generate(this);
	}
	
	@Override
    public void setShipBased(boolean value) {
	    MazeRenderer.setHudShipBased(value);
	    // Reports tutorial input bit 1024 for ship-based HUD and 2048 otherwise.
	    onTutorialInput(value ? 1024L : 2048L);
    }	
	
	@Override
	public void applyCameraSettings(int row, int col, Axis axis, int dim) {
	    MazeRenderer.getInstance().applyAction(row, col, axis, dim);
	    // Any camera change reports tutorial input bit 4096.
	    onTutorialInput(4096L);
	}
	
    @Override
    public void setGestureMode(int modeInd) {
        MazeRenderer.getInstance().setModeIndex(modeInd);
        // Gesture modes 0, 1 and 2 report bits 512, 128 and 256; any other index reports nothing.
        switch (modeInd) {
        case 0: onTutorialInput(512L); break;
        case 1: onTutorialInput(128L); break;
        case 2: onTutorialInput(256L); break;        
        }
    }		
	
	@Override
	public void onMazeCompleted(int moves) {
	    // Continuous rendering stops before the activity finishes or the interstitial shows.
	    MazeRenderer.getInstance().disableContinuousRender();
	    finishWithAd();
	}

    private void finishWithAd() {
        // Without an interstitial, or when its isLoaded() check fails, the activity finishes and the
        // counter is not touched.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            finish();
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored counter cycles through 1, 2, 3, 4, 0. A stored 4 becomes (4+1)%5 = 0 and
        // shows the ad, while a stored 0 becomes 1 and finishes. When the ad shows, finish is not
        // called here.
        int count = (pref.getInt("ad_count", 0) + 1) % 5;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ad_count", count);
        editor.apply();
        if (count == 0) {
            interstitialAd.show(); // show the interstitial on every fifth exit
        } else {
            finish();
        }
    }
	
	@Override
	public boolean isSaveGameUpdated() {
		return saveGameUpdated;
	}
	
	@Override
	public boolean isUnknownMaze() {
		return unknownMaze;
	}
	
	@Override
	public void onBackPressed() {
	    // Back works in priority order: it first cancels an active design, then dismisses an open
	    // result dialog, and otherwise asks for a give-up confirmation.
	    MazeCompleteDialog state = MazeRenderer.getInstance().getResultDialog();
	    if (designDialog != null) {
	        onCancelled(designDialog);
	    } else if (state != null) {
	        state.dismissDialog();
	    } else {
	        android.support.v4.app.DialogFragment dialog = new GiveUpDialogFragment();
	        Bundle bundle = new Bundle();
	        // The give-up dialog receives the tutorial index under the same key used in the saved
	        // state.
	        bundle.putInt("mTutorial", tutorial);
	        dialog.setArguments(bundle);
	        dialog.show(getSupportFragmentManager(), "give_up");
	    }
	}	
	
	@Override
	public void onGiveUp(android.support.v4.app.DialogFragment dialog) {
	    // Giving up passes through the same ad counter as completing a maze.
	    finishWithAd();
	}

	@Override
	public void onCancelled(android.support.v4.app.DialogFragment dialog) {
	    // Clears the reference before finishing so nothing else dismisses the dialog again.
	    designDialog = null;
	    finish();		
	}
	
	@Override
	public void onDismissed(android.support.v4.app.DialogFragment dialog) {
	    failDialog = null;
	    finish();
	}
	
	public void showWallLabelsNag() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The nag shows while its preference is true, and it defaults to true, so it appears until
        // something stores false under wall_labels_nag.
        if (pref.getBoolean("wall_labels_nag", true)) {
            WallLabelsNagDialog dialog = new WallLabelsNagDialog();
            dialog.show(getSupportFragmentManager(), "wall_labels");            
        }
	}

    public void showNavaidsNag() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Same rule as the wall labels nag, keyed on navaids_nag.
        if (pref.getBoolean("navaids_nag", true)) {
            NavaidsNagDialogFragment dialog = new NavaidsNagDialogFragment();
            dialog.show(getSupportFragmentManager(), "navaids");            
        }
    }	
	
	public void showManoeuvrabilityNag() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Same rule again, keyed on manoeuvrability_nag.
        if (pref.getBoolean("manoeuvrability_nag", true)) {
            ManoeuvrabilityNagFragment dialog = new ManoeuvrabilityNagFragment();
            dialog.show(getSupportFragmentManager(), "manoeuvrability");            
        }
    }	
	
	/**
	 * Inflates the tutorial panel into the surface view frame, centred with textGap side margins.
	 * It then adds a hidden expand button at bottom right that restores the panel, and finally
	 * shows step tutorialStep, which may be a step restored from saved state.
	 */
	private void setupTutorial() {
	    tutorialData = TutorialData.getInstance();
	    FrameLayout frame = (FrameLayout)findViewById(R.id.surfaceViewFrame);
	    LayoutInflater inflater = getLayoutInflater();
	    tutorialPanel = (RelativeLayout)inflater
	                .inflate(R.layout.tutorial, frame, false);
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	    
	    float margin = getResources().getDimension(R.dimen.textGap);
	    // The dimension in pixels is truncated to an int for both margins.
	    params.leftMargin = params.rightMargin = (int)margin;
	    
	    tutorialHeading = (TextView)tutorialPanel.findViewById(R.id.tutorialHeading);
	    stepText = (TextView)tutorialPanel.findViewById(R.id.stepText);
	    tutorialText = (TextView)tutorialPanel.findViewById(R.id.tutorialText);
	    minimiseButton = (ImageButton)tutorialPanel.findViewById(R.id.minimiseButton);
	    nextButton = (ImageButton)tutorialPanel.findViewById(R.id.nextButton);
	       
	    tutorialHeading.setText(tutorialData.getTitle(tutorial));
	    
	    frame.addView(tutorialPanel, params);
	    
	    expandButton = new ImageButton(this);
	    expandButton.setImageResource(R.drawable.ic_navigation_up);
        expandButton.setVisibility(View.GONE);
        expandButton.setOnClickListener(new ShowViewClickListener(this));
        
        FrameLayout.LayoutParams expandButtonParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        frame.addView(expandButton, expandButtonParams);
	   	     	    
	    updateTutorialStep();
	}
	
    /**
     * The step counter is shown 1-based: step 0 of 5 texts reads "1/5". Next is disabled while the
     * step's required inputs are non-zero.
     */
    private void updateTutorialStep() {
        stepText.setText(Integer.toString(tutorialStep + 1)
                + "/" + tutorialData.getTextCount(tutorial));        
        tutorialText.setText(Html.fromHtml(tutorialData.getText(tutorial, tutorialStep)));
        nextButton.setEnabled(tutorialData.getRequiredInputs(tutorial, tutorialStep) == 0);        
        // Any step change resets the expand button to its icon and hides it.
        expandButton.setImageResource(R.drawable.ic_navigation_up);
        expandButton.setVisibility(View.GONE);
        // The last text is a closing step: the panel hides and this tutorial is marked
        // done.
        if (tutorialStep == tutorialData.getTextCount(tutorial) - 1) {
            tutorialPanel.setVisibility(View.GONE);
            stats.markTutorialDone(this, apiClient, tutorial);
        } else {
            tutorialPanel.setVisibility(View.VISIBLE);
        }        
    }
    
    public void onTutorialMinimiseBtn(View view) {
        // Minimising swaps the panel for the expand button.
        tutorialPanel.setVisibility(View.GONE);
        expandButton.setVisibility(View.VISIBLE);
    }	
    
    public void onTutorialNextBtn(View view) {
        // Flag 0 marks the Next button, which advances without the chime.
        advanceTutorial(0);
    }
    
    /**
     * Ignored outside tutorials. runOnUiThread lets any thread report input while the check and
     * view changes run on the UI thread.
     */
    public void onTutorialInput(long flag) {
        if (tutorial >= 0) {
            runOnUiThread(new FlagCheckRunnable(this, flag));            
        }
    }
    
    void advanceTutorial(long flag) {
        // Flag 0 and flag 32 advance silently, and every other flag plays the tutorial chime.
        if (flag != 32L && flag != 0) {
            playSound(R.raw.tutorial);
        }
        tutorialStep++;
        tutorialInputs = 0;
        // Passing the last text finishes the activity. With 5 texts, step 4 becomes 5, which is
        // not below 5, so finish() runs.
        if (tutorialStep < tutorialData.getTextCount(tutorial)) {
            updateTutorialStep();
        } else {
            finish();
        }            
    }
    
    void enableNextButton(long flag) {
        // The chime plays only when the button was still disabled, so repeated inputs don't replay
        // it; flag 32 never chimes.
        if (flag != 32L && !nextButton.isEnabled()) {
            playSound(R.raw.tutorial);
        }
        nextButton.setEnabled(true);
    }
    
    public boolean hasTutorialFlag(long flag) {
        // True when any bit of flag is among the current step's allowed inputs.
        return (tutorialData.getAllowedInputs(tutorial, tutorialStep) & flag) != 0 ;
    }

	public boolean isTutorialRunning() {
	    return tutorial >= 0;
	}
	
    public void playSound(int id) {
        if (startSound != null) {
            // Every extra sound resource plays through the start player.
            startSound.playResource(id);
        }
    }
    
    public void playBoing() {
        if (boingSound != null) {
            boingSound.playResource(R.raw.boing);
        }
    }
    
    public void playWhoosh() {
        if (boingSound != null) {
            // Whoosh shares the boing player.
            boingSound.playResource(R.raw.whoosh);
        }
    }
    
    public void setHumVolume(float volume) {
        if (humSound != null) {
            humSound.setVolume(volume);
        }
    }
    
    public void stopHum() {
        if (humSound != null) {
            humSound.pause();
        }
    }	
	
    @Override
    public com.google.android.gms.common.api.GoogleApiClient getApiClient() {       
        return apiClient;
    }	
	
    @Override
    public void onConnected(Bundle connectionHint) {
        // Syncing starts whether the client connects or fails, so onSyncComplete is reached either
        // way.
        stats.syncSaves(this, apiClient);
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // On failure or skipped sign-in, SaveManager receives the client unconnected.
        stats.syncSaves(this, apiClient);
    }
    
    @Override
    public void onSyncComplete() {
        // The flag must be set before applyMode, which does nothing while it is false.
        synced = true;
        applyMode();
    }
    
    @Override
    public void onSaveComplete() {
        // Once a result is saved, a tutorial shows its panel again and a normal game shows the
        // renderer's complete button. isSaveGameUpdated then reports true.
        if (tutorial >= 0) {
            tutorialPanel.setVisibility(View.VISIBLE);
        } else {
            MazeRenderer.getInstance().showCompleteButton();
        }
        saveGameUpdated = true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Makes the same apiClient.connect() call as onStart.
        apiClient.connect();        
    }
}
