/*
 * Base for a drawable slice of the maze. origin holds a fixed index on each axis, with -1 on the
 * axes the orientation spans, and matches tests a position and orientation against it. Cameras
 * register as listeners and get onSliceLoaded with this layer once attached, or null when
 * detached. A builder fills vertexBuffer and meshes; draw binds the position attribute and matrix
 * uniforms once, then lets each WallMesh set its own texture, color and normal before drawing.
 */
package net.lanbetix.hypermaze;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

abstract class MazeLayer {
    /**
     * Byte stride of one vertex: three floats of four bytes.
     */
    protected final int stride = 12;

    int row, col;
    final Maze maze;

    WallMesh[][] meshes;

    ArrayList<Listener> listeners;
    protected FloatBuffer vertexBuffer;
    int[] origin;
    boolean attached;
    int[] dims = new int[3];
    Orientation2 orientation;
    protected int mvpLocation;
    protected int mvLocation;
    protected int mvNormalLocation;
    protected int normalLocation;
    protected int colorLocation;
    protected int posLocation;
    protected int textureLocation;
    protected int texCoordLocation;

    public MazeLayer(Maze maze, MazeCamera camera, long time, int[] fixed, Orientation2 orientation) {
        this.maze = maze;
        listeners = new ArrayList<>();
        attached = false;

        listeners.add(new Listener(this, camera, time));
        // fixed is stored by reference, so the -1 writes below also change the caller's array.
        this.origin = fixed;

        for (Axis axis : orientation.axes) {
            this.origin[axis.dim] = -1;
        }

        this.orientation = orientation;
    }

    public boolean matches(int[] pos, Orientation2 o) {
        for (int i = 0; i < pos.length; i++) {
            // An axis with origin -1 matches any position; a fixed axis must equal pos exactly.
            if (origin[i] >= 0 && origin[i] != pos[i]) {
                return false;
            }
        }

        return orientation.equals(o);
    }

    public Orientation2 getOrientation(){
        return orientation;
    }

    public void addListener(MazeCamera camera, long time) {
        listeners.add(new Listener(this, camera, time));

        // A camera added after attachment is told at once; earlier ones wait for setAttached.
        if (attached)
            camera.onSliceLoaded(this, time);
    }

    public boolean removeListener(MazeCamera camera) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).camera == camera) {
                listeners.remove(i);
                break;
            }
        }

        // Removes only the first listener for that camera; true tells the caller no camera uses
        // this layer any more.
        return listeners.isEmpty();
    }

    abstract TouchPoint createTouchPoint(MazeCamera camera);

    protected void uploadVertices(float[] vertices){
        // Direct native-order buffer so GLES20 can read the floats; position is reset so reads
        // start at the first vertex.
        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    void setAttached(boolean attached) {
        this.attached = attached;

        for (int i = 0; i < listeners.size(); i++) {
            Listener listener = listeners.get(i);
            // Every listener is notified, with null passed when detached.
            listener.camera.onSliceLoaded(this.attached ? this : null, listener.time);
        }
    }

    public void draw(float[] modelView, float[] modelViewProjection) {
        // Get handle to vertex shader's vPosition member
        posLocation = GLES20.glGetAttribLocation(maze.program, "a_Position");

        // Enable generic vertex attribute array
        GLES20.glEnableVertexAttribArray(posLocation);

        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(posLocation, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer);

        // Get handle to shape's transformation matrix
        mvpLocation = GLES20.glGetUniformLocation(maze.program, "u_MVPMatrix");

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, modelViewProjection, 0);

        // Apply model-view-matrix transformation
        mvLocation = GLES20.glGetUniformLocation(maze.program, "u_MVMatrix");

        GLES20.glUniformMatrix4fv(mvLocation, 1, false, modelView, 0);

        colorLocation = GLES20.glGetUniformLocation(maze.program, "u_Color");
        normalLocation = GLES20.glGetUniformLocation(maze.program, "u_Normal");
        mvNormalLocation = GLES20.glGetUniformLocation(maze.program, "u_MVNormal");

        textureLocation = GLES20.glGetUniformLocation(maze.program, "u_Texture");
        texCoordLocation = GLES20.glGetAttribLocation(maze.program, "a_TexCoordinate");

        // meshes is 3 by 2 as MeshBuilderTask builds it, one entry per axis and side; row and col
        // are fields, so the loop writes shared state.
        for (row = 0; row < meshes.length; row++) {
            for(col = 0; col <= 1; col++) {
                if (meshes[row][col] != null) {
                    meshes[row][col].draw(modelView, mvNormalLocation, textureLocation,
                            texCoordLocation, colorLocation, normalLocation);
                }
            }
        }

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(posLocation);
    }

    void pause() {
        // the meshes keep no GL objects of their own, so nothing is released
    }

    void resume() {
        // meshes stays null until a builder has run, so there is nothing to refresh before then.
        if (meshes != null) {
            refreshTextures();
            refreshColors();
        }
    }

    public void refreshTextures() {
        // Each WallMesh looks its Wall up again and reloads its texture id.
        for (int i = 0; i < meshes.length; i++) {
            meshes[i][0].refreshTexture();
            meshes[i][1].refreshTexture();
        }
    }

    public void refreshColors() {
        for (int i = 0; i < meshes.length; i++) {
            meshes[i][0].refreshColor();
            meshes[i][1].refreshColor();
        }
    }
}
