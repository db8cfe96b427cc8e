/*
 * Builds the preset solo screen and starts PlayActivity with a maze chosen from radio buttons. The
 * dimension and size buttons index a fixed table of axis sizes. The large size is refused without
 * purchased option 4. The seed is always random and marked unknown.
 */
package net.lanbetix.hypermaze;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Random;

// Main fragment when starting a normal solo maze.
public class SoloStandardFragment extends android.support.v4.app.Fragment
{
	RadioGroup camCountGroup;
	Button startButton;
	RadioButton mediumSizeButton;
	MazeRenderer purchases;

	// The system calls this to get the UI when it's time for the fragment
	// to draw its user interface for the first time. To draw a UI for your
	// fragment, you must return a View from this method that is the root of
	// your fragment's layout.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
		View view = inflater.inflate(R.layout.fragment_solo_standard, container, false);
		purchases = MazeRenderer.getInstance();
		camCountGroup = (RadioGroup)view.findViewById(R.id.camCountButtons);
		mediumSizeButton = (RadioButton)view.findViewById(R.id.stdSizeMedium);
		RadioButton largeSizeButton = (RadioButton)view.findViewById(R.id.stdSizeLarge);
		largeSizeButton.setOnClickListener(new PrimaryClickListener(this));
		startButton = (Button)view.findViewById(R.id.stdStartButton);
		startButton.setOnClickListener(new SecondaryClickListener(this));
		return view;
	}
	
	public void onLargeSizeClick(View view)
	{
		// Without option 4 the nag appears and the medium button is checked instead, so a large
		// size cannot stay selected.
		if (!purchases.isOptionSet(4))
		{
			new MazesNagDialogFragment().show(getFragmentManager(), "purchase");
			mediumSizeButton.setChecked(true);
		}
	}
	
	public void onStartClick(View view)
	{
		Intent intent = new Intent(getActivity(), PlayActivity.class);
		intent.putExtra("net.lanbetix.hypermaze.seed", new Random().nextLong());
		intent.putExtra("net.lanbetix.hypermaze.known", false);
		int size;
		int[] dims = null;
		// No checked dimension button means 2, and no checked size button means size 0 (small).
		int dimensions = 2;
		if (((RadioButton)getView().findViewById(R.id.stdDims3)).isChecked()) {
			dimensions = 3;
		}
		else if (((RadioButton)getView().findViewById(R.id.stdDims4)).isChecked()) {
			dimensions = 4;
		}
		if (((RadioButton)getView().findViewById(R.id.stdSizeMedium)).isChecked())
			size = 1;
		else if (((RadioButton)getView().findViewById(R.id.stdSizeLarge)).isChecked())
			size = 2;
		else
			size = 0;
		// Cell counts per entry: 2D gives 9, 36 and 100; 3D gives 18, 36 and 125; 4D gives 24, 54
		// and 192. dimensions is only ever 2, 3 or 4 here, and each size has an entry, so dims is
		// always set.
		switch (dimensions) {
		case 2 : // relatively easy mazes
			switch(size) {
			case 0 : dims = new int[] {3, 3}; break;
			case 1 : dims = new int[] {6, 6}; break;
			case 2 : dims = new int[] {10, 10}; break;
			} break;
		case 3 : // normal mazes
			switch(size) {
			case 0 : dims = new int[] {3, 3, 2}; break;
			case 1 : dims = new int[] {4, 3, 3}; break;
			case 2 : dims = new int[] {5, 5, 5}; break;
			} break;
		case 4 : // harder maze(s)
			switch(size) {
			case 0 : dims = new int[] {3, 2, 2, 2}; break;
			case 1 : dims = new int[] {3, 3, 3, 2}; break;
			case 2 : dims = new int[] {4, 4, 4, 3}; break;
			} break;
		default :
			break;
		}
		intent.putExtra("net.lanbetix.hypermaze.size", dims);
		SoloActivity activity = (SoloActivity)getActivity();
		// The host must be a SoloActivity; cam count and ad state come from it, and the incoming
		// no-sign-in flag is copied through, defaulting to false.
		intent.putExtra("net.lanbetix.hypermaze.camCount", activity.getCamCount(camCountGroup));
		intent.putExtra("net.lanbetix.hypermaze.ads", activity.isAdShown());
		intent.putExtra("mDontSignIn", activity.getIntent().getBooleanExtra("mDontSignIn", false));
		startActivity(intent);
	}
		
}
