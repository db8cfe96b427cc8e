/*
 * Hosts the OpenGL ES 2 game view and turns touches into calls on the maze camera under the
 * finger. A press picks a target through MazeRenderer, moves feed its onDrag, and a lift feeds its
 * onRelease. A long-press timer starts on each accepted press and is cancelled once a drag
 * registers or the finger lifts. The target fields and the dragged flag persist between gestures,
 * so a target that was never released keeps later presses tied to it.
 */
package net.lanbetix.hypermaze;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * Main bit of the app UI.
 */

public class AppSurfaceView extends GLSurfaceView {
  
  PlayActivity activity;
  private final SurfaceRenderer renderer;
  
  MazeCamera
    activeTarget,
    pressedTarget = null;
  /**
   * Once dragged is set, later moves skip onDrag and the lift skips onRelease. This leaves
   * activeTarget in place until a new press is accepted.
   */
  boolean
    dragged = false,
    stickyDrag;
  SurfaceResetTimer
    longPressTimer;
  
  public AppSurfaceView(Context context) {
    super(context);
    activity = (PlayActivity) context;
    setEGLContextClientVersion(2);
    renderer = new SurfaceRenderer(context);
    initialize();
  }
  
  public AppSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor, activity stays null and initialize is skipped.
    if (isInEditMode()) {
      // No rendering inside the layout editor.
      renderer = null;
    } else {
      activity = (PlayActivity) context;
      setEGLContextClientVersion(2);
      renderer = new SurfaceRenderer(context);
      initialize();
    }
  }
  
  private void initialize() {
    // RGBA 8888, 16-bit depth, no stencil.
    setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    setRenderer(renderer);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
    
    // To get the resolution we need to use Android's DisplayMetrics.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    MazeRenderer.initDisplay(this, displayMetrics);
    
    longPressTimer = new SurfaceResetTimer(this);
  }
  
  void setDrawMaze(boolean drawMaze) {
    renderer.setDrawMaze(drawMaze);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Adding .5 before truncating rounds to the nearest pixel for non-negative coordinates, e.g.
    // 10.6 becomes 11.
    int
      xPos = (int) (ev.getX() + .5),
      yPos = (int) (ev.getY() + .5),
      actionCode = ev.getAction();
    MazeCamera camera;
    switch (actionCode) {
      case MotionEvent.ACTION_DOWN:
        camera = MazeRenderer.getInstance().cellAt(xPos, yPos);
        // If one camera is flagged as active, only accept a press on that camera or the last pressed one.
        if (
            camera == activeTarget || camera == pressedTarget ||
            activeTarget == null && MazeRenderer.getInstance().isModeReady()
            ) {
          pressedTarget = camera;
          activeTarget = camera;
          if (activeTarget != null) activeTarget.onDragStart(xPos, yPos);
          dragged = false;
          longPressTimer.start();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // In a ready mode a drag does not end the gesture.
        stickyDrag = MazeRenderer.getInstance().isModeReady();
        if (
            activeTarget != null &&
            !dragged &&
            activeTarget.onDrag(xPos, yPos, ev.getEventTime())
            ) {
          longPressTimer.cancel();
          // In a ready mode dragged stays false, so later moves keep reaching onDrag and the lift
          // still releases the target.
          if (!stickyDrag) dragged = true;
        }
        break;
      case MotionEvent.ACTION_UP:
        longPressTimer.cancel();
        if (activeTarget != null && !dragged) {
          activeTarget.onRelease(xPos, yPos);
          activeTarget = null;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        longPressTimer.cancel();
        if (activeTarget != null && !dragged) {
          activeTarget.onRelease(xPos, yPos);
          activeTarget = null;
        }
        break;
      default:
        // Ignore all others.
        break;
    }
    // Consuming every event keeps move and up events arriving for the gesture.
    return true;
  }
  
}
