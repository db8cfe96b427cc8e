package net.lanbetix.hypermaze;

/** a camera texture's content, or at least its orientation */
class Slot {
	/** the camera that owns this slot */
	final MazeCamera owner; 

	/** the camera's graphic rendering as a texture on the GPU */
	MazeLayer frame;

	/** the orientation of the frame */
	Orientation2 payload;

	/** the presentation time for the frame */
	long time;

	/** creates a new slot
	 * 
	 * @param owner  the camera that the slot belongs to
	 */
	Slot(MazeCamera owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		return (payload != null) ? payload.toString() : "null";
	}
	/** swap the contents of this slot with another slot
	 * 
	 * @param other the other slot with which to swap
	 */
	public void swapWith(Slot other) {
		// time is not swapped and stays with each slot.
		MazeLayer f = frame;
		frame = other.frame;
		other.frame = f;
		Orientation2 p = payload;
		payload = other.payload;
		other.payload = p;
	}

	public synchronized boolean assign(MazeLayer frame, long timestamp) {
		// A frame is stored only for an existing payload with a matching timestamp; on false this
		// slot keeps its old frame.
		boolean success = ((payload != null) && (timestamp == time));
		if (success) 
			this.frame = frame;
		return success;
	}

	/** synchronized method to release the slot's contents
	 * 
	 * @param caller  this slot's camera 
	 */
	public synchronized void release(MazeCamera caller) {
		// The frame is returned to the maze once and then cleared, so a second release returns
		// nothing.
		if (frame != null) {
			MazeRenderer.maze.release(caller, frame);
			frame = null;
		}
		payload = null;
	}
}
