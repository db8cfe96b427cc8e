/*
 * Holds one signed axis, a dimension index and a sign, with copying, Bundle save and restore, and
 * a label looked up in Walls.
 */
package net.lanbetix.hypermaze;

import android.os.Bundle;

public class Axis  {
    public int dim;
    public boolean pos;

    @Override
    public Object clone() {
        return copy();
    }

    public Axis() {
    }

    public Axis(Axis other) {
        dim = other.dim;
        pos = other.pos;
    }

    public Axis(int dim, boolean pos) {
        this.dim = dim;
        this.pos = pos;
    }

    /**
     * Reads the keys saveState writes: prefix "o0" gives "o0mDim" and "o0mPos".
     */
    public Axis(String prefix, Bundle bundle) {
        dim = bundle.getInt(prefix + "mDim");
        pos = bundle.getBoolean(prefix + "mPos");
    }

    public boolean isFirstPositive() {
        return dim == 0 && pos;
    }

    @Override
    public String toString() {
        return Walls.getInstance().getWall(dim, pos).toString();
    }

    public Axis copy() {
        return new Axis(dim, pos);
    }

    /**
     * Overwrites this object in place, so anything holding it sees the new values.
     */
    public void set(Axis other) {
        dim = other.dim;
        pos = other.pos;
    }

    public void saveState(String prefix, Bundle bundle) {
        bundle.putInt(prefix + "mDim", dim);
        bundle.putBoolean(prefix + "mPos", pos);
    }
}
