/*
 * Supplies the fixed content of four tutorials from parallel static tables through one shared
 * instance. Per-tutorial values are read by tutorialIx alone, and per-step values (text, required
 * and allowed input bits, auto-advance flag) by tutorialIx and then textIx. After class loading
 * the class itself writes to nothing, so each result depends only on the indexes passed in. Any
 * index outside a table throws ArrayIndexOutOfBoundsException.
 */
package net.lanbetix.hypermaze;

/*
 * TutorialData - description of Tutorial steps and related data.
 */
public final class TutorialData {
	/**
	 * Every per-tutorial array from here to cameraOrientations has one entry per tutorial and is indexed by the
	 * same tutorialIx, 0 to 3. Adding a tutorial means adding an entry to each, or lookups past
	 * the shortest array throw.
	 */
	private static final String[] titles = {
		"Moving Around",
		"Cameras & Instruments",
		"Slices",
		"Four Dimensions"
	};

	/**
	 * descriptions[i] is the subtitle shown with titles[i], so index 3 pairs "Four Dimensions"
	 * with "Finally: the fourth dimension!".
	 */
	private static final String[] descriptions = {
		"Moving and turning your vehicle",
		"Multiple cameras, Head-Up Display and instrument panel",
		"Doing a maze with more dimensions than one camera can display",
		"Finally: the fourth dimension!"
	};

	/**
	 * Each row holds one size per maze dimension: tutorials 0 to 2 are rank 3 with 3*2*2 = 12
	 * positions, and tutorial 3 is rank 4 with 2*2*2*2 = 16.
	 */
	private static final int[][] dimensions = {
		{3,2,2},
		{3,2,2},
		{3,2,2},
		{2,2,2,2},
	};

	/**
	 * The ids do not follow index order, so getId(1) is 12 and getId(2) is 2; code must look an id
	 * up rather than derive it from tutorialIx.
	 */
	private static final long[] ids = {1L,12L,2L,16L};

	/**
	 * Camera counts are separate from text counts; tutorial 1 has 2 cameras but 20 texts.
	 */
	private static final int[] cameraCounts = {
		1, 2, 2, 2
	};

	/**
	 * Only tutorial 2 is false here, and it is also the only cameraOrientations entry built with
	 * Orientation(2) rather than Orientation(3).
	 */
	private static final boolean[] threeAxisCameras = {
		true, true, false, true
	};

	/**
	 * Holds the same values as threeAxisCameras, but isVisible reads it separately, so editing one
	 * table leaves the other unchanged; tutorial 2 is the entry marked false.
	 */
	private static final boolean[] visibleFlags = {
		true, true, false, true
	};

	/**
	 * Entry 0 is null, so getCameraOrientation(0) returns null and callers must allow for it. The instance
	 * initialiser below touches entries 1 to 3 only. It runs when instance is constructed, and
	 * cameraOrientations is already set by then because static fields initialise in textual order. Every new
	 * TutorialData would rerun it, and the private constructor keeps that to the single instance.
	 */
	private static final Orientation[] cameraOrientations = {
		null,
		new Orientation(3),
		new Orientation(2),
		new Orientation(3)
	};
		{
		(cameraOrientations[1].axes[0]).pos = false;
		(cameraOrientations[1].axes[1]).pos = false;
		(cameraOrientations[2].axes[1]).dim = 2;
		(cameraOrientations[3].axes[2]).dim = 2;
	}

