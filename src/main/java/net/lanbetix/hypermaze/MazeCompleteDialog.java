/*
 * Shows the end-of-maze summary: moves, efficiency and score, revealing a record line only where
 * the save manager reports a new best. On a fresh creation it computes these values from the
 * current maze and may record the game; after recreation it restores them from the bundle instead,
 * so nothing is computed or recorded twice. The host activity must implement MazeCompleteListener,
 * and any cancel of the dialog hands the move count back to it. The static pendingShow flag makes
 * a recreated dialog close itself on resume unless recordMove has run since the last destroy.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//conditional highscore dialog
public class MazeCompleteDialog extends DialogFragment {
	/**
	 * These are saved by onSaveInstanceState and restored in onCreateDialog under matching keys.
	 */
	int dimensions, size, moves, score; //values at completion
	float efficiency; //extended values
	boolean dimsIsBest, sizeIsBest, efficiencyIsBest, scoreIsBest;
	ProgressBar progressBar;
	Button completeButton;
	MazeCompleteListener listener;
	SaveManager stats;
	/**
	 * Static, so it outlives a fragment instance. onDestroy sets it, recordMove clears it and
	 * onResume checks it.
	 */
	static boolean pendingShow;
	
	//stores the move count including the final move
	public void recordMove(int moves) {
		// Clearing pendingShow marks this as a fresh completion, so onResume will not dismiss the
		// dialog.
		this.moves = moves + 1;
		pendingShow = false;
	}
	
	@Override
	public void onAttach(Activity activity) {
	      super.onAttach(activity);
	      //verify calling UI elements implements this dialog's callback
	      try {
	    	  // The cast fails for a host that does not implement MazeCompleteListener, and the
	    	  // rethrow puts the activity's name in the message.
	    	  listener = (MazeCompleteListener)activity;
	    	  return;
	      } catch (ClassCastException e) {
	          throw new ClassCastException(activity.toString()
	                  + " must implement MazeCompleteDialogListener");
	      }
	}
	
	@Override public void onResume() {
		super.onResume();
		// The flag is still set from the previous instance's onDestroy, so the dialog closes
		// instead of showing again; dismiss does not call onCancel, so the host is not told of the
		// completion a second time.
		if (pendingShow) {
			dismiss();
		}
	}

	@Override public void onStart() {
		super.onStart();
	}
	
	@Override 
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("mDimensions", dimensions);
		bundle.putBoolean("mIsDimsPB", dimsIsBest);
		bundle.putInt("mSize", size);
		bundle.putBoolean("mIsSizePB", sizeIsBest);
		bundle.putInt("mMoves", moves);
		bundle.putFloat("mEfficiency", efficiency);
		bundle.putBoolean("mIsEfficiencyPB", efficiencyIsBest);
		bundle.putInt("mScore", score);
		bundle.putBoolean("mIsScorePB", scoreIsBest);
	}

	@Override 
	public void onDestroy() {
		// Every destroy, including one for a configuration change, leaves the flag set for the
		// next instance.
		pendingShow = true;
		super.onDestroy();
	}

	@SuppressLint({ "NewApi", "InflateParams" }) @Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// MazeRenderer's singleton must already exist before this dialog is created.
		stats = MazeRenderer.getInstance().getSaveManager();
		if (savedInstanceState == null) {
			//recover stats we'll send to dialog
			Maze currentMaze = Maze.getInstance();
			dimensions = currentMaze.getDims().length;
			dimsIsBest = stats.isDimensionRecord(currentMaze);
			size = currentMaze.getGraphSize();
			sizeIsBest = stats.isSizeRecord(currentMaze);
			// This reads moves, so recordMove must run before the dialog is created; otherwise
			// moves is still 0.
			efficiency = currentMaze.efficiencyFor(moves);
			efficiencyIsBest = stats.isEfficiencyRecord(currentMaze, efficiency);
			// An efficiency below 0.1 counts as 0.1, and adding 0.5 before the int cast rounds
			// half up. For example, efficiency 72.3 with difficulty 250 gives 72.3*250/100 =
			// 180.75, plus 0.5 is 181.25, which becomes 181.
			score = (int)(Math.max(efficiency, 0.1f) * currentMaze.getDifficulty() / 100f + 0.5f);
			scoreIsBest = stats.isScoreRecord(score);
			// Not recorded once the save game is updated, or for a known maze.
			if (!listener.isSaveGameUpdated() && listener.isUnknownMaze()) {
				// The listener is the host activity attached in onAttach, so the cast to Activity
				// holds.
				stats.recordGame((Activity)listener, listener.getApiClient(), currentMaze, efficiency, score);
			}
		} else {
			dimensions = savedInstanceState.getInt("mDimensions");
			dimsIsBest = savedInstanceState.getBoolean("mIsDimsPB");
			size = savedInstanceState.getInt("mSize");
			sizeIsBest = savedInstanceState.getBoolean("mIsSizePB");
			moves = savedInstanceState.getInt("mMoves");
			efficiency = savedInstanceState.getFloat("mEfficiency");
			efficiencyIsBest = savedInstanceState.getBoolean("mIsEfficiencyPB");
			score = savedInstanceState.getInt("mScore");
			scoreIsBest = savedInstanceState.getBoolean("mIsScorePB");
		}
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// set custom dialog title and view
	    LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.maze_complete, null);
		builder.setTitle(R.string.complete_title)
	       .setView(view);
		
	    // The dialog is built before the view is filled in so that DismissClickListener can hold
	    // it; the view's children can still be changed, since the dialog shows this same view.
	    Dialog dialog = builder.create();
	    //configure
        if (dimsIsBest) { 
        	((TextView)view.findViewById(R.id.dimsText)).setText("Dimensions: " + dimensions);
        	((LinearLayout)view.findViewById(R.id.dimsLayout)).setVisibility(View.VISIBLE);
        }
        // The dimension and size rows are shown only on a new record; otherwise they keep their
        // visibility from the layout.
        if (sizeIsBest) { 
        	((TextView)view.findViewById(R.id.sizeText)).setText("Size: " + size);
        	((LinearLayout)view.findViewById(R.id.sizeLayout)).setVisibility(View.VISIBLE);
        }
        ((TextView)view.findViewById(R.id.movesText)).setText("Moves: " + moves);
        ((TextView)view.findViewById(R.id.efficiencyText)).setText
       		(String.format("Efficiency: %.1f%%", efficiency));
        // The efficiency line above prints one decimal and a literal percent sign, so 72.34 shows
        // as 72.3%; only the PB marker depends on the record check.
        if (efficiencyIsBest) { 
        	((TextView)view.findViewById(R.id.efficiencyPBText)).setVisibility(View.VISIBLE);
        }
        ((TextView)view.findViewById(R.id.scoreText)).setText("Score: " + score);
        if (scoreIsBest) { 
        	((TextView)view.findViewById(R.id.scorePBText)).setVisibility(View.VISIBLE);
        }
        // The progress bar and button are kept in fields so that the public showCompleteButton can
        // switch them after creation.
        progressBar = (ProgressBar)view.findViewById(R.id.wait);
        // A known maze gets no stats recorded, and this text says so.
        if (!listener.isUnknownMaze()) {
        	((TextView)view.findViewById(R.id.noStatsText)).setVisibility(View.VISIBLE);
        }
        completeButton = ((Button)view.findViewById(R.id.mazeCompleteBtn));
        completeButton.setOnClickListener(new DismissClickListener(this, dialog));
        // Otherwise the button stays as laid out until a later showCompleteButton call.
        if (listener.isSaveGameUpdated() || !listener.isUnknownMaze()) {
        	showCompleteButton();
        }
		Window window = dialog.getWindow();
		// A non-focusable window with no dimming leaves the maze behind it visible and holding key
		// focus.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    return dialog;
	}

	@Override public void onPause() {
		super.onPause();
	}
	
	@Override 
	public void onStop() {
			super.onStop();
	}

	public void showCompleteButton() {
    	// Needs onCreateDialog to have run first, since before that both fields are null.
    	progressBar.setVisibility(View.GONE);
    	completeButton.setEnabled(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
        // Runs for every cancel, including the complete button through DismissClickListener, and
        // passes the recorded move count to the host.
        listener.onMazeCompleted(moves);
	}
	
    public void dismissDialog() {
        // Cancel rather than dismiss, so that onCancel still notifies the host; getDialog returns
        // null when no dialog exists.
        getDialog().cancel();
    }
}
