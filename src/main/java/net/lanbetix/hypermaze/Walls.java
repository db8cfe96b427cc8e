/*
 * Process-wide singleton holding fourteen walls, two for each of seven dimensions, along with the
 * axis labels and display flags that Wall reads. load must run before getWall. It first reads the
 * wall-picture preference and purchase option into static flags, because each Wall constructor
 * reads those flags. It then loads the plain texture and builds every wall. The static helpers
 * format an Axis as a signed label.
 */
package net.lanbetix.hypermaze;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Walls
{
	//  singleton

	private Walls()
	{
		// [dim][0] holds the wall built with pos true and [dim][1] the one built with pos false;
		// getWall uses the same mapping.
		walls = new Wall[7][2];
		defaultColor = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
	}
	
	public static Walls getInstance() { return instance; }
	static Walls instance = new Walls();

	public void load(Context c)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		wallPicsEnabled = prefs.getBoolean("pref_wall_pics", true);
		// Must be set before the walls are built, because each Wall constructor checks it.
		wallPicsPurchased = MazeRenderer.getInstance().isOptionSet(8);
		
		plainTexture = TextureLoader.loadTextureResource(R.drawable.wall);
		
		walls[0][0] = new Wall(this, 0, true,  new float[] {0.3f, 1.0f, 0.3f, 1.0f}, R.drawable.wall_minus_x);
		walls[0][1] = new Wall(this, 0, false, new float[] {0.8f, 1.0f, 0.8f, 1.0f}, R.drawable.wall_plus_x);

		walls[1][0] = new Wall(this, 1, true,  new float[] {1.0f, 0.2f, 0.2f, 1.0f}, R.drawable.wall_minus_y);
		walls[1][1] = new Wall(this, 1, false, new float[] {1.0f, 0.8f, 0.8f, 1.0f}, R.drawable.wall_plus_y);

		walls[2][0] = new Wall(this, 2, true,  new float[] {0.5f, 0.5f, 1.0f, 1.0f}, R.drawable.wall_minus_z);
		walls[2][1] = new Wall(this, 2, false, new float[] {0.8f, 0.8f, 1.0f, 1.0f}, R.drawable.wall_plus_z);

		walls[3][0] = new Wall(this, 3, true,  new float[] {0.5f, 0.5f, 0.0f, 1.0f}, R.drawable.wall_minus_w);
		walls[3][1] = new Wall(this, 3, false, new float[] {1.0f, 1.0f, 0.3f, 1.0f}, R.drawable.wall_plus_w);

		walls[4][0] = new Wall(this, 4, true,  new float[] {0.5f, 0.5f, 0.5f, 1.0f}, R.drawable.wall_minus_v);
		walls[4][1] = new Wall(this, 4, false, new float[] {1.0f, 1.0f, 1.0f, 1.0f}, R.drawable.wall_plus_v);

		walls[5][0] = new Wall(this, 5, true,  new float[] {0.5f, 0.0f, 0.5f, 1.0f}, R.drawable.wall_minus_u);
		walls[5][1] = new Wall(this, 5, false, new float[] {1.0f, 0.3f, 1.0f, 1.0f}, R.drawable.wall_plus_u);

		walls[6][0] = new Wall(this, 6, true,  new float[] {0.0f, 0.5f, 0.5f, 1.0f}, R.drawable.wall_minus_t);
		walls[6][1] = new Wall(this, 6, false, new float[] {0.3f, 1.0f, 1.0f, 1.0f}, R.drawable.wall_plus_t);
	}
	
	public Wall getWall(int dim, boolean pos)
	{
		// dim must be 0 to 6, or the array access throws. Entries stay null until load has run.
		return walls[dim][pos ? 0 : 1];
	}

	//  shared data

	static String[] axisLabels = new String[] { "x", "y", "z", "w", "v", "u", "t" };

	/**
	 * Read on every getColors and getTexture call, so a change takes effect without calling load
	 * again.
	 */
	public static boolean useWallLabels = false;
	public static boolean useWallColors = false;
	/**
	 * Read only while the walls are built in load, so a change needs another load.
	 */
	public static boolean wallPicsEnabled = false;
	public static boolean wallPicsPurchased = false;

	//  package-private data

	float[] defaultColor;
	int plainTexture;
	Wall[][] walls;
	
	//  public static utilities
	
	public static String signedAxisName(Axis axis) { return (axis.pos ? "+" : "-") + axisLabels[axis.dim]; }
	/**
	 * For example, an Axis with pos true and dim 3 gives "+w" from signedAxisName and "-w" from
	 * oppositeAxisName.
	 */
	public static String oppositeAxisName(Axis axis) { return (axis.pos ? "-" : "+") + axisLabels[axis.dim]; }
}
