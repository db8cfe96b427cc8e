/*
 * Keeps an array of signed axes, each pointing along one maze dimension, normally a signed
 * permutation of them. applyMove and applyMoveIn turn or flip pairs of axes; sortAxes, isAligned
 * and flipSecond test and fix handedness; assignAll picks axes from per-dimension flag bits in the
 * layout fillDims writes. Every method changes the shared array in place except copy and
 * isAligned(false), which use a copy.
 */
package net.lanbetix.hypermaze;

import android.os.Bundle;
import android.util.Log;

/* Orientation of current axes.
 */
public class Orientation {
	static final int[] NEXT = { 2, 0, 1 };
	static final int[] PREV = { 1, 2, 0 };
    protected Axis[] axes;

    @Override
    public Object clone() {
    	return copy();
    }

    public Orientation(int dim) {
    	axes = new Axis[dim];
        for (int i = 0; i < dim; i++)
            axes[i] = new Axis(i, true);
    }

    public Orientation(String prefix, Bundle bundle) {
        this.restoreState(prefix, bundle);
    }

    @Override
    public String toString() {
        String ret = "(";
        for (int i = 0; i < (axes.length - 1); i++)
            ret += axes[i].toString() + ",";
        ret += axes[axes.length - 1].toString() + ")";
        return ret;
	}

    /**
     * Copies into the existing Axis objects, so references to them stay valid; lengths must match.
     */
    public void copyFrom(Orientation other) {
        if (axes.length != other.axes.length)
            throw new ArrayIndexOutOfBoundsException();
        for (int i = 0; i < axes.length; i++)
            axes[i].set(other.axes[i]);
    }

    /**
     * Zero is a no-op, and a positive direction swaps the two dims first. Direction 2 flips both
     * signs, while any other exchanges the dims and flips one sign, a quarter turn. From identity,
     * applyMove(0, 1, 1) gives (1,+),(0,-),(2,+), and applyMove(0, 1, -1) gives (1,-),(0,+),(2,+),
     * the opposite turn.
     */
    public void applyMove(int xdim, int ydim, int direction) {
        if (direction == 0)	// not moving
            return;
        if (direction < 0)
            direction = -direction;
        else {				// swap dims
            int tmp = ydim;
            ydim = xdim;
            xdim = tmp;
        }
        // Both positions are looked up before the writes below change dims; a dim no axis uses
        // gives -1 and is skipped.
        int xi = indexOfDim(ydim),
            yi = indexOfDim(xdim);
        if (direction == 2) { // flip both axes
            if (xi >= 0)
                axes[xi].pos = !axes[xi].pos;
            if (yi >= 0)
                axes[yi].pos = !axes[yi].pos;
        } else {			  // exchange dims of both axes
            if (xi >= 0)
                axes[xi].dim = xdim;
            if (yi >= 0) {
                axes[yi].dim = ydim;
                axes[yi].pos = !axes[yi].pos;
            }
        }
    }

    public int indexOfDim(int d) {
        for (int i = 0; i < axes.length; i++)
            if (axes[i].dim == d)
                return i;
        return -1;
    }

    public Axis axisFor(int d) {
        int i = indexOfDim(d);
        return (i >= 0)? axes[i] : null;
    }

    /**
     * The direction is given in other's frame: each of the two axes that is negative in other
     * reverses it, so two negatives cancel. Both dims must occur in other, and their positions
     * there are what applyMove receives as dims.
     */
    public void applyMoveIn(int xdim, int ydim, int direction, Orientation other) {
        int xi = other.indexOfDim(xdim);
        if (!other.axes[xi].pos)
            direction = -direction;
        int yi = other.indexOfDim(ydim);
        if (!other.axes[yi].pos)
            direction = -direction;
        applyMove(xi, yi, direction);
    }

    /**
     * Selection sort by dim that keeps handedness: each swap also negates one axis, and a negative
     * axis is made positive by negating the next, so sign changes come in pairs. Afterwards every
     * axis but the last is positive, and the last sign alone carries the parity.
     */
    public void sortAxes() {
    	for (int i = 0; i < axes.length - 1; i++) {
    		int minDim = axes[i].dim;
    		int minIdx = i;
    		for (int j = i + 1; j < axes.length; j++)
    			if (axes[j].dim < minDim) {
    				minDim = axes[j].dim;
    				minIdx = j;
    			}
    		if (minIdx != i) {  // switch
    			int tmp = axes[i].dim;
    			axes[i].dim = axes[minIdx].dim; axes[minIdx].dim = tmp;
    			boolean tmpB = axes[i].pos;
    			axes[i].pos = axes[minIdx].pos; axes[minIdx].pos = !tmpB;
    		}
    		if (!axes[i].pos) {
    			axes[i].pos = true;
    			axes[i + 1].pos = !axes[i + 1].pos;
    		}
    	}
    }

    /**
     * Direct reads only the last sign; otherwise a sorted copy's last sign tells whether the
     * arrangement has the identity's handedness.
     */
    public boolean isAligned(boolean direct) {
    	if (direct) {
    		return axes[axes.length-1].pos;
    	}
    	else {
    		Orientation orig = copy();
    		orig.sortAxes();
    		return orig.isAligned(true);
    	}
    }

