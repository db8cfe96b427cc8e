/*
 * Runs the camera of one view cell, keyed by row and col, over a maze with more dimensions than
 * can be shown. It keeps a main slice built from the player orientation, asks the maze for
 * alternative slices while a drag turns the view, and draws whichever slot is visible through a
 * look-at matrix. Touch input flows through onDragStart, onDrag and onRelease into renderer.mode.
 * startTranslation and startRotation set up animations that animateTranslation and computeRotation
 * advance by elapsed time, and onEndTranslation and onEndRotation finish them. Slices arrive later
 * through onSliceLoaded, matched to their slot by a random token, and each UI change is posted
 * with runOnUiThread.
 */
package net.lanbetix.hypermaze;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

class MazeCamera {
    /**
     * Owner that supplies the activity, maze, mode, random source, GL program and the nominal
     * position read throughout.
     */
    final MazeRenderer renderer;
    /**
     * Resting eye position in view space, filled by updateOrientation from the nominal position
     * through the visible slice's axes.
     */
    float[] posVec = new float[]{0.0f, 0.0f, 0.0f};
    /**
     * Eye actually used for drawing: syncOrientation copies posVec here, animateTranslation
     * offsets one component, and steer overwrites it from the targets.
     */
    float[] eyePos = new float[]{0.0f, 0.0f, 0.0f};
    /**
     * Direction of the slice's first axis as filled by syncOrientation; rotateSlices clones it, so
     * each view rotation starts from this resting direction rather than adding to the last one.
     */
    float[] lookDir = new float[]{0.0f, 0.0f, 1000.0f};
    /**
     * Look-at point handed to setLookAtM; rotateSlices and steer rewrite it at length 999999.
     */
    float[] centerVec = new float[]{0.0f, 0.0f, 0.0f};
    float[] upDir = new float[]{0.0f, 1000.0f, 0.0f};
    /**
     * Up vector handed to setLookAtM, derived from upDir the same way centerVec is derived from
     * lookDir.
     */
    float[] upVecOut = new float[]{0.0f, 1000.0f, 0.0f};
    private final float[] viewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    /**
     * Offset added to eyePos along targetAxisIndex during a translation, clamped to the range -1
     * to 1.
     */
    float turnProgress = 0.0f;
    int viewX;
    int viewY;
    int viewW;
    int viewH;
    /**
     * Two curves that drive the two angles of a rotation; computeRotation reads both on every
     * call.
     */
    MotionCurve[] curves = new MotionCurve[2];
    Maze maze = null;
    /**
     * Backing-off vector captured when steering finishes and subtracted from eyePos on each later
     * steer call.
     */
    float[] spinOffset = new float[3];
    Orientation playerOrient;
    /**
     * Factor that moves the drawn eye back along centerVec; it becomes 0 once steering finishes or
     * is skipped.
     */
    float spinScale = 4.990005e-07f;
    int row;
    int col;
    private float[] projMatrix;
    TouchPoint moveStart;
    TouchPoint moveCurrent;
    TouchPoint moveEnd;
    /**
     * Copy of the main payload taken at drag start, whose axes decide which axes a drag turns.
     */
    Orientation2 projection;
    boolean useLegacyAxis;
    /**
     * Edge-drag blend state: 0 until the finger crosses the centre line, 1 while blending toward
     * swipeTarget, 2 once locked at it.
     */
    int moveState;
    Axis pendingAxis;
    int targetAxisIndex;
    boolean targetSign;
    /**
     * Angle limits from the start point of an edge drag, used as the divisor that turns the drag
     * angle into a blend.
     */
    double targetAngleMin;
    double targetAngleMax;
    double swipeStart;
    double swipeTarget;
    double swipeLast;
    double swipeThresholdX;
    double swipeThresholdY;
    double swipeStartX;
    double swipeStartY;
    boolean dragged;
    boolean animating;
    boolean translationDone;
    /**
     * Phase of a fade translation: 0 fading out, 1 waiting for the new slice, 2 fading in;
     * onSliceLoaded moves it from 1 to 2.
     */
    int animStep;
    /**
     * Coefficients of the easing curve that startTranslation sets and animateTranslation
     * evaluates.
     */
    float easeStart;
    float easeSlope;
    float easeAccel;
    float turnEnd;
    float turnDuration;
    int viewTop;
    OverlayPanel gate;
    int rotDim;
    double rotAngle0;
    double rotAngle1;
    boolean rotDone;
    boolean rotPending;
    /**
     * visibleSlice points at one of the four slots below; mainSlice follows the player
     * orientation, while negSlice and the two gestureSlices serve turns of more than a quarter
     * turn.
     */
    Slot visibleSlice;
    Slot mainSlice;
    Slot negSlice;
    Slot[] gestureSlices;
    /**
     * Per-dimension markers indexed by the dimension numbers of the slice axes; steer reads them
     * and clearTargets and release drop them.
     */
    Marker[] targets;
    Axis[] sliceAxes;
    boolean showsDimZero;
    boolean sliceAligned;
    /**
     * Plane of the steering turn: 2 when the view looked along z, 0 along x, 1 otherwise.
     */
    int steerPlane;
    boolean steerYaw;
    boolean steerPitch;
    boolean steerRoll;
    double yawAngle;
    double pitchAngle;
    double rollAngle;
    double yawSpeed;
    double pitchSpeed;
    double rollSpeed;
    boolean yawReached;
    boolean pitchReached;
    boolean rollReached;
    boolean steerDone;
    boolean fadeDone;
    /**
     * Count of steered angles that have reached their goal; steering ends at two.
     */
    int reachedCount;
    /**
     * Goal point that steering turns toward, set by beginSteering near the centre of the slice.
     */
    double goalX;
    double goalY;
    double goalZ;

    public MazeCamera(MazeRenderer mazeRenderer, int row, int col, float[] projection, Bundle bundle, boolean swapped, boolean restore) {
        this.renderer = mazeRenderer;
        this.row = row;
        this.col = col;
        this.projMatrix = projection;
        this.curves[0] = new MotionCurve(this);
        this.curves[1] = new MotionCurve(this);
        // State is read back only when both the flag and a bundle are given; otherwise
        // playerOrient stays null until init supplies one.
        if (restore && bundle != null) {
            restoreState(bundle, swapped);
        }
        // Any tutorial index of 0 or more forces the legacy tap axis, whatever option 2 says.
        if (mazeRenderer.tutorialIndex >= 0) {
            this.useLegacyAxis = true;
        } else {
            this.useLegacyAxis = mazeRenderer.isOptionSet(2);
        }
    }

    void saveState(Bundle bundle, boolean swapped) {
        // Needs playerOrient to be set, which happens in restoreState or init.
        this.playerOrient.saveState(stateKey(swapped), bundle);
    }

    void restoreState(Bundle bundle, boolean swapped) {
        this.playerOrient = new Orientation(stateKey(swapped), bundle);
    }

    String stateKey(boolean swapped) {
        // For row 1 and col 2 the key is "camPlrOrient12", and with swapped it is
        // "camPlrOrient21", so saving and restoring must pass the same flag for the key to match.
        return "camPlrOrient" + (swapped ? Integer.toString(this.col) + this.row : Integer.toString(this.row) + this.col);
    }

