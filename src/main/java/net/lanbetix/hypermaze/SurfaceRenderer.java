/*
 * GL surface callbacks. On creation they load the walls, set the clear colour and compile the maze
 * program. On resize they enable back-face culling and depth testing and lay out the camera grid.
 * On each frame they clear the screen and optionally draw the maze. appContext is static, so every
 * callback uses the context of the last renderer constructed. compileShader returns the shader
 * handle straight after glCompileShader.
 */
package net.lanbetix.hypermaze;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRenderer implements GLSurfaceView.Renderer {

    static Context appContext;
    boolean drawMaze = false;

    public SurfaceRenderer(Context context) {
        appContext = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Walls.getInstance().load(appContext);
        int bg = appContext.getResources().getColor(R.color.panel_background);
        // The packed colour's channels run 0..255 while glClearColor takes 0..1, hence the
        // division; alpha is fixed at 1.
        GLES20.glClearColor(Color.red(bg) / 255.0f, Color.green(bg) / 255.0f, Color.blue(bg) /
                255.0f, 1);
        Maze.getInstance().compileProgram();
        Maze.getInstance().resumeLayers();
        GlState.getInstance().init();
        // The program is compiled a few lines above, before its handle is passed to the renderer.
        MazeRenderer.getInstance().setProgram(Maze.getInstance().program);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // These GL settings and the grid layout are reapplied on every size change.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        MazeRenderer.getInstance().layoutGrid(width, height);
    }

    /**
     * Sets whether frames are to draw the maze.
     */
    void setDrawMaze(boolean drawMaze) {
        this.drawMaze = drawMaze;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // The screen is always cleared, so frames that do not draw the maze show only the
        // background.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (drawMaze) {
            MazeRenderer.getInstance().drawFrame();
        }
    }

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }


}
