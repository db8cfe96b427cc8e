package net.lanbetix.hypermaze;

class Cell {
    boolean marked;
    byte state;
    boolean held;
    byte bits;

    boolean[] enabled;

    final Maze maze;
    String key;

    Cell(Maze maze, String key){
        this.maze = maze;
        this.key = key;

        enabled = new boolean[maze.sizes.length];
        for (int i = 0; i < enabled.length; i++){
            enabled[i] = true;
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
     * A click of bit 1 on a cell whose state is 1 marks it held and turns off axis 0 until
     * clearBits removes bit 1 again.
     */
    void addBits(byte click){
        bits |= click;
        if (state == 1 && click == 1) {
            held = true;
            setEnabled(0, false);
        }
    }

    void clearBits(byte click) {
        bits &= ~click;
        if (held && click == 1) {
            held = false;
            setEnabled(0, true);
        }
    }

    void setEnabled(int axis, boolean enabled){
        this.enabled[axis] = enabled;
    }

    boolean isEnabled(int axis){
        return enabled[axis];
    }

    byte getBits(){
        return bits;
    }

    byte getState(){
        return state;
    }

    /**
     * When visible, only state 1 counts as open. Otherwise the cell is open if bit 0x01 or bit
     * 0x02 is set.
     */
    boolean isOpen(boolean visible){
        return visible ? state == 1 : ((bits & 0x01) != 0 || (bits & 0x02) != 0);
    }

    void syncState(){
        state = (byte) (marked ? 1 : 0);
    }

    /**
     * This is a pre-increment, so it returns the new value. A byte goes past 127 to -128.
     */
    byte nextState(){
        return ++state;
    }
}
