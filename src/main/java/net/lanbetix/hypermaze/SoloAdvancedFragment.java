package net.lanbetix.hypermaze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

// Main fragment when starting a custom/advanced solo maze.
public class SoloAdvancedFragment extends android.support.v4.app.Fragment
{
	UpDown numDims;
	UpDown[] sizeDims = new UpDown[7];
	TextView sizeTotalLabel;
	TextView sizeTotal;
	TextView sizeEquivText;
	TextView difficultyText;
	TextView[] sizeLabels = new TextView[7];
	ColorStateList defaultTextColors;
	Maze sizeLimits;
	Button startButton;
	EditText seedInput;
	RelativeLayout seedLayout;
	CheckBox seedRandom;
	RadioGroup camCountGroup;
	Random random = new Random();
	boolean seedWarningAccepted;
	MazeRenderer purchases;

	// The system calls this to get the UI when it's time for the fragment
	// to draw its user interface for the first time. To draw a UI for your
	// fragment, you must return a View from this method that is the root of
	// your fragment's layout.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) 
	{
		// If the fragment is being re-created from a previous saved state, then there'll be a
		// saved instance state with values that should be restored into the contained widgets.
		// Use the following flag to determine when a widget is being initialized for the first
		// time and only fetch values from preferences for those cases.
		boolean fromPref = (savedInstance == null);
		// Used when there is neither a saved bundle nor stored preferences.
		final int defaultNumDims = 4;
		final int defaultSize = 3;
		int savedNumDims = defaultNumDims;
		
		// Inflate the layout for this fragment.
		View view = inflater.inflate(R.layout.fragment_solo_advanced, container, false);
		purchases = MazeRenderer.getInstance();
		sizeLabels[0] = (TextView)view.findViewById(R.id.sizeDim0Label);
		sizeLabels[1] = (TextView)view.findViewById(R.id.sizeDim1Label);
		sizeLabels[2] = (TextView)view.findViewById(R.id.sizeDim2Label);
		sizeLabels[3] = (TextView)view.findViewById(R.id.sizeDim3Label);
		sizeLabels[4] = (TextView)view.findViewById(R.id.sizeDim4Label);
		sizeLabels[5] = (TextView)view.findViewById(R.id.sizeDim5Label);
		sizeLabels[6] = (TextView)view.findViewById(R.id.sizeDim6Label);
		sizeDims[0] = (UpDown)view.findViewById(R.id.sizeDim0);
		sizeDims[1] = (UpDown)view.findViewById(R.id.sizeDim1);
		sizeDims[2] = (UpDown)view.findViewById(R.id.sizeDim2);
		sizeDims[3] = (UpDown)view.findViewById(R.id.sizeDim3);
		sizeDims[4] = (UpDown)view.findViewById(R.id.sizeDim4);
		sizeDims[5] = (UpDown)view.findViewById(R.id.sizeDim5);
		sizeDims[6] = (UpDown)view.findViewById(R.id.sizeDim6);
		camCountGroup = (RadioGroup)view.findViewById(R.id.camCountButtons);
		if (fromPref)
		{
			int size = defaultSize;
			SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
			if (pref.contains("mNumDims")) // test arbitrary key to see if shared prefs exist
			{
				// Sizes are set before the listeners are attached below, so restoring them fires
				// no nag and no updateSizeDisplay before its views exist.
				savedNumDims = pref.getInt("mNumDims", defaultNumDims);
				for (int i=0; i < 7; i++) {
					size = pref.getInt("size" + i, defaultSize);
					sizeDims[i].setValue(size);
				}
				int camCount = pref.getInt("net.lanbetix.hypermaze.camCount", 2);
				for (int i = 0; i < camCountGroup.getChildCount(); i++)
				{
					RadioButton button = (RadioButton)camCountGroup.getChildAt(i);
					// Each button label must be a plain integer. The button equal to the stored
					// count (default 2) is checked.
					if (Integer.parseInt(button.getText().toString().trim()) == camCount)
					{
						button.setChecked(true);
					}
				}
			}
		}
		
		// Set up the minimum size of each dimensional axis and react to changes.
		numDims = (UpDown)view.findViewById(R.id.numDims);
		numDims.setMin(2);
		numDims.setMax(7);
		// The value is set before the listener is attached, so restoring it never triggers the nag
		// or visibility changes.
		numDims.setValue(savedInstance != null? savedInstance.getInt("mNumDims") : savedNumDims);
		numDims.setOnValueChangedListener(new NumDimsListener(this));
		
		for (int i = 0; i < 7; i++)
		{
			sizeLabels[i].setText("Size (" + Walls.axisLabels[i] + "):  ");
			sizeDims[i].setMin(i == 0 ? 3 : 2); // at least 3 on the leading dim
			sizeDims[i].setMax(Maze.defaultSize);
			sizeDims[i].setOnValueChangedListener(new SizeDimListener(this, i));
		}
		
		// Initialize invisible dimensions based on default/loaded dimensionality. 
		for (int i = numDims.getValue(); i < sizeLabels.length; i++)
		{
			// Axes from numDims up to 6 start hidden; NumDimsListener then shows or hides them one
			// at a time.
			sizeLabels[i].setVisibility(View.GONE);
			sizeDims[i].setVisibility(View.GONE);
		}
		
		sizeTotalLabel = (TextView)view.findViewById(R.id.sizeTotalLabel);
		sizeTotal = (TextView)view.findViewById(R.id.sizeTotal);
		sizeEquivText = (TextView)view.findViewById(R.id.sizeEquiv);
		difficultyText = (TextView)view.findViewById(R.id.difficulty);
		// Captured before anything turns red, so updateSizeDisplay can restore the original
		// colours.
		defaultTextColors = sizeTotalLabel.getTextColors();
		
		// Size limits of the maze.
		sizeLimits = Maze.getInstance();
		
		startButton = (Button)view.findViewById(R.id.soloStartButton);
		seedInput = (EditText)view.findViewById(R.id.seedValue);
		seedLayout = (RelativeLayout)view.findViewById(R.id.seedLayout);
		seedRandom = (CheckBox)view.findViewById(R.id.seedRandom);
		seedRandom.setOnCheckedChangeListener(new SeedRandomListener(this));
		ImageButton seedButton = (ImageButton)view.findViewById(R.id.seedButton);
		seedButton.setOnClickListener(new RandomSeedListener(this));
		startButton.setOnClickListener(new StartSoloListener(this));
		
		return view;
	}
	