    // Splits a requested turn into a slice-changing gesture rotation and a plain view rotation.
    public void setSlices(int dim, int dim2, double angle, int dim3, double angle2) {
        // base is the main payload's entry for dim, or null when that dimension is not shown;
        // turnFrom and viewTo start as the entries for dim2 and dim3 in the same way.
        Axis base = this.mainSlice.payload.findEntry(dim);
        Axis turnFrom;
        if (dim2 >= 0) {
            turnFrom = this.mainSlice.payload.findEntry(dim2);
        } else {
            turnFrom = null;
        }
        Axis viewTo;
        if (dim3 >= 0) {
            viewTo = this.mainSlice.payload.findEntry(dim3);
        } else {
            viewTo = null;
        }
        // Results: up to two slice-changing turns (turnFrom to turnTo, turnFrom2 to turnTo2) for
        // chooseRotation, and up to two view rotations (base to viewTo, base to viewAxis2) for
        // rotateSlices.
        Axis shown = null;
        double viewAngle = 0.0d;
        double turnAngle2 = 0.0d;
        Axis turnFrom2 = null;
        Axis turnTo = null;
        Axis turnTo2 = null;
        boolean baseShown = true;
        Axis viewAxis2;
        if (base != null) {
            // dim2 is already shown, so its angle becomes a view rotation from base toward it and
            // the slice stays the same.
            if (turnFrom != null) {
                viewAngle = angle;
                shown = turnFrom;
                turnFrom = null;
                angle = 0.0d;
            } else if (dim2 >= 0) {
                turnTo = new Axis(dim2, true);
                turnFrom = base;
            } else {
                turnFrom = null;
                angle = 0.0d;
            }
            // dim3 is shown: when dim2 was shown too, dim2 stays the first view target and dim3
            // becomes the second with angle2; otherwise dim3 alone takes the view angle.
            if (viewTo != null) {
                if (shown == null) {
                    viewAxis2 = null;
                    viewAngle = angle2;
                    angle2 = 0.0d;
                } else {
                    viewAxis2 = viewTo;
                    viewTo = shown;
                }
            } else if (dim3 >= 0) {
                if (turnFrom == null) {
                    turnTo = new Axis(dim3, true);
                    turnFrom = base;
                    angle = angle2;
                    angle2 = 0.0d;
                    viewAxis2 = null;
                    viewTo = shown;
                } else {
                    turnTo2 = new Axis(dim3, true);
                    turnFrom2 = base;
                    turnAngle2 = angle2;
                    angle2 = 0.0d;
                    viewAxis2 = null;
                    viewTo = shown;
                }
            } else {
                angle2 = 0.0d;
                viewAxis2 = null;
                viewTo = shown;
            }
        } else {
            // With dim hidden no view rotation is possible, so each shown dim2 or dim3 entry is
            // turned toward the negative dim direction, and viewTo ends null so rotateSlices is
            // skipped.
            baseShown = false;
            if (turnFrom != null) {
                turnTo = new Axis(dim, false);
            } else {
                turnFrom = null;
                angle = 0.0d;
            }
            if (viewTo != null) {
                if (turnFrom == null) {
                    turnTo = new Axis(dim, false);
                    turnFrom = viewTo;
                    angle = angle2;
                    angle2 = 0.0d;
                    viewAngle = 0.0d;
                    viewAxis2 = null;
                    viewTo = null;
                } else {
                    turnTo2 = new Axis(dim, false);
                    turnFrom2 = viewTo;
                    turnAngle2 = angle2;
                    angle2 = 0.0d;
                    viewAngle = 0.0d;
                    viewAxis2 = null;
                    viewTo = null;
                }
            } else {
                angle2 = 0.0d;
                viewAngle = 0.0d;
                viewAxis2 = null;
                viewTo = null;
            }
        }
        // Example: base shown, dim2 hidden and dim3 shown lead to chooseRotation from base toward
        // dim2 and rotateSlices from base toward dim3 with angle2.
        if (turnFrom != null) {
            chooseRotation(turnFrom, turnTo, angle, turnFrom2, turnTo2, turnAngle2, baseShown);
        }
        // View rotations are applied only while the overlay gate is active.
        if (viewTo != null && this.gate.isActive()) {
            rotateSlices(base, viewTo, viewAngle, viewAxis2, angle2);
        }
    }

    void rotateSlices(Axis axis, Axis target, double angle, Axis axis2, double angle2) {
        // basis holds look, side and up, with side as up cross look; each Axis's dim indexes it,
        // so those dims must be 0, 1 or 2.
        float[] side = crossProduct(this.upDir, this.lookDir);
        float[][] basis = {this.lookDir.clone(), side, this.upDir.clone()};
        boolean isAligned = this.mainSlice.frame.orientation.isAligned(true);
        // In a slice that is not aligned the y components are mirrored first, so the turn is
        // worked out in the aligned frame.
        if (!isAligned) {
            for (float[] vector : basis) {
                vector[1] = -vector[1];
            }
        }
        float[] from = basis[axis.dim];
        float[] to = basis[target.dim];
        // Each vector is taken as lying along one coordinate: the first nonzero component names
        // its axis. For example look (0,0,1000) gives index 2 and up (0,1000,0) gives index 1.
        int fromIndex = from[0] != 0.0f ? 0 : from[1] != 0.0f ? 1 : 2;
        int toIndex = to[0] != 0.0f ? 0 : to[1] != 0.0f ? 1 : 2;
        // Both vectors turn by the same angle in the plane of the two indices and are rescaled to
        // length 999999. With look along index 0 and a quarter turn toward index 2, look ends near
        // (0,0,999999) and the target ends near (-999999,0,0).
        double fromAngle = Math.atan2(from[toIndex], from[fromIndex]) + angle;
        from[fromIndex] = (float) (Math.cos(fromAngle) * 999999.0d);
        from[toIndex] = (float) (Math.sin(fromAngle) * 999999.0d);
        double toAngle = angle + Math.atan2(to[toIndex], to[fromIndex]);
        to[fromIndex] = (float) (Math.cos(toAngle) * 999999.0d);
        to[toIndex] = (float) (Math.sin(toAngle) * 999999.0d);
        // The second rotation uses the plane of fromIndex and the third axis, and keeps each
        // vector's length in that plane through hypot because from may already have a component
        // along toIndex.
        if (axis2 != null) {
            float[] third = basis[axis2.dim];
            int thirdIndex = third[0] != 0.0f ? 0 : third[1] != 0.0f ? 1 : 2;
            double hypot = Math.hypot(from[fromIndex], from[thirdIndex]);
            double fromAngle2 = Math.atan2(from[thirdIndex], from[fromIndex]) + angle2;
            from[fromIndex] = (float) (Math.cos(fromAngle2) * hypot);
            from[thirdIndex] = (float) (hypot * Math.sin(fromAngle2));
            double hypot2 = Math.hypot(third[fromIndex], third[thirdIndex]);
            double thirdAngle = angle2 + Math.atan2(third[thirdIndex], third[fromIndex]);
            third[fromIndex] = (float) (Math.cos(thirdAngle) * hypot2);
            third[thirdIndex] = (float) (hypot2 * Math.sin(thirdAngle));
        }
        // Only look and up are mirrored back, since the side vector is not stored.
        if (!isAligned) {
            basis[0][1] = -basis[0][1];
            basis[2][1] = -basis[2][1];
        }
        // The results go to centerVec and upVecOut while lookDir and upDir stay unchanged, so the
        // next call again starts from the synced basis.
        this.centerVec = basis[0];
        this.upVecOut = basis[2];
    }