	/**
	 * Row lengths 8, 20, 18 and 12 fix the number of steps in each tutorial. The strings are
	 * joined with + at compile time and carry inline bold and italic tags plus Unicode escapes for
	 * typographic punctuation, so they are markup rather than plain text.
	 */
	private static final String[][] texts = {
		{ // 0
			"Welcome to the Hypermaze tutorial! This instruction box can be minimised" + 
			" by touching its DOWN button, then restored by touching the UP button that will appear below. Try it now\u2026",
			"Genius! When you complete a simple tutorial step, the tutorial will go to the next step" +
			" automatically. In other cases, you can go to the next step by touching the RIGHT button. Do that now\u2026",
			"If you need additional explanation, try the <b>Help</b> section (available from the home screen)." +
			" But now, let\u2019s get moving!",
			"To rotate your ship, swipe from the centre, sides, top or bottom of the maze image." + 
			" You can even do rolls! Try some rotating now. Press the RIGHT button when you\u2019ve got" +
			" the hang of it.",
			"To move forward, touch the centre of the maze image. Since you can\u2019t move through walls," +
			" you might have to rotate until you can move forward. Try some moves now\u2026",
			"If you purchase the <i>manoeuvrability</i> extra, you can move sideways, up and down by touching near" +
			" the edges of the maze image. Touching a corner will move backwards. Try it!",
			"Now that you know how to get around, escape from this maze!",
			"Congratulations! You\u2019ve completed the first tutorial. In the next one," +
			" you\u2019ll learn about using two or more views of the maze, as well as other on-screen info."
		},
		{ // 1
			"In the previous tutorial, you only saw one view of the maze. Now you can see two. They look" +
			" different because the images are from cameras pointing in different directions.",
			"The camera providing the upper image is pointing straight ahead, but the camera providing" +
			" the lower image is pointing behind you, like a reversing camera.",
			"You can check this by comparing the labels on the maze walls. The upper camera is pointing in" +
			" the +x direction, while the lower camera is pointing at -x. The walls to the left and right are" +
			" also reversed.",
			"You can move and rotate your ship by touching and swiping on either camera image. You\u2019ll" +
			" see both images change as you move. Try it!",
			"Hypermaze will initialise cameras to show as many different directions as possible, but" +
			" you can reorient each camera to suit yourself. To do so, long-touch on a camera image," + 
			" then touch <b>Rotate by gesture: Multi</b>\u2026",
			"Now, swipe on a camera image. Only that image will change. The camera is swivelling on" +
			" the ship, but the ship isn\u2019t moving in the maze.",
			"When you\u2019re comfortable with swivelling cameras, deselect <b>Rotate by gesture: Multi</b>." +
			" Note that you can also <b>Rotate by gesture: Once</b>.",
			"It\u2019s easy to get confused about which camera is pointing in which direction." +
			" The <i>Head-Up Display</i> (HUD), those white labels on the cameras, can help\u2026",
			"By default, the HUD shows the ship axes (dimensions) that each camera is aligned with." +
			" The centre label says what direction the camera is pointing in, and the labels on the" +
			" edges say which directions go left/right/up/down.",
			"It\u2019s helpful if you think of +x as straight ahead. If you rotate the ship, the HUD" + 
			" labels won\u2019t change because the cameras aren\u2019t rotating on the ship. Try it\u2026",
			"Instead of seeing how the cameras are oriented relative to your ship, you might want to" +
			" see how your ship is oriented relative to the maze. To make the HUD <i>maze-based</i>," +
			" long-touch a camera and untick <b>Ship-based HUD</b>\u2026",
			"Now the HUD labels show which <i>maze</i> dimensions each camera is aligned with. If you" +
			" rotate the ship now, you\u2019ll see the labels on both cameras change. Take a look\u2026",
			"In this mode, the HUD labels also tell you your position in each of the visible dimensions;" +
			" <i>eg</i>, <b>+y:2</b> indicates a co-ordinate of 2 in the y direction. Move around and" +
			" watch the co-ordinates change\u2026",
			"The HUD shows two other stats: the number at the top left is a count of how many times" +
			" you\u2019ve visited your current location, and the number at the top right is how many moves" +
			" you\u2019ve made. Move around and see how they change.",
			"The strip at the bottom of the screen is the instrument panel. <b>Pos</b> gives your" +
			" position as a list of co-ordinates (x,y,z,<i>etc</i>). Move around and compare it to the HUD" +
			" values\u2026",
			"<b>Hdg</b> gives your ship\u2019s heading in terms of the maze dimension corresponding" +
			" to each of the ship\u2019s axes (x,y,z,<i>etc</i>). <b><i>Huh??</i></b>",
			"For example, <b>+y,-x,+z</b> means that the ship\u2019s x axis is pointing in the maze\u2019s" +
			" +y direction, ship y is pointing in maze -x, and ship z is pointing in maze +z. Rotate around and try to" +
			" sus it\u2026",
			"The last two instrument panel items are the location visit count (<b>Vis</b>)" +
			" and move count (<b>Mov</b>). These are the same as the values at the top left and right" +
			" of the HUD.",
			"Now use your navigational skills to get out of this maze!",
			"Well done! In the next tutorial, you\u2019ll find out how to get around" +
			" in a maze when any one camera can\u2019t show all of the dimensions."
		},
		{ // 2
			"The HUD is showing which maze axes (dimensions) each camera is aligned with. The centre" +
			" label says what direction the camera is pointing in, and the labels on the edges say" +
			" which directions go left/right/up/down.",
			"Once again, you\u2019re in a 3D maze, but now each camera is only showing you two of" +
			" the three dimensions. Neither camera is showing any walls or passages going up or down." +
			" What\u2019s the point of this exercise?",
			"Later, when you\u2019re in a 4D maze, no camera will display more than three dimensions," +
			" so you need to get used to using cameras that don\u2019t show the full picture." +
			" This is easier in 3D than 4D, because you can visualise 3D.",
			"If you look at maze walls or HUD, you\u2019ll see that the upper camera is showing" +
			" the x and y dimensions, and the lower camera is showing x and z. So, between them," +
			" you can see all three dimensions.",
			"What\u2019s weird is that the bottom camera is showing z going sideways rather than" +
			" up/down. It has to be this way because, if you lived in a 2D world," +
			" there <i>is</i> no up/down.",
			"It also seems strange that the cameras are showing different dimensions going sideways" +
			" (y and z). In the lower camera, you can think of z as going in an \u2018alternative sideways\u2019" +
			" direction.",
			"Let\u2019s mess with it. Move in the +z direction by touching the left side of the" +
			" lower camera, and watch what happens to the upper camera\u2026",
			"The upper camera image faded from one 2D image to another one. Move in the -z and +z" +
			" directions a few times (by touching the sides of the lower camera), and verify that" +
			" the upper camera swaps between two 2D layouts.",
			"What\u2019s going on? You can think of the xy plane as being a floor plan in a building," +
			" and z moves between floors in the building (like an elevator). So, when you change z," +
			" you see different floor plans.",
			"Similar things would happen if you changed x or y. If you changed x, you\u2019d see a" +
			" different yz slice of the maze. If you changed y, you\u2019d see a different xz slice" +
			" of the maze.",
			"Okay, what about rotations? Currently, both cameras are looking in the same direction" +
			" (+x). If we change that to +y by swiping sideways on the upper camera, the lower camera" +
			" should also change to +y. Try it.",
			"Note that the dimension being displayed in the lower camera\u2019s sideways direction" +
			" (<i>ie</i>, z) didn\u2019t change. That\u2019s because we rotated in the xy plane," +
			" which doesn\u2019t affect other dimensions. Verify for yourself.",
			"There\u2019s one more trick to navigating in more dimensions than you can see in any" +
			" one camera. You know how to swivel individual cameras, but how do you get a camera to" +
			" show a dimension it\u2019s not currently showing?",
			"For example, the lower camera is currently aligned with the ship\u2019s x and z dimensions." +
			" Verify this by changing the HUD to <i>ship-based</i> instead of <i>maze-based</i>" +
			" (tip: long-touch a camera).",
			"What if we want the lower camera to point along the ship\u2019s <b>y</b> and z dimensions," +
			" instead of <b>x</b> and z? No amount of camera-swivelling could do this, because" +
			" you\u2019d only be swivelling in the xz plane.",
			"Long-touch near the HUD label you want to change; <i>ie</i>, the lower camera\u2019s +x" +
			" or -x label. Then, in the <b>Change axis to</b> box, touch the <b>Ship y</b> button.",
			"That\u2019s it! You now know all you need to know to get around in more dimensions than" + 
			" any one camera can show you. So what are you waiting for? Get out of this maze!",
			"Woo hoo! Compared to this tutorial, the next one is easy \u2014 even though you finally" +
			" get to meet the fourth dimension!"
		},
		{ // 3
			"Here you are in a 4D maze. The cameras are displaying the same three dimensions (x,y,z)." +
			" You seem to be trapped! There\u2019s no direction in which you can move, so no way to the" +
			" exit. Look around and see for yourself.",
			"There actually <i>is</i> a corridor, but you can\u2019t see it. That\u2019s because it heads" +
			" in the fourth dimension (called <i>w</i>), but neither of your cameras is showing the w" +
			" dimension.",
			"Let\u2019s rectify that. Change the lower camera so that its up/down direction aligns" +
			" with the ship\u2019s w dimension, instead of z: long-touch near the <b>+z</b> or <b>-z</b>" +
			" HUD label on the lower camera, then touch <b>Ship w</b>.",
			"Right, there\u2019s the corridor, going downwards in the lower camera. Note that the upper" +
			" and lower cameras are now showing different dimensions in their up/down directions, so" +
			" you can think of w as an \u2018alternative up/down\u2019.",
			"Move down and up in the w dimension (by touching near the bottom, then the top, of the" +
			" lower camera). See what happens to the upper camera image.",
			"The upper image seemed to change from one 3D maze to a different 3D maze. This is like" +
			" the last tutorial, when you moved in z and saw different xy \u2018slices\u2019. But now," +
			" you\u2019re seeing 3D (xyz) slices.",
			"There\u2019s nothing special about w. It\u2019s just another dimension. If you had a camera" +
			" displaying xzw and then moved in y, you\u2019d see different xzw slices.",
			"What about rotations? Rotations effectively exchange one dimension with another. If you" +
			" rotate between x and y, both cameras will show the rotation because both are displaying" +
			" x and y. Try it.",
			"Things change if a camera isn\u2019t displaying both of the rotation dimensions." +
			" For example, if you do an xz rotation using the upper camera, the lower camera can't" +
			" show it as a rotation because it isn't displaying z.",
			"Instead, the lower camera will transition from showing x to showing z in its place" +
			" (as does the upper camera). Use the upper camera to do an xz rotation now, and watch.",
			"That\u2019s it! You\u2019re now fully qualified to navigate in four dimensions." + 
			" To prove it, get out of this maze.",
			"Easy, eh? The same principles apply in five or more dimensions \u2014 and you get" + 
			" much higher scores from solving higher-dimensional mazes. Enjoy playing Hypermaze!"
		},
	};

