/*
 * Stores Objects in one flat array, addressed by one index per dimension with the last index
 * varying fastest. The constructor derives per-axis strides and the flat size, and get and set
 * turn indices into a flat position through indexOf.
 */
package net.lanbetix.hypermaze;

/*
 * MultiDimArray - multi-dimensional equivalent of one-dimensional Object array.
 * Elements are stored in a flat array in row-major order.
 */
public class MultiDimArray {
	int[] dimensions, strides;
	Object[] data;
	
	public MultiDimArray(int[] dimensions){
		this.dimensions = dimensions;
		strides = new int[dimensions.length];
		int stride = 1;
		// Walking from the last axis gives it stride 1; for {3,2,2}, strides become {4,2,1} and
		// stride ends at 12, the flat length.
		for(int i = dimensions.length - 1; i >= 0; i--){
			if(dimensions[i] <= 0){
				throw new IndexOutOfBoundsException();
			}
			strides[i] = stride;
			stride *= dimensions[i];
		}
		data = new Object[stride];
	}
	
	public Object get(int[] indices){
		return data[indexOf(indices)];
	}
	public void set(int[] indices, Object value){
		data[indexOf(indices)] = value;
	}
	
	/**
	 * With strides {4,2,1}, indices {2,1,0} give 2*4 + 1*2 + 0 = 10; an indices array shorter than
	 * the rank throws.
	 */
	int indexOf(int[] indices){
		int index = 0;
		for(int i = 0; i < dimensions.length; i++){
			if(indices[i] < 0 || indices[i] >= dimensions[i]){
				throw new IndexOutOfBoundsException();
			}
			index += indices[i] * strides[i];
		}
		return index;
	}
	
	public int size(){
		return data.length;
	}
	
	public int getRank() {
		return dimensions.length;
	}
	
	public int getDimension(int index) {
		if (index < 0  ||  index >= dimensions.length) {
			throw new IndexOutOfBoundsException();
		}
		return dimensions[index];
	}
	
	public Object getFlat(int index) {
		return data[index];
	}
}