    void chooseRotation(Axis axis, Axis target, double angle, Axis axis2, Axis target2, double angle2, boolean baseShown) {
        int side;
        // rest is the distance of the larger angle from the nearest quarter turn, from 0 to pi/4,
        // and is sent scaled to 0 to 1. For example an angle of 1.2 gives 1.2, folded to 0.371,
        // sent as 0.472.
        double rest = Math.max(Math.abs(angle), Math.abs(angle2)) % (Math.PI / 2);
        if (rest > Math.PI / 4) {
            rest = Math.PI / 2 - rest;
        }
        this.renderer.activity.runOnUiThread(new CellSecondaryValueRunnable(this, (float) ((rest / Math.PI) * 4.0d)));
        // Each angle is folded to its distance from the nearest multiple of pi, and the larger
        // fold picks the candidate. Ties go to the first, so a missing second candidate with angle
        // 0 is never picked. For example 2.5 folds to 0.642 and 0.9 stays 0.9, so the second
        // candidate wins.
        double abs = Math.abs(angle) % Math.PI;
        double fold = abs > Math.PI / 2 ? Math.PI - abs : abs;
        double abs2 = Math.abs(angle2) % Math.PI;
        if (fold >= (abs2 > Math.PI / 2 ? Math.PI - abs2 : abs2)) {
            // A negative angle reverses the target direction; side is 0 for a positive angle and 1
            // otherwise, including 0.
            if (angle < 0.0d) {
                target.pos = !target.pos;
            }
            side = angle > 0.0d ? 0 : 1;
        } else {
            if (angle2 < 0.0d) {
                target2.pos = !target2.pos;
            }
            side = angle2 > 0.0d ? 0 : 1;
            angle = angle2;
            target = target2;
            axis = axis2;
        }
        // A source axis that points negative reverses the target once more, so the sign is
        // relative to the axis being turned.
        if (!axis.pos) {
            target.pos = !target.pos;
        }
        // The unfolded size picks the slot: below pi/4 the main slice, up to 3pi/4 the gesture
        // slice for side, and beyond that negSlice. For example 1.0 picks gestureSlices[0] and 2.5
        // picks negSlice.
        double abs3 = Math.abs(angle);
        if (abs3 < Math.PI / 4) {
            if (this.visibleSlice != this.mainSlice) {
                setVisibleSlice(this.mainSlice);
                syncOrientation();
            }
        } else if (abs3 < 3 * Math.PI / 4) {
            boolean changed;
            if (this.visibleSlice != this.gestureSlices[side]) {
                changed = true;
            } else {
                changed = false;
            }
            if (changed) {
                setVisibleSlice(this.gestureSlices[side]);
            }
            boolean reusable;
            // A gesture slice is reused only if its payload already holds target.dim with the same
            // sign; otherwise its old frame goes back to the maze and a new payload, the main one
            // with the axis at axis.dim replaced by target, is requested.
            if (this.gestureSlices[side].payload != null) {
                reusable = true;
            } else {
                reusable = false;
            }
            if (reusable) {
                Axis entry = this.gestureSlices[side].payload.findEntry(target.dim);
                if (entry == null) {
                    reusable = false;
                } else if (entry.pos != target.pos) {
                    reusable = false;
                }
            }
            if (!reusable) {
                this.renderer.activity.runOnUiThread(new CellHideRunnable(this));
                if (this.gestureSlices[side].frame != null) {
                    this.renderer.maze.release(this, this.gestureSlices[side].frame);
                    this.gestureSlices[side].frame = null;
                }
                this.gestureSlices[side].payload = this.mainSlice.payload.copy2();
                this.gestureSlices[side].payload.axes[axis.dim] = target;
                allocSlice(this.renderer.nomPosition, this.gestureSlices[side]);
            } else if (changed && this.visibleSlice.frame != null) {
                syncOrientation();
            }
        } else if (this.visibleSlice != this.negSlice) {
            setVisibleSlice(this.negSlice);
            // negSlice is built once per gesture as the main payload with the rotation axis
            // reversed. It stays until releaseGestureSlices.
            if (this.negSlice.payload == null) {
                this.renderer.activity.runOnUiThread(new CellHasTargetRunnable(this));
                this.negSlice.payload = this.mainSlice.payload.copy2();
                this.negSlice.payload.axes[axis.dim].pos = !this.negSlice.payload.axes[axis.dim].pos;
                allocSlice(this.renderer.nomPosition, this.negSlice);
            } else if (this.visibleSlice.frame != null) {
                syncOrientation();
            }
        }
    }

    void setVisibleSlice(Slot slot) {
        // Each change of the visible slot is also posted to the UI thread.
        this.visibleSlice = slot;
        this.renderer.activity.runOnUiThread(new CellHasTargetRunnable(this));
    }

    void allocSlice(int[] position, Slot slot) {
        // A fresh random token names the request; onSliceLoaded finds the slot by comparing a
        // received token with each slot's time, so a slice for a superseded token matches no slot
        // and is released.
        slot.time = this.renderer.random.nextLong();
        this.renderer.maze.attachLayer(this, slot.time, position, slot.payload);
    }

    float[] crossProduct(float[] first, float[] second) {
        // Returns first cross second; for example up (0,1000,0) cross look (0,0,1000) is
        // (1000000,0,0).
        return new float[]{(first[1] * second[2]) - (first[2] * second[1]), (first[2] * second[0]) - (first[0] * second[2]), (first[0] * second[1]) - (first[1] * second[0])};
    }

    void setViewport(int x, int y, int top, int width, int height) {
        // GL uses viewX and viewY, while the UI thread gets x, top, width and height.
        this.viewX = x;
        this.viewY = y;
        this.viewTop = top;
        this.viewW = width;
        this.viewH = height;
        this.renderer.activity.runOnUiThread(new CellRendererInitRunnable(this, x, top, width, height));
    }

    void init(int labelCount, Orientation orientation) {
        // The gate starts inactive so drawFrame draws nothing until it is enabled.
        this.animating = false;
        this.gate.setActive(false);
        this.gate.createLabels(labelCount);
        this.mainSlice = new Slot(this);
        this.negSlice = new Slot(this);
        this.gestureSlices = new Slot[2];
        this.gestureSlices[0] = new Slot(this);
        this.gestureSlices[1] = new Slot(this);
        this.visibleSlice = this.mainSlice;
        // An orientation restored in the constructor wins over the one passed in.
        if (this.playerOrient == null) {
            this.playerOrient = orientation;
        }
        // The main slice is built from the current position state and the player orientation,
        // requested at once, and stays visible until a gesture changes it.
        this.mainSlice.payload = new Orientation2(this.renderer, this.renderer.positionState, this.playerOrient);
        allocSlice(this.renderer.nomPosition, this.mainSlice);
        refreshLabels();
    }