	/**
	 * Holds one value per text, indexed [tutorialIx][textIx] exactly like texts. A row shorter
	 * than its texts row makes getAllowedInputs throw for the last texts.
	 */
	private static final long[][] allowedInputs = {
		{ // 0
			0L,0L,
			0L,
			16L,
			20L,
			24L,
			60L,
			0L
		},
		{ // 1
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			32L,
			0L
		},
		{ // 2
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			32L,
			0L
		},
		{ // 3
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			32L,
			0L
		},
	};

	/**
	 * Same shape as allowedInputs and texts, with values independent of allowedInputs. When texts are inserted or
	 * reordered, each value must move with the text it belongs to.
	 */
	private static final long[][] requiredInputs = {
		{ // 0
			1L,
			0L,
			0L,
			16L,
			4L,
			8L,
			32L,
			0L
		},
		{ // 1
			0L,
			0L,
			0L,
			18L,
			256L,
			64L,
			512L,
			0L,
			0L,
			16L,
			2048L,
			16L,
			2L,
			2L,
			2L,
			0L,
			16L,
			0L,
			32L,
			0L
		},
		{ // 2
			0L,
			0L,
			0L,
			0L,
			0L,
			0L,
			2L,
			2L,
			0L,
			0L,
			16L,
			16L,
			0L,
			1024L,
			0L,
			4096L,
			32L,
			0L
		},
		{ // 3
			16L,
			0L,
			4096L,
			0L,
			8L,
			0L,
			0L,
			16L,
			0L,
			16L,
			32L,
			0L
		},
	};

