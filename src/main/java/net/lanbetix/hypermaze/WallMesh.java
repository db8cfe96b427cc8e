/*
 * Holds one set of wall triangles: an index buffer, texture coordinates, a normal offset, a
 * texture id and a color taken from a Wall, or black when there is none. draw relies on the layer
 * having already bound the position attribute and matrices; it sets the per-mesh uniforms, binds
 * the texture on textureUnit and draws indexCount indices. refreshTexture and refreshColor reload
 * the Wall data from Walls.
 */
package net.lanbetix.hypermaze;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class WallMesh {
    final Maze maze;

    ShortBuffer indexBuffer;
    FloatBuffer texCoordBuffer;

    float[] offset;
    float[] worldOffset;
    float[] color;

    protected final int texCoordSize = 2;

    Wall textureSource;

    int textureId; //getTexture()
    int textureUnit;

    int indexCount;

    public WallMesh(Maze maze, Wall texture, short[] drawOrder, float[] offset, float[] uvBuffer) {
        this.maze = maze;
        // w is 0, so multiplyMV applies the model-view's rotation and scale but not its
        // translation.
        this.offset = new float[]{0, 0, 0, 0};
        this.worldOffset = new float[]{0, 0, 0, 0};

        textureSource = texture;

        indexCount = drawOrder.length;

        // Two bytes per short, in native order for GL.
        ByteBuffer indexBytes = ByteBuffer.allocateDirect(drawOrder.length * 2);
        indexBytes.order(ByteOrder.nativeOrder());

        indexBuffer = indexBytes.asShortBuffer();
        indexBuffer.put(drawOrder);
        indexBuffer.position(0);

        this.offset[0] = offset[0];
        this.offset[1] = offset[1];
        this.offset[2] = offset[2];

        texCoordBuffer = ByteBuffer.allocateDirect(uvBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(uvBuffer).position(0);

        if (textureSource != null) {
            textureId = textureSource.getTexture();
            textureUnit = 0;

            // use texture colors
            color = textureSource.getColors();
        } else {
            // draw each wall in black
            color = new float[]{0, 0, 0, 1};
        }
    }

    public void draw(float[] mvMatrix, int mvNormalLocation, int textureLocation,
                     int texCoordLocation, int colorLocation, int normalLocation) {
        // The eye-space normal goes to u_MVNormal and the model-space one to u_Normal; only the
        // first three components are sent.
        Matrix.multiplyMV(worldOffset, 0, mvMatrix, 0, offset, 0); // eye space offset
        GLES20.glUniform3fv(mvNormalLocation, 1, worldOffset, 0);
        GLES20.glUniform3fv(normalLocation, 1, offset, 0);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, textureUnit);

        // Rewound on each draw since GL reads from the buffer's current position.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, texCoordSize, GLES20.GL_FLOAT, false,
                0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

         // Draw the mesh.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT,
                indexBuffer);

        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    public void refreshTexture() {
        if (textureSource != null) {
            // Walls.load makes new Wall objects for a new GL context, so look this one up again
            textureSource = Walls.getInstance().getWall(textureSource.axis, textureSource.positive);
            textureId = textureSource.getTexture();
        }
    }

    public void refreshColor() {
        // Without a texture the black color from the constructor stays.
        if (textureSource != null) {
            color = textureSource.getColors();
        }
    }
}