	// Random number generator returning a value of up to 6 digits (once
	// converted to decimal) so that it fits in the seed input box.
	String randomSeed() {
		// Modulo 999999 keeps the magnitude below 999999, so the seed has at most six digits.
		long seed = random.nextLong();
		seed = Math.abs(seed) % 999999;
		return Long.toString(seed);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Generate the random default value for the seed.
		seedInput.setText(randomSeed());
		// Refreshes the totals and the start button state for the sizes restored in onCreateView.
		updateSizeDisplay();
	}

	// Stores the current settings in the preferences.
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences.Editor edit = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		// Keys must match those read in onCreateView. All seven sizes are kept, hidden ones included.
		edit.putInt("mNumDims", numDims.getValue());
		for (int i=0; i < 7; i++) {
			edit.putInt("size" + i, sizeDims[i].getValue());
		}
		edit.putInt("net.lanbetix.hypermaze.camCount", getCamCount());
		edit.apply();
	}

	// Preserve variables when Android destroys the fragment
	@Override
	public void onSaveInstanceState(Bundle state) 
	{
		super.onSaveInstanceState(state); // call super first
		// numDims is null if the view was never created.
		if (numDims != null)
			state.putInt("mNumDims", numDims.getValue());
	}
	
	public void onStartClick(View view)
	{
		Intent intent = new Intent(getActivity(), PlayActivity.class);
		long seed;
		
		// PlayActivity is not kept in history once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			// Empty, non-numeric or out-of-range text falls back to a random long.
			seed = Long.parseLong(seedInput.getText().toString());
		}
		catch (Exception e) {
			seed = random.nextLong();
		}
		intent.putExtra("net.lanbetix.hypermaze.seed", seed);
		// A ticked random box marks the seed as not known.
		intent.putExtra("net.lanbetix.hypermaze.known", !seedRandom.isChecked());
		// Only the visible axes are sent.
		int[] size = new int[numDims.getValue()];
		for (int i=0; i < size.length; i++) {
			size[i] = sizeDims[i].getValue();
		}
		intent.putExtra("net.lanbetix.hypermaze.size", size);
		intent.putExtra("net.lanbetix.hypermaze.camCount", getCamCount());
		intent.putExtra("net.lanbetix.hypermaze.ads", ((SoloActivity)getActivity()).isAdShown());
		intent.putExtra("mDontSignIn", getActivity().getIntent().getBooleanExtra("mDontSignIn", false));
		
		com.google.android.gms.analytics.Tracker tracker =
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("YOUR_ANALYTICS_TRACKING_ID");
		tracker.setScreenName("Solo Advanced");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Activity").setAction("click").setLabel("dimensions").setValue(size.length).build());
		
		startActivity(intent);
	}
	
	void updateSizeDisplay()
	{
		int productInt = computeCellCount();
		// Now display the computed strings.
		sizeTotal.setText(Integer.toString(productInt));
		// Side of a square with the same cell count: 81 cells gives 9.0.
		double equiv = Math.sqrt(productInt);
		sizeEquivText.setText(String.format("%.1f", equiv));
		// Beyond 3 axes the count is weighted by axes minus 2. Four axes of size 3 give 81 cells
		// and a difficulty of 162.
		int diff = numDims.getValue() > 3 ? (numDims.getValue() - 2) * productInt : productInt;
		difficultyText.setText(Integer.toString(diff));
		
		// Colours change only when the enabled state flips. Red marks a total over getMaxCells().
		boolean isEnabled = productInt <= sizeLimits.getMaxCells();
		if (startButton.isEnabled() != isEnabled) {
			startButton.setEnabled(isEnabled);
			sizeTotalLabel.setTextColor(isEnabled ? defaultTextColors : ColorStateList.valueOf(Color.RED));
			sizeTotal.setTextColor(isEnabled ? defaultTextColors : ColorStateList.valueOf(Color.RED));
		}
	}
	
	int computeCellCount()
	{
		// Product of the visible axes only: sizes 4, 3, 3 give 36.
		int productInt = 1;
		final int numDimsInt = numDims.getValue();
		for (int i = 0; i < numDimsInt; i++) {
			productInt *= sizeDims[i].getValue();
		}
		return productInt;
	}
	
	int getCamCount()
	{
		// The host must be a SoloActivity.
		SoloActivity activity = (SoloActivity)getActivity();
		return activity.getCamCount(camCountGroup);
	}
	
	// Called when the user clicks to confirm the seed management warning.
	public void acceptSeedWarning() {
		// Set before unticking, because SeedRandomListener checks this flag when the box changes.
		seedWarningAccepted = true;
		seedRandom.setChecked(false);
	}
	
}