	/**
	 * Same shape as texts. isAutoAdvance reads it by [tutorialIx][textIx], so inserting a text means
	 * inserting a flag at the same position here and in both bits tables.
	 */
	private static final boolean[][] autoAdvance = {
		{true,false,false,false,false,false,true,false},
		{false,false,false,false,true,false,true,false,false,false,true,false,false,false,false,false,false,false,true,false},
		{false,false,false,false,false,false,false,false,false,false,false,false,false,true,false,true,true,false},
		{false,false,true,false,false,false,false,false,false,false,true,false},
	};

	/**
	 * Built eagerly when the class initialises, which the JVM does once under its own lock, so the
	 * object exists before any getInstance call can return.
	 */
	static TutorialData instance = new TutorialData();

	/**
	 * Only the instance initialiser does work here; the object has no fields of its own, since all
	 * data lives in the static tables.
	 */
	private TutorialData() {
	}

	/**
	 * The lock guards only a single field read; class initialisation has already created instance
	 * before this method can run, so no lazy creation happens here.
	 */
	public static synchronized TutorialData getInstance() {
		return instance;
	}
	
	/**
	 * Always throws, so copying cannot produce a second object; the override also makes clone
	 * public instead of protected.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The class does not implement Cloneable, so Object.clone would refuse as well; throwing
		// here makes that explicit for every caller.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Returns the static array itself, not a copy, so writing into it changes the titles every
	 * later caller sees.
	 */
	public String[] getTitles() {
		return titles;
	}

