/*
 * Per-cell data for an n-dimensional maze: one wall flag per axis, all closed at construction, a
 * bit mask of the paths that painted the cell, a state byte and a held flag. addBits and clearBits
 * keep bit 1 and the axis-0 wall in step, and isOpen reads either state or the low two bits.
 */
package net.lanbetix.hypermaze;

class Cell {
    boolean marked;
    byte state;
    boolean held;
    byte bits;

    /**
     * walls[axis] is the wall toward the neighbour one step higher on that axis, since extend
     * clears it on the lower cell of each step.
     */
    boolean[] walls;

    final Maze maze;
    String key;

    Cell(Maze maze, String key){
        this.maze = maze;
        this.key = key;

        walls = new boolean[maze.sizes.length];
        for (int i = 0; i < walls.length; i++){
            walls[i] = true;
        }
    }

    void start(){
        marked = true;
        bits = 1;
    }

    void setState(boolean enabled){
        this.state = (byte) (enabled ? 1 : 0);
    }

    /**
     * A click of bit 1 on a cell whose state is 1 marks it held and opens its axis-0 wall until
     * clearBits removes bit 1 again.
     */
    void addBits(byte click){
        bits |= click;
        if (state == 1 && click == 1) {
            held = true;
            setWall(0, false);
        }
    }

    void clearBits(byte click) {
        bits &= ~click;
        if (held && click == 1) {
            held = false;
            setWall(0, true);
        }
    }

    void setWall(int axis, boolean wall){
        this.walls[axis] = wall;
    }

    boolean hasWall(int axis){
        return walls[axis];
    }

    byte getBits(){
        return bits;
    }

    byte getState(){
        return state;
    }

    boolean isOpen(boolean visible){
        // With visible true only state 1 counts; otherwise bit 1 or bit 2 must be set, so bits 4
        // alone gives false.
        return visible ? state == 1 : ((bits & 0x01) != 0 || (bits & 0x02) != 0);
    }

    void syncState(){
        state = (byte) (marked ? 1 : 0);
    }

    byte nextState(){
        // Pre-increment, so the value returned is the new state.
        return ++state;
    }
}
