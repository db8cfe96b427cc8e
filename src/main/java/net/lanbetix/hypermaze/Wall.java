/*
 * One face of the maze, chosen by dimension and side, with its label, color and GL texture. The
 * constructor picks the texture: a wall picture file when pictures are enabled and either the axis
 * is 0 or pictures are purchased, otherwise the given resource. The getters then choose between
 * the wall's own look and the owner's plain look, according to the static flags in Walls.
 */
package net.lanbetix.hypermaze;

public class Wall
{
	public Wall(Walls parent, int dim, boolean pos, float[] color, int textureResource)
	{
		owner = parent;

		texture = 0;

		axis = dim;
		positive = pos;
		// For example, dim 3 with pos true gives the label "+w".
		label = new StringBuilder().append(pos ? "+" : "-").append(Walls.axisLabels[dim]).toString();
		colors = color;
		//  load wall picture if enabled, and either this is the x axis or wall pictures have been purchased
		if (Walls.wallPicsEnabled && (axis == 0 || Walls.wallPicsPurchased))
		{
			texture = TextureLoader.loadTextureFile(new StringBuilder().append(Walls.axisLabels[axis]).append(positive ? "m" : "p").toString());
			// A texture id of 0 means the picture did not load.
			usesWallPic = texture != 0;
		}
		//  if the picture didn't load for some reason, use the resource supplied
		if (texture == 0)
			texture = TextureLoader.loadTextureResource(textureResource);
	}
	
	/**
	 * A wall showing a picture always returns the owner's defaultColor; other walls return their
	 * own color only while useWallColors is set.
	 */
	public float[] getColors() { return (Walls.useWallColors && !usesWallPic) ? colors : owner.defaultColor; }
	/**
	 * A pictured wall always keeps its picture; other walls show their labelled texture only while
	 * useWallLabels is set.
	 */
	public int getTexture() { return (Walls.useWallLabels || usesWallPic) ? texture : owner.plainTexture; }

	@Override
	public String toString() { return label; }

	int axis;
	boolean positive;
	String label;

	final Walls owner;
	int texture;
	boolean usesWallPic;
	float[] colors;
}