    void drawFrame() {
        // Drawing needs the gate active and a loaded frame in the visible slot.
        if (this.gate.isActive() && this.visibleSlice.frame != null) {
            GLES20.glUseProgram(this.renderer.program);
            GLES20.glViewport(this.viewX, this.viewY, this.viewW, this.viewH);
            // The eye sits behind eyePos along centerVec by spinScale; with centerVec at length
            // 999999 that is about 0.499 units, and 0 once spinScale is zeroed.
            Matrix.setLookAtM(this.viewMatrix, 0,
                    this.eyePos[0] - (this.centerVec[0] * this.spinScale), this.eyePos[1] - (this.centerVec[1] * this.spinScale), this.eyePos[2] - (this.centerVec[2] * this.spinScale),
                    this.centerVec[0], this.centerVec[1], this.centerVec[2],
                    this.upVecOut[0], this.upVecOut[1], this.upVecOut[2]);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projMatrix, 0, this.viewMatrix, 0);
            if (this.visibleSlice == null) {
                Log.wtf("MazeRenderer", "Camera.onDrawFrame(): mVisibleSlice == null");
            } else if (this.visibleSlice.frame == null) {
                Log.wtf("MazeRenderer", "Camera.onDrawFrame(): mVisibleSlice.mSlice == null");
            } else {
                this.visibleSlice.frame.draw(this.viewMatrix, this.mvpMatrix);
            }
            // The renderer's shared GL state draws with the same matrix after the slice.
            this.renderer.glState.draw(this.mvpMatrix);
        }
    }

    void onSliceLoaded(MazeLayer slice, long token) {
        // The token decides which slot the slice belongs to, checking main, negative and both
        // gesture slots in that order.
        Slot slot = null;
        if (this.mainSlice != null && token == this.mainSlice.time) {
            slot = this.mainSlice;
        } else if (this.negSlice != null && token == this.negSlice.time) {
            slot = this.negSlice;
        } else if (this.gestureSlices != null) {
            if (this.gestureSlices[0] != null && token == this.gestureSlices[0].time) {
                slot = this.gestureSlices[0];
            } else if (this.gestureSlices[1] != null && token == this.gestureSlices[1].time) {
                slot = this.gestureSlices[1];
            }
        }
        // A failed build reports a null slice: the slot is emptied and nothing is released.
        if (slice == null) {
            // When the failed slot is the visible one and assign reports a change, the UI is told
            // with a null slice.
            if (slot != null && slot.assign(null, token) && slot == this.visibleSlice) {
                this.renderer.activity.runOnUiThread(new CellAssignRunnable(this, null));
            }
            return;
        }
        // A slice whose token matches no slot goes straight back to the maze.
        if (slot == null) {
            this.renderer.maze.release(this, slice);
        } else if (slot.assign(slice, token) && slot == this.visibleSlice) {
            // Touch points and the projection are rebuilt for the first slice and whenever the
            // number of slice axes differs from the kind of the existing touch points.
            if (this.moveStart == null || slice.getOrientation().axes.length != this.moveStart.getKind()) {
                this.moveStart = slice.createTouchPoint(this);
                this.moveCurrent = slice.createTouchPoint(this);
                this.moveEnd = slice.createTouchPoint(this);
                this.projection = new Orientation2(this.renderer, slice.getOrientation().axes.length);
            }
            syncOrientation();
            this.renderer.activity.runOnUiThread(new CellAssignRunnable(this, slice));
            // A fade translation waiting for its new slice moves on to fading in.
            if (this.animStep == 1) {
                this.animStep = 2;
            }
            // The render loop is started only once, by the first slice that arrives while not
            // animating.
            if (!this.animating) {
                this.animating = true;
                this.renderer.surface.requestRender();
            }
        }
    }

    void syncOrientation() {
        // posVec is set before the look and up vectors are filled, and then all three are copied
        // to the draw vectors, which drops any view rotation or translation offset. A frame must
        // be loaded in the visible slot.
        updateOrientation();
        this.visibleSlice.payload.fillAxis(0, this.visibleSlice.frame.getOrientation(), this.lookDir);
        this.visibleSlice.payload.fillRotation(this.visibleSlice.frame.getOrientation(), this.upDir);
        for (int i = 0; i < 3; i++) {
            this.eyePos[i] = this.posVec[i];
            this.centerVec[i] = this.lookDir[i];
            this.upVecOut[i] = this.upDir[i];
        }
    }

    void updateOrientation() {
        // Each slice axis places the nominal coordinate of its dimension into the view component
        // that Orientation.NEXT gives for its index.
        Axis[] axes = this.visibleSlice.frame.getOrientation().axes;
        for (int i = 0; i < axes.length; i++) {
            this.posVec[Orientation.NEXT[i]] = this.renderer.nomPosition[axes[i].dim];
        }
        // A two-axis payload keeps y at 0, and a slice that is not aligned mirrors y, the same
        // convention rotateSlices and steer use.
        if (this.visibleSlice.payload.axes.length == 2) {
            this.posVec[1] = 0.0f;
        } else if (!this.visibleSlice.frame.getOrientation().isAligned(true)) {
            this.posVec[1] = -this.posVec[1];
        }
    }

    void onDragStart(int screenX, int screenY) {
        // The projection is copied once per drag, so the axes a drag turns stay fixed even when
        // the visible slice changes during the drag.
        this.renderer.mode.resetSpeed();
        this.moveStart.setFromScreen(screenX, screenY);
        this.moveCurrent.copyFrom(this.moveStart);
        this.moveState = 0;
        this.dragged = false;
        this.projection.copyFrom(this.mainSlice.payload);
        // For a start with only dirX set the limits are the angles to points 0.667 above and below
        // the centre line. For example normX 0.9 and normY 0 give atan2(0.667, 0.9), which is
        // 0.638, for both.
        if (this.moveStart.dirY == 0 && this.moveStart.dirX != 0) {
            this.targetAngleMin = Math.atan2(0.667d - this.moveStart.normY, Math.abs(this.moveStart.normX));
            this.targetAngleMax = Math.atan2(this.moveStart.normY + 0.667d, Math.abs(this.moveStart.normX));
        } else if (this.moveStart.dirX == 0 && this.moveStart.dirY != 0) {
            this.targetAngleMin = Math.atan2(0.667d - this.moveStart.normX, Math.abs(this.moveStart.normY));
            this.targetAngleMax = Math.atan2(this.moveStart.normX + 0.667d, Math.abs(this.moveStart.normY));
        }
        // -1 marks that no blend target has been chosen yet.
        this.swipeTarget = -1.0d;
    }

    boolean onDrag(int screenX, int screenY, long time) {
        this.moveEnd.setFromScreen(screenX, screenY);
        boolean changed = checkInput();
        // Input is ignored while the touch point itself is moving or the mode is busy. checkInput
        // still runs first, so moveCurrent and dragged track the finger.
        if (!this.moveStart.isMoving() && this.renderer.mode.isIdle()) {
            // A centred drag turns axes[0] toward axes[1] by the share of the distance to the edge
            // in the drag direction. For example normX going from 0.2 to 0.6 gives 0.4 / 0.8 =
            // 0.5, a turn of pi/4.
            if (this.moveStart.isCentered()) {
                Axis first = this.projection.axes[0];
                Axis second = this.projection.axes[1];
                float dx = this.moveEnd.normX - this.moveStart.normX;
                float amountX = dx / (dx >= 0.0f ? 1.0f - this.moveStart.normX : 1.0f + this.moveStart.normX);
                if (amountX > 1.0f) {
                    amountX = 1.0f;
                } else if (amountX < -1.0f) {
                    amountX = -1.0f;
                }
                Axis third = null;
                double angle2 = 0.0d;
                // With three axes the vertical share turns axes[2], and when the two shares add up
                // to more than 1 both are scaled down; 0.8 and 0.6 become 0.571 and 0.429.
                if (this.projection.axes.length == 3) {
                    third = this.projection.axes[2];
                    float dy = this.moveStart.normY - this.moveEnd.normY;
                    float amountY = dy / (dy >= 0.0f ? 1.0f - this.moveStart.normY : 1.0f + this.moveStart.normY);
                    if (amountY > 1.0f) {
                        amountY = 1.0f;
                    } else if (amountY < -1.0f) {
                        amountY = -1.0f;
                    }
                    double total = Math.abs(amountX) + Math.abs(amountY);
                    if (total > 1.0d) {
                        amountX = (float) (amountX / total);
                        amountY = (float) (amountY / total);
                    }
                    angle2 = amountY * Math.PI / 2.0d;
                }
                rotate(this, time, first, second, amountX * Math.PI / 2.0d, third, angle2);
            } else if (this.moveStart.dirY == 0) {
                Axis first = this.projection.axes[1];
                Axis second = this.projection.axes[0];
                double angle = -swipeAngle(this.moveEnd.normX, this.moveStart.normX);
                if (this.projection.axes.length == 2) {
                    rotate(this, time, first, second, angle, null, 0.0d);
                } else {
                    Axis third = this.projection.axes[2];
                    double blend = 0.0d;
                    switch (this.moveState) {
                        // The blend is the drag's angle off the horizontal divided by the limit
                        // for its direction, clamped to 0 to 1. Once normX changes sign, the
                        // target is 0 when the finger is within 0.33 of the centre line and 1
                        // otherwise.
                        case 0: {
                            double edgeX = this.moveStart.dirX > 0 ? Math.min(this.moveEnd.normX, 0.0f) : Math.max(this.moveEnd.normX, 0.0f);
                            blend = Math.abs(Math.atan2(this.moveEnd.normY - this.moveStart.normY, Math.abs(edgeX - this.moveStart.normX))) / (this.moveEnd.normY > this.moveStart.normY ? this.targetAngleMin : this.targetAngleMax);
                            if (blend > 1.0d) {
                                blend = 1.0d;
                            } else if (blend < 0.0d) {
                                blend = 0.0d;
                            }
                            if (Math.signum(this.moveEnd.normX) == -Math.signum(this.moveStart.normX)) {
                                this.moveState = 1;
                                this.swipeStart = blend;
                                this.swipeTarget = Math.abs(this.moveEnd.normY) < 0.33d ? 0.0d : 1.0d;
                                this.swipeStartX = this.moveEnd.normX;
                                this.swipeStartY = this.moveEnd.normY;
                                this.swipeThresholdX = 0.7d;
                                this.swipeThresholdY = 0.9d * Math.abs(this.moveEnd.normY);
                                this.swipeLast = blend;
                            }
                            break;
                        }
                        case 1: {
                            // After crossing, the blend moves linearly from swipeStart toward the
                            // target with the distance travelled, over 0.7 in x or 0.9 times the
                            // crossing height in y, whichever comes closer. It never moves back
                            // and locks at the target once a threshold is reached. For example
                            // start 0.4, target 1 and distX 0.35 give 0.7.
                            double distX = Math.abs(this.swipeStartX - this.moveEnd.normX);
                            double distY = Math.abs(this.swipeStartY - this.moveEnd.normY);
                            if (!(distX >= this.swipeThresholdX) && !(distY >= this.swipeThresholdY)) {
                                double blendX = distX / this.swipeThresholdX * (this.swipeTarget - this.swipeStart) + this.swipeStart;
                                double blendY = distY / this.swipeThresholdY * (this.swipeTarget - this.swipeStart) + this.swipeStart;
                                if (this.swipeTarget == 0.0d) {
                                    blend = Math.min(blendX, blendY);
                                } else {
                                    blend = Math.max(blendX, blendY);
                                }
                                if ((this.swipeTarget == 0.0d && blend > this.swipeLast) || (this.swipeTarget == 1.0d && blend < this.swipeLast)) {
                                    blend = this.swipeLast;
                                } else {
                                    this.swipeLast = blend;
                                }
                                break;
                            }
                            blend = this.swipeTarget;
                            this.moveState = 2;
                            break;
                        }
                        case 2:
                            blend = this.swipeTarget;
                            break;
                        default:
                            break;
                    }
                    // The second angle is the finger's polar angle about the centre, turned half a
                    // turn when dirX is positive and wrapped into -pi to pi.
                    double angle2 = 0.0d;
                    if (blend > 0.0d) {
                        angle2 = Math.atan2(this.moveEnd.normY, this.moveEnd.normX);
                        if (this.moveStart.dirX > 0) {
                            angle2 += Math.PI;
                        }
                        if (angle2 > Math.PI) {
                            angle2 -= 2 * Math.PI;
                        } else if (angle2 < -Math.PI) {
                            angle2 += 2 * Math.PI;
                        }
                    }
                    // The blend shares the motion between the two turns: 0 is a plain turn and 1
                    // is only the turn toward the third axis.
                    rotate(this, time, first, second, angle * (1.0d - blend), third, angle2 * blend);
                }
            } else if (this.projection.axes.length != 2) {
                Axis first = this.projection.axes[2];
                Axis second = this.projection.axes[0];
                Axis third = this.projection.axes[1];
                double blend = 0.0d;
                switch (this.moveState) {
                    case 0: {
                        double edgeY = this.moveStart.dirY < 0 ? Math.min(this.moveEnd.normY, 0.0f) : Math.max(this.moveEnd.normY, 0.0f);
                        blend = Math.abs(Math.atan2(this.moveEnd.normX - this.moveStart.normX, Math.abs(edgeY - this.moveStart.normY))) / (this.moveEnd.normX > this.moveStart.normX ? this.targetAngleMin : this.targetAngleMax);
                        if (blend > 1.0d) {
                            blend = 1.0d;
                        } else if (blend < 0.0d) {
                            blend = 0.0d;
                        }
                        if (Math.signum(this.moveEnd.normY) == -Math.signum(this.moveStart.normY)) {
                            this.moveState = 1;
                            this.swipeStart = blend;
                            this.swipeTarget = Math.abs(this.moveEnd.normX) < 0.33d ? 0.0d : 1.0d;
                            this.swipeStartX = this.moveEnd.normX;
                            this.swipeStartY = this.moveEnd.normY;
                            this.swipeThresholdX = 0.9d * Math.abs(this.moveEnd.normX);
                            this.swipeThresholdY = 0.7d;
                            this.swipeLast = blend;
                        }
                        break;
                    }
                    case 1: {
                        double distX = Math.abs(this.swipeStartX - this.moveEnd.normX);
                        double distY = Math.abs(this.swipeStartY - this.moveEnd.normY);
                        if (!(distX >= this.swipeThresholdX) && !(distY >= this.swipeThresholdY)) {
                            double blendX = distX / this.swipeThresholdX * (this.swipeTarget - this.swipeStart) + this.swipeStart;
                            double blendY = distY / this.swipeThresholdY * (this.swipeTarget - this.swipeStart) + this.swipeStart;
                            if (this.swipeTarget == 0.0d) {
                                blend = Math.min(blendX, blendY);
                            } else {
                                blend = Math.max(blendX, blendY);
                            }
                            if ((this.swipeTarget == 0.0d && blend > this.swipeLast) || (this.swipeTarget == 1.0d && blend < this.swipeLast)) {
                                blend = this.swipeLast;
                            } else {
                                this.swipeLast = blend;
                            }
                            break;
                        }
                        blend = this.swipeTarget;
                        this.moveState = 2;
                        break;
                    }
                    case 2:
                        blend = this.swipeTarget;
                        break;
                    default:
                        break;
                }
                double angle = 0.0d;
                double angle2 = 0.0d;
                if (blend < 1.0d) {
                    // The plain angle is computed only while the blend is below 1, so a locked
                    // blend of 1 leaves only the second turn.
                    angle = swipeAngle(this.moveEnd.normY, this.moveStart.normY);
                }
                if (blend > 0.0d) {
                    angle2 = Math.atan2(this.moveEnd.normX, this.moveEnd.normY);
                    if (this.moveStart.dirY < 0) {
                        angle2 += Math.PI;
                    }
                    if (angle2 > Math.PI) {
                        angle2 -= 2 * Math.PI;
                    } else if (angle2 < -Math.PI) {
                        angle2 += 2 * Math.PI;
                    }
                }
                rotate(this, time, first, second, angle * (1.0d - blend), third, angle2 * blend);
            }
        }
        // True when the finger moved since the last recorded point and is not back near the start.
        return changed;
    }

    void rotate(MazeCamera camera, long time, Axis axis, Axis target, double angle, Axis axis2, double angle2) {
        // Once either angle exceeds 0.5 rad the gesture counts as a drag, so onRelease will not treat
        // it as a tap.
        if (angle < -0.5d || angle > 0.5d || angle2 < -0.5d || angle2 > 0.5d) {
            this.dragged = true;
        }
        this.renderer.mode.updateMotion(this, time, axis, target, angle, axis2, angle2);
    }

    // Maps a swipe from the start coordinate to the current one onto an angle of up to a half turn.
    double swipeAngle(float current, float start) {
        // For a start below 0, moving toward the centre maps to 0 to 1, the far side adds up to 1
        // more, and moving away maps to 0. For example start -0.5 and current -0.25 give 0.5, a
        // turn of pi/4. A start of 0 or more mirrors this into 0 to -2, so the result lies between
        // -pi and pi.
        double amount = 0.0d;
        if (start < 0.0f) {
            double raw;
            if (current < 0.0f) {
                raw = (start - current) / start;
            } else {
                raw = current + 1.0f;
            }
            if (!(raw < 0.0d)) {
                amount = raw > 2.0d ? 2.0d : raw;
            }
        } else {
            double raw;
            if (current > 0.0f) {
                raw = (current - start) / start;
            } else {
                raw = current - 1.0f;
            }
            if (raw < -2.0d) {
                amount = -2.0d;
            } else if (!(raw > 0.0d)) {
                amount = raw;
            }
        }
        return amount * Math.PI / 2.0d;
    }

    boolean checkInput() {
        // Any move beyond the last recorded point marks the gesture as a drag, not only turns of
        // more than 0.5 rad.
        if (this.moveEnd.isNear(this.moveCurrent)) {
            return false;
        }
        this.dragged = true;
        this.moveCurrent.copyFrom(this.moveEnd);
        return !this.moveEnd.isNear(this.moveStart);
    }

    void onRelease(int screenX, int screenY) {
        // A gesture that never moved counts as a tap.
        if (!this.dragged) {
            onTap();
        } else {
            releaseDrag(screenX, screenY);
        }
    }

    void onTap() {
        Axis idleAction;
        // Taps start a move only once the mode has settled.
        if (this.renderer.mode.isSettled()) {
            if (this.useLegacyAxis) {
                idleAction = this.moveStart.getAction();
            } else {
                idleAction = this.moveStart.idleAction();
                // Off-centre taps move sideways only with the manoeuvrability extra.
                if (!this.moveStart.isCentered()) {
                    this.renderer.activity.showManoeuvrabilityNag();
                }
            }
            // The action's dim indexes the main payload's axes; the axis is copied so that
            // flipping its sign leaves the payload unchanged.
            Axis axis = new Axis(this.mainSlice.payload.axes[idleAction.dim].dim, this.mainSlice.payload.axes[idleAction.dim].pos);
            if (!idleAction.pos) {
                axis.pos = !axis.pos;
            }
            // The result of ending any one-off swivel goes to startMove.
            boolean resumed = this.renderer.mode.endOnceSwivel(this, true);
            this.renderer.mode.startMove(axis, idleAction.isFirstPositive(), resumed);
        }
    }

    void releaseDrag(int screenX, int screenY) {
        // The release point is recorded before the mode starts snapping.
        this.moveCurrent.setFromScreen(screenX, screenY);
        this.renderer.mode.beginSnap(this);
    }

    int startTranslation(Axis axis) {
        // turnDuration is sqrt(360000), which is 600, and turnEnd is 1200.
        this.turnProgress = 0.0f;
        this.translationDone = false;
        this.turnDuration = (float) Math.sqrt(360000.0d);
        this.turnEnd = this.turnDuration * 2.0f;
        Axis shown = this.mainSlice.payload.mapAxis(axis, this.visibleSlice.frame.getOrientation());
        // An axis with no mapping in the visible frame cannot be animated in place, so the fade
        // path through stepFade is used with the axis kept in pendingAxis.
        if (shown == null) {
            this.pendingAxis = axis;
            this.targetAxisIndex = -1;
            this.animStep = 0;
        } else {
            this.targetAxisIndex = shown.dim;
            this.targetSign = shown.pos;
            // With a duration of 600, easeAccel times 600 squared gives 0.5 at 600, and easeStart
            // becomes -1, so the second curve also gives 0.5 at 600 and 1.0 at 1200. The eye
            // therefore moves one unit, accelerating and then slowing; a negative sign mirrors it
            // to -1.
            this.easeStart = 1.0f - this.turnDuration * 5.5555556e-06f * this.turnDuration;
            this.easeSlope = this.turnDuration * 5.5555556e-06f;
            this.easeAccel = 1.3888889e-06f;
            if (!this.targetSign) {
                this.easeStart = -this.easeStart;
                this.easeSlope = -this.easeSlope;
                this.easeAccel = -this.easeAccel;
            }
        }
        return 1;
    }

    int startRotation(int dim, int dim2, double start0, double end0, double speed0, int dim3, double start1, double end1, double speed1) {
        // Curve 0 turns rotDim toward dim2 and curve 1 toward dim3; computeRotation passes both to
        // setSlices. The method always returns 1.
        this.curves[0].configure(dim2, start0, end0, speed0);
        this.curves[1].configure(dim3, start1, end1, speed1);
        this.rotDim = dim;
        this.rotPending = false;
        this.rotDone = false;
        return 1;
    }

    void releaseGestureSlices() {
        // Must run while mainSlice is the visible slot; a visible gesture or negative slot is only
        // logged before it is released.
        if (this.gestureSlices != null) {
            if (this.gestureSlices[0] == this.visibleSlice) {
                Log.wtf("MazeRenderer", "releaseGestureSlices(): mGestureSlice[0] == mVisibleSlice");
            }
            this.gestureSlices[0].release(this);
            if (this.gestureSlices[1] == this.visibleSlice) {
                Log.wtf("MazeRenderer", "releaseGestureSlices(): mGestureSlice[1] == mVisibleSlice");
            }
            this.gestureSlices[1].release(this);
        }
        if (this.negSlice != null) {
            if (this.negSlice == this.visibleSlice) {
                Log.wtf("MazeRenderer", "releaseGestureSlices(): mNegNominalSlice == mVisibleSlice");
            }
            this.negSlice.release(this);
        }
    }

    void showDimensionDialog() {
        // Any one-off swivel ends without resuming before the dialog opens.
        this.renderer.mode.endOnceSwivel(this, false);
        CameraSettingsDialog dialog = new CameraSettingsDialog();
        int[] hidden = new int[this.renderer.nomPosition.length];
        Arrays.fill(hidden, -1);
        // Each dimension missing from the main payload is stored at its position-state index, so
        // the choices come out in that order as pairs of dimension and index. For example four
        // dimensions with three shown give one choice.
        for (int i = 0; i < this.renderer.nomPosition.length; i++) {
            if (this.mainSlice.payload.indexOfDim(i) < 0) {
                hidden[this.renderer.positionState.indexOfDim(i)] = i;
            }
        }
        int[][] choices = new int[this.renderer.nomPosition.length - this.playerOrient.axes.length][2];
        int count = 0;
        for (int i = 0; i < this.renderer.nomPosition.length; i++) {
            if (hidden[i] >= 0) {
                choices[count][0] = hidden[i];
                choices[count][1] = i;
                count++;
            }
        }
        dialog.setState(this.row, this.col, this.moveStart.getAction(), this.renderer.mode.gestureMode, choices);
        dialog.show(this.renderer.activity.getFragmentManager(), "select_dim");
    }

    public void changeAxis(Axis axis, int dim) {
        // Asking for a dimension that is already shown throws an Error.
        if (this.playerOrient.axisFor(dim) != null) {
            throw new Error("changeAxis(): attempting to change to an already-displayed dimension");
        }
        // A copy of the orientation gets dim at axis.dim pointing positive, flipped to negative
        // when that fails isAligned(false); the player orientation itself is changed only through
        // the mode.
        Orientation orientation = new Orientation(this.playerOrient.axes.length);
        orientation.copyFrom(this.playerOrient);
        orientation.axes[axis.dim].dim = dim;
        orientation.axes[axis.dim].pos = true;
        if (!orientation.isAligned(false)) {
            orientation.axes[axis.dim].pos = false;
        }
        this.renderer.mode.requestAxisChange(this, axis, orientation.axes[axis.dim]);
    }

    public boolean animateTranslation(long time) {
        // Returns true only on the call that finishes the translation; later calls return false.
        boolean done = false;
        if (!this.translationDone) {
            if (this.targetAxisIndex < 0) {
                done = stepFade(time);
            } else {
                // translationDone is set first and cleared again while time is below turnEnd, so
                // done turns true only from 1200 on.
                this.translationDone = true;
                if (time <= this.turnDuration) {
                    this.turnProgress = this.easeAccel * time * time;
                } else {
                    this.turnProgress = this.easeStart + this.easeSlope * time - this.easeAccel * time * time;
                }
                if (this.turnProgress > 1.0f) {
                    this.turnProgress = 1.0f;
                } else if (this.turnProgress < -1.0f) {
                    this.turnProgress = -1.0f;
                }
                // The eye is offset from posVec, not added to, so each call sets an absolute
                // position along the target axis.
                this.eyePos[this.targetAxisIndex] = this.posVec[this.targetAxisIndex] + this.turnProgress;
                if (time < this.turnEnd) {
                    this.translationDone = false;
                }
                done = this.translationDone;
            }
        }
        return done;
    }

    // Moves to a slice that is not shown: fades out, swaps the slice, then fades back in.
    boolean stepFade(long time) {
        // First 600 of fade-out: at 300 the value sent is 0.5.
        boolean done;
        if (time < this.turnDuration) {
            float fade = time / this.turnDuration;
            this.renderer.activity.runOnUiThread(new CellValueRunnable(this, fade));
            done = false;
        } else {
            switch (this.animStep) {
                // Runs once: the old frame goes back to the maze and the position one step along
                // pendingAxis is sent to the UI; the nominal position is cloned so it stays
                // unchanged.
                case 0: {
                    this.animStep = 1;
                    this.renderer.activity.runOnUiThread(new CellDisableRunnable(this));
                    this.renderer.maze.release(this, this.visibleSlice.frame);
                    this.visibleSlice.frame = null;
                    int[] position = this.renderer.nomPosition.clone();
                    int dim = this.pendingAxis.dim;
                    position[dim] = (this.pendingAxis.pos ? 1 : -1) + position[dim];
                    this.renderer.activity.runOnUiThread(new CellPathRunnable(this, position));
                    break;
                }
                // Fade-in runs from 1 down to 0 between 600 and 1200, for example 0.5 at 900; a
                // slice arriving after 1200 finishes at once. Phase 1 falls to the default case
                // and waits.
                case 2:
                    if (time < this.turnEnd) {
                        float fade = 2.0f - time / this.turnDuration;
                        this.renderer.activity.runOnUiThread(new CellAltValueRunnable(this, fade));
                        break;
                    }
                    this.renderer.activity.runOnUiThread(new CellResetRunnable(this));
                    this.translationDone = true;
                    break;
                default:
                    break;
            }
            done = this.translationDone;
        }
        return done;
    }

    float computeRotation(long time) {
        // Returns -2 after completion, -1 on the finishing call, 0 while waiting for a slice, and
        // otherwise the larger normalized angle.
        if (this.rotDone) {
            return -2.0f;
        }
        if (this.rotPending) {
            // A finished rotation whose visible slot had no frame waits here until the frame
            // arrives.
            this.rotDone = this.visibleSlice.frame != null;
            return this.rotDone ? -1.0f : 0.0f;
        }
        this.rotDone = true;
        this.rotAngle0 = this.curves[0].valueAt(time);
        // A curve returning Double.MAX_VALUE has ended; its endPos is used, and it no longer
        // keeps the rotation running.
        if (this.rotAngle0 == Double.MAX_VALUE) {
            this.rotAngle0 = this.curves[0].endPos;
        } else {
            this.rotDone = false;
        }
        this.rotAngle1 = this.curves[1].valueAt(time);
        if (this.rotAngle1 == Double.MAX_VALUE) {
            this.rotAngle1 = this.curves[1].endPos;
        } else {
            this.rotDone = false;
        }
        // Each step rebuilds the slice choice and view vectors from the current angles.
        setSlices(this.rotDim, this.curves[0].dim, this.rotAngle0, this.curves[1].dim, this.rotAngle1);
        float max = Math.max(this.renderer.normalizeAngle(this.rotAngle0), this.renderer.normalizeAngle(this.rotAngle1));
        // Finishing is put off while the visible slot still has no frame, so the end is never
        // reported before the slice is shown.
        if (this.rotDone && this.visibleSlice.frame == null) {
            this.rotDone = false;
            this.rotPending = true;
        }
        return this.rotDone ? -1.0f : max;
    }

    public void onEndTranslation() {
        // Both checks only log.
        if (this.visibleSlice.frame == null) {
            Log.wtf("MazeRenderer", "onEndTranslation(): mVisibleSlice.mSlice==null; mRow=" + this.row);
        }
        if (this.visibleSlice.payload == null) {
            Log.wtf("MazeRenderer", "onEndTranslation(): mVisibleSlice.mMazeOrientation==null; mRow=" + this.row);
        }
        // posVec is rebuilt from the nominal position, so the offset is reset before it.
        this.turnProgress = 0.0f;
        updateOrientation();
        this.gate.refreshLabels();
    }

    public void onEndRotation(int partnerDim, int quarters) {
        if (!this.rotDone) {
            Log.wtf("MazeRenderer", "*** Error: onEndRotation() called while mRotationDone==false");
        }
        // When no gesture slot was shown, visibleSlice already is mainSlice and the swap is with
        // itself.
        this.visibleSlice.swapWith(this.mainSlice);
        // mainSlice becomes visible again before the gesture slices are released, because
        // releaseGestureSlices expects none of them to be visible.
        this.visibleSlice = this.mainSlice;
        // quarters == 0 leaves the player orientation unchanged; otherwise the move is applied and the
        // orientation is expected to stay aligned.
        if (quarters != 0) {
            // Applies the move from rotDim toward partnerDim by the given number of quarter turns
            // against the position state.
            this.playerOrient.applyMoveIn(this.rotDim, partnerDim, quarters, this.renderer.positionState);
            if (!this.playerOrient.isAligned(false)) {
                Log.wtf("MazeRenderer", "Camera.onEndRotation(): mPlayerOrientation is left-handed!");
            }
        }
        // The main payload is rebuilt from the updated orientation; without a frame, syncing waits
        // for onSliceLoaded.
        this.mainSlice.payload = new Orientation2(this.renderer, this.renderer.positionState, this.playerOrient);
        if (this.visibleSlice.frame != null) {
            syncOrientation();
        }
        releaseGestureSlices();
        this.gate.refreshLabels();
    }

    void refreshLabels() {
        this.gate.refreshLabels();
    }

    void stopRendering() {
        // Stops the overlay gate.
        this.gate.destroy();
    }

    public void beginSteering(Marker[] targets) {
        // Snapshots the visible slice's axes, whether it shows dimension 0, and its alignment, so
        // steer needs no loaded frame later.
        this.gate.clearLabels();
        this.targets = targets;
        this.steerRoll = false;
        this.steerPitch = false;
        this.steerYaw = false;
        this.fadeDone = false;
        this.rollReached = false;
        this.pitchReached = false;
        this.yawReached = false;
        this.steerDone = false;
        this.rollSpeed = 0.0d;
        this.pitchSpeed = 0.0d;
        this.yawSpeed = 0.0d;
        this.sliceAxes = this.visibleSlice.frame.getOrientation().axes;
        this.showsDimZero = this.visibleSlice.frame.getOrientation().indexOfDim(0) >= 0;
        this.sliceAligned = this.visibleSlice.frame.getOrientation().isAligned(true);
        // The goal is the slice centre minus 0.45 per axis, for example 4.55 for a size of 10,
        // with y mirrored in a slice that is not aligned.
        this.goalX = this.visibleSlice.frame.dims[0] / 2.0f - 0.45f;
        this.goalZ = this.visibleSlice.frame.dims[2] / 2.0f - 0.45f;
        this.goalY = this.visibleSlice.frame.dims[1] / 2.0f - 0.45f;
        if (!this.sliceAligned) {
            this.goalY = -this.goalY;
        }
    }

    // Follows the targets and turns the view toward the goal point with limited angular acceleration.
    public void steer(boolean showOffset, long elapsed) {
        // When dimension 0 is not shown, showOffset only reports target 0's offset from the
        // nominal position, times 2, and returns with the eye unchanged.
        if (!this.showsDimZero) {
            if (showOffset) {
                float offset = (this.targets[0].pos - this.renderer.nomPosition[0]) * 2.0f;
                this.renderer.activity.runOnUiThread(new CellAmountRunnable(this, offset));
                return;
            }
            if (!this.fadeDone) {
                // gap is the smallest lead of any shown target over its target value; once it is
                // positive the gate is enabled and the fade is 2(0.5 - gap), floored at 0. For
                // example a gap of 0.2 gives 0.6, and 0.5 or more ends the fade.
                float gap = Float.MAX_VALUE;
                for (int i = 0; i < this.sliceAxes.length; i++) {
                    Marker target = this.targets[this.sliceAxes[i].dim];
                    gap = Math.min(gap, target.pos - target.target);
                }
                if (gap > 0.0f) {
                    if (!this.gate.isActive()) {
                        this.renderer.activity.runOnUiThread(new CellEnableRunnable(this));
                    }
                    float fade = Math.max(2.0f * (0.5f - gap), 0.0f);
                    this.renderer.activity.runOnUiThread(new CellFloatRunnable(this, fade));
                    if (fade == 0.0f) {
                        this.fadeDone = true;
                    }
                }
            }
        }
        // The eye follows the targets with the same component mapping and y conventions as
        // updateOrientation.
        for (int i = 0; i < this.sliceAxes.length; i++) {
            this.eyePos[Orientation.NEXT[i]] = this.targets[this.sliceAxes[i].dim].pos;
        }
        if (this.visibleSlice.payload.axes.length == 2) {
            this.eyePos[1] = 0.0f;
        } else if (!this.sliceAligned) {
            this.eyePos[1] = -this.eyePos[1];
        }
        if (this.steerYaw || this.steerPitch || this.steerRoll) {
            // Current angles come from centerVec; pitch and roll use a different base for each
            // plane, matching how the direction is rebuilt below.
            this.yawAngle = Math.atan2(this.centerVec[0], this.centerVec[2]);
            this.pitchAngle = this.steerPlane == 1 ? Math.atan2(this.centerVec[1], this.centerVec[2]) : Math.atan2(this.centerVec[1], Math.hypot(this.centerVec[2], this.centerVec[0]));
            this.rollAngle = this.steerPlane == 0 ? Math.atan2(this.centerVec[1], Math.hypot(this.centerVec[2], this.centerVec[0]))
                    : Math.atan2(this.centerVec[0], Math.hypot(this.centerVec[2], this.centerVec[1]));
            double goalYaw = Math.atan2(this.goalX - this.eyePos[0], this.goalZ - this.eyePos[2]);
            double goalPitch;
            if (this.steerPlane == 1) {
                goalPitch = Math.atan2(this.goalY - this.eyePos[1], this.goalZ - this.eyePos[2]);
            } else {
                goalPitch = Math.atan2(this.goalY - this.eyePos[1], Math.hypot(this.goalZ - this.eyePos[2], this.goalX - this.eyePos[0]));
            }
            double goalRoll;
            if (this.steerPlane == 0) {
                goalRoll = Math.atan2(this.goalY - this.eyePos[1], Math.hypot(this.goalZ - this.eyePos[2], this.goalX - this.eyePos[0]));
            } else {
                goalRoll = Math.atan2(this.goalX - this.eyePos[0], Math.hypot(this.goalZ - this.eyePos[2], this.goalY - this.eyePos[1]));
            }
            // Each delta is wrapped into -pi to pi so the turn takes the short way.
            double yawDelta = goalYaw - this.yawAngle;
            if (yawDelta < -Math.PI) {
                yawDelta += 2 * Math.PI;
            } else if (yawDelta > Math.PI) {
                yawDelta -= 2 * Math.PI;
            }
            double pitchDelta = goalPitch - this.pitchAngle;
            if (pitchDelta < -Math.PI) {
                pitchDelta += 2 * Math.PI;
            } else if (pitchDelta > Math.PI) {
                pitchDelta -= 2 * Math.PI;
            }
            double rollDelta = goalRoll - this.rollAngle;
            if (rollDelta < -Math.PI) {
                rollDelta += 2 * Math.PI;
            } else if (rollDelta > Math.PI) {
                rollDelta -= 2 * Math.PI;
            }
            // v squared over -2d is the acceleration that would stop exactly on the goal. When the
            // speed already points toward the goal and that exceeds the fixed rate, the angle
            // slows down; otherwise it speeds up toward the goal.
            double yawBrake = this.yawSpeed * this.yawSpeed / -2.0d / yawDelta;
            double pitchBrake = this.pitchSpeed * this.pitchSpeed / -2.0d / pitchDelta;
            double rollBrake = this.rollSpeed * this.rollSpeed / -2.0d / rollDelta;
            double yawAccel = Math.signum(this.yawSpeed) == Math.signum(yawDelta) && Math.abs(yawBrake) > 1.7453292519943293e-05d
                    ? yawDelta < 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d
                    : yawDelta > 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d;
            double pitchAccel = Math.signum(this.pitchSpeed) == Math.signum(pitchDelta) && Math.abs(pitchBrake) > 1.7453292519943293e-05d
                    ? pitchDelta < 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d
                    : pitchDelta > 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d;
            double rollAccel = Math.signum(this.rollSpeed) == Math.signum(rollDelta) && Math.abs(rollBrake) > 1.7453292519943293e-05d
                    ? rollDelta < 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d
                    : rollDelta > 0.0d ? 1.7453292519943293e-05d : -1.7453292519943293e-05d;
            // Speed integrates the acceleration over the elapsed time, and the step integrates the
            // speed.
            this.yawSpeed = yawAccel * elapsed + this.yawSpeed;
            this.pitchSpeed += pitchAccel * elapsed;
            this.rollSpeed += elapsed * rollAccel;
            double yawStep = this.yawSpeed * elapsed;
            double pitchStep = this.pitchSpeed * elapsed;
            double rollStep = this.rollSpeed * elapsed;
            // An angle counts as reached once a step toward the goal would reach or pass it; each
            // is counted only once.
            if (this.steerYaw && !this.yawReached && Math.signum(yawStep) == Math.signum(yawDelta) && Math.abs(yawStep) >= Math.abs(yawDelta)) {
                this.yawReached = true;
                this.reachedCount++;
            }
            if (this.steerPitch && !this.pitchReached && Math.signum(pitchStep) == Math.signum(pitchDelta) && Math.abs(pitchStep) >= Math.abs(pitchDelta)) {
                this.pitchReached = true;
                this.reachedCount++;
            }
            if (this.steerRoll && !this.rollReached && Math.signum(rollStep) == Math.signum(rollDelta) && Math.abs(rollStep) >= Math.abs(rollDelta)) {
                this.rollReached = true;
                this.reachedCount++;
            }
            // Only two flags are ever set, so two reached angles finish steering. The backing-off
            // offset is kept and spinScale zeroed, so subtracting the offset keeps the drawn eye
            // where it was while the view snaps onto the goal.
            if (this.reachedCount >= 2) {
                this.spinOffset[0] = this.centerVec[0] * this.spinScale;
                this.spinOffset[1] = this.centerVec[1] * this.spinScale;
                this.spinOffset[2] = this.centerVec[2] * this.spinScale;
                this.spinScale = 0.0f;
                this.centerVec[0] = (float) this.goalX;
                this.centerVec[1] = (float) this.goalY;
                this.centerVec[2] = (float) this.goalZ;
                this.steerRoll = false;
                this.steerPitch = false;
                this.steerYaw = false;
                this.steerDone = true;
            } else {
                // Reached angles hold at their goal while the others advance by their step.
                if (this.yawReached) {
                    this.yawAngle = goalYaw;
                } else {
                    this.yawAngle += yawStep;
                }
                if (this.pitchReached) {
                    this.pitchAngle = goalPitch;
                } else {
                    this.pitchAngle += pitchStep;
                }
                if (this.rollReached) {
                    this.rollAngle = goalRoll;
                } else {
                    this.rollAngle += rollStep;
                }
                // The direction is rebuilt from the two steered angles, with a tangent for the
                // third component, then scaled to 999999. For example yaw 0 and pitch pi/4 give
                // (0, 1, 1), which scales to about (0, 707106, 707106).
                if (this.steerPlane == 2) {
                    this.centerVec[0] = (float) Math.sin(this.yawAngle);
                    this.centerVec[2] = (float) Math.cos(this.yawAngle);
                    this.centerVec[1] = (float) Math.tan(this.pitchAngle);
                } else if (this.steerPlane == 0) {
                    this.centerVec[0] = (float) Math.sin(this.yawAngle);
                    this.centerVec[2] = (float) Math.cos(this.yawAngle);
                    this.centerVec[1] = (float) Math.tan(this.rollAngle);
                } else {
                    this.centerVec[1] = (float) Math.sin(this.pitchAngle);
                    this.centerVec[2] = (float) Math.cos(this.pitchAngle);
                    this.centerVec[0] = (float) Math.tan(this.rollAngle);
                }
                double length = Math.sqrt(this.centerVec[0] * this.centerVec[0] + this.centerVec[2] * this.centerVec[2] + this.centerVec[1] * this.centerVec[1]);
                this.centerVec[0] = (float) (this.centerVec[0] * (999999.0d / length));
                this.centerVec[2] = (float) (this.centerVec[2] * (999999.0d / length));
                this.centerVec[1] = (float) (999999.0d / length * this.centerVec[1]);
            }
        }
        // eyePos is rewritten from the targets above on each call, so the offset must be
        // subtracted every time.
        if (this.steerDone) {
            this.eyePos[0] -= this.spinOffset[0];
            this.eyePos[1] -= this.spinOffset[1];
            this.eyePos[2] -= this.spinOffset[2];
        }
    }

    void startSteering() {
        if (this.showsDimZero) {
            this.reachedCount = 0;
            // The plane follows the look component that is exactly at full length: z steers yaw
            // and pitch, x steers yaw and roll, and otherwise roll and pitch.
            if (Math.abs(this.centerVec[2]) == 999999.0f) {
                this.steerPlane = 2;
                this.steerPitch = true;
                this.steerYaw = true;
            } else if (Math.abs(this.centerVec[0]) == 999999.0f) {
                this.steerPlane = 0;
                this.steerRoll = true;
                this.steerYaw = true;
            } else {
                this.steerPlane = 1;
                this.steerRoll = true;
                this.steerPitch = true;
            }
        } else {
            // Without dimension 0 there is no steering: the view points straight at the goal and
            // the eye sits at eyePos.
            this.renderer.activity.runOnUiThread(new CellDisableResetRunnable(this));
            this.centerVec[0] = (float) this.goalX;
            this.centerVec[1] = (float) this.goalY;
            this.centerVec[2] = (float) this.goalZ;
            this.spinScale = 0.0f;
        }
    }

    public void nudgeRandomTarget() {
        // A target on any shown axis that moves faster than the slow speed or still accelerates
        // leaves things as they are; otherwise one shown axis, picked at random, has its
        // acceleration reset.
        Axis[] axes = this.visibleSlice.frame.orientation.axes;
        for (Axis axis : axes) {
            Marker target = this.targets[axis.dim];
            if (target.speed > TimedRound.slowSpeed || target.accel > 0.0f) {
                return;
            }
        }
        this.targets[axes[new Random().nextInt(axes.length)].dim].resetAccel();
    }

    void clearTargets() {
        this.targets = null;
    }

    boolean release() {
        // Only the main frame is handed back here; the other slots go through
        // releaseGestureSlices.
        if (this.mainSlice != null && this.mainSlice.frame != null) {
            this.renderer.maze.release(this, this.mainSlice.frame);
            this.mainSlice.frame = null;
        }
        // The gesture and negative slots are released while the fields are still set, since
        // releaseGestureSlices reads them. release always returns true.
        releaseGestureSlices();
        this.visibleSlice = null;
        this.negSlice = null;
        this.mainSlice = null;
        if (this.gestureSlices != null) {
            this.gestureSlices[1] = null;
            this.gestureSlices[0] = null;
        }
        this.targets = null;
        return true;
    }
}