	/**
	 * Throws for tutorialIx outside 0 to 3, as every per-tutorial getter here does, because each
	 * of those tables has exactly four entries.
	 */
	public String getTitle(int tutorialIx) {
		return titles[tutorialIx];
	}

	/**
	 * Also the shared static array; index i lines up with getTitles()[i] and with every
	 * tutorialIx-based getter.
	 */
	public String[] getDescriptions() {
		return descriptions;
	}
	
	/**
	 * Returns the stored row itself, for example {2,2,2,2} for tutorial 3, so a caller that writes
	 * into it changes the maze size for all later calls.
	 */
	public int[] getDimensions(int tutorialIx) {
		return dimensions[tutorialIx];
	}

	/**
	 * The id comes straight from the table and is unrelated to tutorialIx itself, for example 16
	 * for tutorial 3.
	 */
	public long getId(int tutorialIx) {
		return ids[tutorialIx];
	}

	/**
	 * Tutorial 0 alone has 1 camera; tutorials 1 to 3 have 2.
	 */
	public int getCameraCount(int tutorialIx) {
		return cameraCounts[tutorialIx];
	}

	public boolean hasThreeAxisCameras(int tutorialIx) {
		return threeAxisCameras[tutorialIx];
	}

	public boolean isVisible(int tutorialIx) {
		return visibleFlags[tutorialIx];
	}

	/**
	 * Valid steps run from 0 to this count minus 1, and every per-step getter below shares that
	 * range, so tutorial 2 accepts textIx 0 to 17.
	 */
	public int getTextCount(int tutorialIx) {
		return texts[tutorialIx].length;
	}
	
	/**
	 * Returns a copy, which the caller may change; null for tutorial 0.
	 */
	public Orientation getCameraOrientation(int tutorialIx) {
		// The null test must come before copy(), since entry 0 holds no orientation and calling
		// copy() on it would throw a NullPointerException.
		return cameraOrientations[tutorialIx] == null ? null : cameraOrientations[tutorialIx].copy();
	}

	/**
	 * Both indexes are checked separately: a valid tutorialIx with textIx past its row still
	 * throws, and getText(0, 7) is the closing text of tutorial 0.
	 */
	public String getText(int tutorialIx, int textIx) {
		return texts[tutorialIx][textIx];
	}

	/**
	 * stepIx is the same index as textIx in getText. The values are powers of two or their sums,
	 * for example 18 = 16 + 2 for tutorial 1 step 3. In every tutorial the second-to-last step
	 * requires 32 and the last step requires 0.
	 */
	public long getRequiredInputs(int tutorialIx, int stepIx) {
		return requiredInputs[tutorialIx][stepIx];
	}

	/**
	 * Read the same way as getRequiredInputs, but from an independent table; for example
	 * getAllowedInputs(0, 6) is 60 = 32 + 16 + 8 + 4, while its required value is 32. The last
	 * step of every tutorial allows 0.
	 */
	public long getAllowedInputs(int tutorialIx, int stepIx) {
		return allowedInputs[tutorialIx][stepIx];
	}

	/**
	 * In all four tutorials the second-to-last step is true and the last is false; tutorial 0 also
	 * starts true at step 0, where requiredInputs holds 1.
	 */
	public boolean isAutoAdvance(int tutorialIx, int textIx) {
		return autoAdvance[tutorialIx][textIx];
	}
}