    /**
     * Negates axis 1 when handedness is odd, so isAligned(false) holds afterwards; needs at least
     * two axes.
     */
    public void flipSecond() {
    	if (!isAligned(false))
    		axes[1].pos = !axes[1].pos;
    }

    public Orientation copy() {
    	Orientation o = new Orientation(axes.length);
    	for (int i = 0; i < axes.length; i++) {
    		o.axes[i].dim = axes[i].dim;
    		o.axes[i].pos = axes[i].pos;
    	}
    	return o;
    }

    /**
     * thickness is changed in place; assignFirst and assignSpare mark bit 1 for axis 0 and bit 4
     * for axes 1 and 2, while bit 2 means axis 0 negative. Free dimensions go to axis 1, then 2,
     * then 0, each only if the one before succeeded. For {0,0,0} and three axes this gives
     * (2,+),(0,+),(1,+) with flags {4,4,1}, already aligned.
     */
    public void assignAll(int[] thickness) {
    	for (int i = 0; i < axes.length; i++)
    		axes[i].dim = -1;
    	boolean done1 = assignFirst(1, thickness),
    			done2 = axes.length == 2,
    			done0 = false;
    	if (done1) {
    		if (done2)
    			done0 = assignFirst(0, thickness);
    		else {
				done2 = assignFirst(2, thickness);
				if (done2)
					done0 = assignFirst(0, thickness);
    		}
    	}
    	// Axis 0 falls back in turn to a dimension flagged exactly 1, exactly 2, lacking bit 1,
    	// lacking bit 2, then any spare.
    	if (!done0 &&
    			!assignWithParity(0, true, thickness) &&
    			!assignWithParity(0, false, thickness) &&
    			!assignSign(true, thickness) &&
    			!assignSign(false, thickness))
    		assignSpare(0, thickness);
    	if (!done1 && !assignWithParity(1, true, thickness) && !assignWithParity(1, false, thickness))
    		assignSpare(1, thickness);
    	if (!done2 && !assignWithParity(2, true, thickness) && !assignWithParity(2, false, thickness))
    		assignSpare(2, thickness);
    	flipSecond();
    }

    private boolean assignFirst(int i, int[] thickness) {
    	int dim;
    	for (dim = 0; dim < thickness.length; dim++)
    		if (thickness[dim] == 0)
    			break;
    	if (dim < thickness.length) {
    		axes[i].dim = dim;
    		axes[i].pos = true;
    		thickness[dim] |= (i == 0)? 1 : 4;
    		return true;
    	} else
    		return false;
    }

    /**
     * Takes a dimension flagged exactly 1 (parity) or 2, puts axis i on it with the opposite sign
     * and adds the missing bit, leaving 3.
     */
    private boolean assignWithParity(int i, boolean parity, int[] thickness) {
    	int index, bit = parity? 1 : 2;
    	for (index = 0; index < thickness.length; index++)
    		if (thickness[index] == bit)
    			break;
    	if (index < thickness.length) {
    		axes[i].dim = index;
    		axes[i].pos = !parity;
    		thickness[index] |= parity? 2 : 1;
    		return true;
    	} else
    		return false;
    }

    private boolean assignSign(boolean sign, int[] thickness) {
    	int index;
    	for (index = 0; index < thickness.length; index++)
    		if ((thickness[index] & (sign? 1 : 2)) == 0)
    			break;
    	if (index < thickness.length) {
    		axes[0].dim = index;
    		axes[0].pos = sign;
    		thickness[index] |= sign? 1 : 2;
    		return true;
    	} else
    		return false;
    }

    private void assignSpare(int i, int[] thickness) {
    	int index;
    	for (index = 0; index < thickness.length; index++) {
    		boolean identical = false;
    		for (int j = 0; j < i; j++)
    			if (axes[j].dim == index) {
    				identical = true;
    				break;
    			}
    		if (!identical)
    			break;
    	}
    	// When earlier axes use every dimension, axis i keeps its dim, which is -1 when called
    	// from assignAll.
    	if (index >= thickness.length)
    		Log.wtf("MazeRenderer", "Orientation.assignAny(): can't find a spare dimension");
    	else {
    		axes[i].dim = index;
    		axes[i].pos = true;
    		thickness[index] |= (i == 0)? 1 : 4;
    	}
    }

    public void fillDims(int[] sizes) {
    	sizes[axes[0].dim] |= axes[0].pos? 1 : 2;
    	sizes[axes[1].dim] |= 4;
    	if (axes.length == 3)
    		sizes[axes[2].dim] |= 4;
    }

    public void saveState(String prefix, Bundle bundle) {
        bundle.putInt(prefix + "Length", axes.length);
        for (int i = 0; i < axes.length; i++)
            axes[i].saveState(prefix + i, bundle);
    }
    
    public void restoreState(String prefix, Bundle bundle) {
        int count = bundle.getInt(prefix + "Length");
        axes = new Axis[count];
        for (int i = 0; i < count; i++)
            axes[i] = new Axis(prefix + i, bundle);
    }
}
