package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Edits one custom picture per direction and sign. The pictures are stored as PNG files, with
 * their source URIs kept in preferences.
 */
public class PicturesActivity extends Activity
{
	MazeRenderer gameSession;
	
	// ImageButtons with tags equivalent to indices
	PictureEntry[][] slots;
	
	ImageButton pendingButton; // Holds a reference between button press and picture pick
	
	float cellSize;
	CheckBox bevelCheck;
	CheckBox labelCheck;
	ScrollView contentScroll;
	ProgressBar progressBar;
	ProgressBar progressCircle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictures);

		// Add a back arrow to go to the parent activity in the action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Set up the contents
		TableLayout table = (TableLayout) findViewById(R.id.tableLayout);
		table.setColumnShrinkable(1, true);
		table.setColumnStretchable(1, true);
		table.setColumnShrinkable(2, true);
		table.setColumnStretchable(2, true);

		SharedPreferences activityData = getPreferences(Context.MODE_PRIVATE);

		// Load the saved picture URIs from storage, one list per sign
		String[][] savedUriStrs = {
				activityData.getString("picUrisPos", " ").split("\\|"),
				activityData.getString("picUrisNeg", " ").split("\\|"),
		};

		// Indexed [dirVal][sign], where sign 0 is positive (the "p" file) and 1 is negative (the
		// "m" file).
		slots = new PictureEntry[7][2];
		BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
		bitmapOpts.inScaled = false; // Don't scale up for the display

		// Populate the table rows and keep track of the buttons
		for(int dirVal = 0; dirVal < 7; dirVal++)
		{
			TableRow row = new TableRow(this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView label = new TextView(this);
			label.setText(Walls.axisLabels[dirVal]);
			label.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			label.setGravity(Gravity.CENTER);
			label.setPadding(10, 0, 0, 0);
			row.addView(label);

			// Columns start at 1 because column 0 holds the label. These are the columns made
			// shrinkable and stretchable above.
			for(int polarity = 1; polarity <= 2; polarity++) 
			{
				ImageButton button = new ImageButton(this);
				Uri uri = parsePictureUri(savedUriStrs, dirVal, polarity - 1);
				slots[dirVal][polarity - 1] = new PictureEntry(this, button, uri);
				Point coords = new Point(dirVal, polarity - 1);
				button.setTag(coords);
				String pictureFile = pictureFileAt(coords);
				Bitmap image = BitmapFactory.decodeFile(pictureFile, bitmapOpts);

				// A missing file decodes to null. Such a slot shows the wall picture and gets no
				// reset menu.
				if(null != image)
				{
					button.setImageBitmap(image);
					registerForContextMenu(button);
				}
				else
				{
					button.setImageResource(R.drawable.wall);
				}
				
				button.setAdjustViewBounds(true);
				button.setScaleType(ImageView.ScaleType.FIT_CENTER);
				button.setOnClickListener(new PicturesClickListener(this));
				row.addView(button, polarity);
			}

			table.addView(row);
		}

		computeCellSize();

		gameSession = MazeRenderer.getInstance();
		
		bevelCheck = (CheckBox)findViewById(R.id.bevelEdit);
		bevelCheck.setChecked(activityData.getBoolean("customBevel", true));
		
		labelCheck = (CheckBox)findViewById(R.id.labelEdit);
		labelCheck.setChecked(activityData.getBoolean("customLabel", false));
		
		contentScroll = (ScrollView)findViewById(R.id.content);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressCircle = (ProgressBar)findViewById(R.id.progressCircle);
	}

	// Helper for onCreate
	Uri parsePictureUri(String[][] savedUriStrs, int dirVal, int polarity) 
	{
		// Short lists are allowed. The default " " splits into a single entry, so directions 1 to
		// 6 get null.
		if(dirVal < savedUriStrs[polarity].length)
		{
			String uriStr = savedUriStrs[polarity][dirVal];
			return !uriStr.equals(" ") ? Uri.parse(uriStr) : null;
		}

		return null;
	}
	
	@Override
	protected void onStop()
	{
		// Save the slots from this activity
		String savedUriStrs[] = new String[2];

		// Convert the URIs to strings for saving
		for(int p = 0; p <= 1; p++) 
		{
			savedUriStrs[p] = "";
			for(int i = 0; i < 7; i++)
			{
				if(i > 0) 
				{
					savedUriStrs[p] += "|";
				}
	
				Uri slotUri = slots[i][p].uri;
				savedUriStrs[p] += (null != slotUri) ? slotUri : " ";
			}
		}

		// Save the URIs
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor activityData = settings.edit();
		activityData.putString("picUrisPos", savedUriStrs[0]);
		activityData.putString("picUrisNeg", savedUriStrs[1]);
		activityData.putBoolean("customBevel", bevelCheck.isChecked());
		activityData.putBoolean("customLabel", labelCheck.isChecked());
		// commit writes synchronously, so the data is stored before the activity stops.
		activityData.commit(); 			

		super.onStop();
	}

	// The back button is ignored while the controls are disabled
	@Override
	public void onBackPressed() 
	{
		// Back is ignored while the controls are disabled.
		if(contentScroll.isEnabled())
		{
			super.onBackPressed();
		}
	}
	
	// Disables the controls to prevent modification when the user is not supposed to
	void setControlsEnabled(boolean isEnabled)
	{
		bevelCheck.setEnabled(isEnabled);
		labelCheck.setEnabled(isEnabled);
		// The scroll view's enabled state is the flag read by onBackPressed and onPictureClicked.
		contentScroll.setEnabled(isEnabled);
	}
	
	void computeCellSize() 
	{
		// Compute the maximum cell size based on the screen size
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Worked example: 1280 px at density 2.0 is 640 dp, which is at least 600, so 512 * 2 =
		// 1024 px. At 360 dp and density 3.0 it is 256 * 3 = 768 px.
		cellSize = size.x / metrics.density >= 600 ? 512 : 256;
		cellSize *= metrics.density;
	}
	
	void onPictureClicked(View button) 
	{
		// Prevent triggering of the file picker
		if(contentScroll.isEnabled())
		{
			// Check for prior purchase or free picture
			if(((Point)button.getTag()).x == 0 || gameSession.isOptionSet(8))
			{
				// Kept until onActivityResult, which uses the button's tag to find the slot.
				pendingButton = (ImageButton)button;
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpeg"});
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				startActivityForResult(intent, 9001);
			}
			else
			{
				DialogFragment cgFrag = new ConfirmDialogFragment();
				cgFrag.show(getFragmentManager(), "purchase");
			}
		}
	}
	
	// Inflates and initializes the context menu for long pressed views
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// This is the only item, so any selection in onContextItemSelected means reset.
		menu.add("Reset to default");
		pendingButton = (ImageButton)v;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The item has already been handled though, so return true
		super.onContextItemSelected(item);
		if(null != pendingButton)
		{
			resetPicture(pendingButton);
		}
		return true;
	}
	
	void resetPicture(ImageButton button)
	{
		// Make it the default picture by deleting the old file
		button.setImageResource(R.drawable.wall);
		Point coords = (Point)button.getTag();
		String pictureFile = pictureFileAt(coords);
		File victim = new File(pictureFile);
		// Removing the file is what makes the slot default again: onCreate falls back to the wall
		// picture when decoding fails.
		victim.delete();
		unregisterForContextMenu(button);
		// A null URI keeps the slot out of the saved list and out of bevel/label reprocessing.
		slots[coords.x][coords.y].uri = null;
		pendingButton = null;
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// The pick is applied only while the pressed button is still known.
		if(reqCode == 9001 && resCode == RESULT_OK && null != pendingButton)
		{
			// Handle the chosen image
			applyPicture(data.getData());
			pendingButton = null;
		}
	}
	
	void applyPicture(Uri chosenImageUri)
	{
		Point coords = (Point)pendingButton.getTag();
		int i = coords.x;
		int j = coords.y;
		
		// Remember the chosen picture for this slot
		slots[i][j].uri = chosenImageUri;
		
		// Trigger a replacement of the thumbnail, etc.
		PictureItem picItem = new PictureItem(this, slots[i][j], bevelCheck.isChecked(), labelCheck.isChecked());
		progressCircle.setVisibility(ProgressBar.VISIBLE);
		new PictureLoadTask(this).execute(picItem);
	}
	
	// Reprocesses every custom picture with the current bevel and label settings
	public void onBevelOrLabelClicked(View view)
	{
		ArrayList<PictureItem> picItems = new ArrayList<PictureItem>();
		
		for(int dirVal = 0; dirVal < 7; dirVal++)
		{
			for(int polarity = 0; polarity <= 1; polarity++)
			{
				if(null != slots[dirVal][polarity].uri)
				{
					PictureItem picItem = new PictureItem(this, slots[dirVal][polarity], bevelCheck.isChecked(), labelCheck.isChecked());
					picItems.add(picItem);
				}
			}
		}
		
		// toArray allocates a correctly sized array when given this empty one.
		PictureItem[] arr = new PictureItem[0];
		// Worked example: three custom pictures give a maximum of 4.
		progressBar.setMax(picItems.size() + 1);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		new PictureLoadTask(this).execute(picItems.toArray(arr));
	}
	
	// Convenience
	String pictureFileAt(Point slot) 
	{
		return pictureFileOf(slot.x, slot.y == 0);
	}

	// Given a direction and boolean to distinguish positive
	// from negative, returns the appropriate file name
	String pictureFileOf(int dirVal, boolean isPositive) 
	{
		// Worked example: slot (x, 0) maps to the direction name plus "p.png" in the files
		// directory, and (x, 1) to the name plus "m.png".
		String baseName = getFilesDir().getAbsolutePath() + "/"; // The files dir persists
		baseName += Walls.axisLabels[dirVal];
		baseName += isPositive ? "p" : "m"; // Plus or minus
		baseName += ".png";
		return baseName;
	}

	// Shows an error dialog with the given message
	void showError(String message)
	{
		DialogFragment dialog = new DetailsHost();
		Bundle args = new Bundle();
		args.putString("msg", message);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "error");
	}
}
