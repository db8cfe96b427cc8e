/*
 * Non-focusable dialog for one camera view, identified by row and col. It offers a ship-based HUD
 * checkbox, two gesture-mode toggles and one button per undisplayed dimension to swap onto the
 * camera's axis. setState must be called before the dialog is shown. The same fields are written
 * to the saved-instance Bundle and read back from it, so the dialog survives recreation. Each
 * control gets a small listener that dismisses the dialog and reports the choice to the activity
 * through CameraSettingsListener.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CameraSettingsDialog extends DialogFragment
{
	int row;
	int col;
	Axis axis;
	int gestureMode;
	/**
	 * Only element 1 of each row, a dimension index, is read here, to label a ship button and tell
	 * it which dimension to apply. An empty array hides the dimension list.
	 */
	int[][] undisplayedDims;
	
	CameraSettingsListener listener;
	Activity activity;

	/**
	 * Must be called before showing; with no saved state, onCreateDialog reads axis and
	 * undisplayedDims without null checks.
	 */
	public void setState(int row, int col, Axis axis, int gestureMode, int[][] undisplayedDims)
	{
		this.row = row;
		this.col = col;
		this.axis = axis;
		this.gestureMode = gestureMode;
		this.undisplayedDims = undisplayedDims;
	}

	//  make sure that the activity implements CameraSettingsListener
	@Override
	public void onAttach(Activity activity)
	{
		// Kept so onCreateDialog can build the dimension buttons with this context.
		this.activity = activity;
		super.onAttach(activity);
		
		try
		{
			// The cast fails unless the host activity implements CameraSettingsListener, which
			// every control's listener calls.
			listener = (CameraSettingsListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement SelectDimDialogListener");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		//  restore state
		if (savedInstanceState != null)
		{
			// The keys must match those written in onSaveInstanceState; a key that is not found
			// reads back as 0.
			row = savedInstanceState.getInt("mRow");
			col = savedInstanceState.getInt("mCol");
			axis = new Axis("mAxis", savedInstanceState);
			gestureMode = savedInstanceState.getInt("mRotateCamByGesture");
			
			int nd = savedInstanceState.getInt("mUndisplayedDimsLength");
			// Each restored row replaces the freshly allocated int[2], so rows keep the length
			// they were saved with.
			undisplayedDims = new int[nd][2];
			for (int dim = 0; dim < nd; ++dim)
				undisplayedDims[dim] = savedInstanceState.getIntArray(Integer.toString(dim));
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.camera_settings, null);
		builder.setTitle(R.string.camera_settings_title)
				.setView(v)
				.setNeutralButton("Cancel", new CancelClickListener(this));
		final Dialog d =  builder.create();

		final CheckBox shipBasedControls = (CheckBox)v.findViewById(R.id.hudShipBased);
		MazeRenderer.getInstance();
		// The ship-based option appears only while MazeRenderer.hud is set; otherwise the checkbox
		// is hidden and gets no listener.
		if (MazeRenderer.hud)
		{
			shipBasedControls.setChecked(MazeRenderer.getHudShipBased());
			shipBasedControls.setOnCheckedChangeListener(new ShipBasedListener(this, d));
		}
		else
			shipBasedControls.setVisibility(View.GONE);

		ToggleButton gestureOnceButton = (ToggleButton)v.findViewById(R.id.gestureOnceButton);
		// gestureMode 1 checks the once toggle and 2 checks the multi toggle; any other value
		// leaves both unchecked.
		gestureOnceButton.setChecked(gestureMode == 1);
		gestureOnceButton.setOnClickListener(new GestureOnceListener(this, d, gestureOnceButton));
		
		ToggleButton gestureMultiButton = (ToggleButton)v.findViewById(R.id.gestureMultiButton);
		gestureMultiButton.setChecked(gestureMode == 2);
		gestureMultiButton.setOnClickListener(new GestureMultiListener(this, d, gestureMultiButton));

		//  set up list to select non-displayed dimension to cause rotation about selected axis

		LinearLayout dimList = (LinearLayout)v.findViewById(R.id.nonDisplayedDimList);
		// The prompt names the current axis by using axis.dim as an index into the axis_label
		// string array.
		if (undisplayedDims.length > 0)
		{
			((TextView)v.findViewById(R.id.nonDisplayedDimListPrompt)).setText("Change "+getResources().getStringArray(R.array.axis_label)[axis.dim]+" axis to:");
			Walls.getInstance();
			for (int outerDim = 0; outerDim < undisplayedDims.length; ++outerDim)
			{
				Button b = new Button(activity);
				// For example, a row whose second element is 4 gives a button labelled "Ship v"
				// that applies dimension 4.
				int dim = undisplayedDims[outerDim][1];
				b.setText("Ship "+Walls.axisLabels[dim]);
				b.setOnClickListener(new ShipButtonListener(this, d, dim));
				dimList.addView(b);
			}
		}
		else
			((ScrollView)v.findViewById(R.id.nonDisplayedDimLayout)).setVisibility(View.GONE);

		//  non-modal dialog: don't take input focus from the window behind it
		d.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);

		return d;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putInt("mRow", row);
		outState.putInt("mCol", col);
		axis.saveState("mAxis", outState);
		outState.putInt("mRotateCamByGesture", gestureMode);
		// The length is saved first so the restore knows how many rows to read. Each row is stored
		// under its index as a string key: "0", "1", and so on.
		outState.putInt("mUndisplayedDimsLength", undisplayedDims.length);
		for (int dim = 0; dim < undisplayedDims.length; ++dim)
			outState.putIntArray(Integer.toString(dim), undisplayedDims[dim]);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
