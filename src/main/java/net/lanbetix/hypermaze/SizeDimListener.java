package net.lanbetix.hypermaze;

class SizeDimListener implements UpDownListener {
	
	final SoloAdvancedFragment owner;
	final int dimIndex;
	
	SizeDimListener(SoloAdvancedFragment owner, int dimIndex) {
		this.owner = owner;
		this.dimIndex = dimIndex;
	}
	
	@Override
	public void onValueChanged(UpDown source, int oldValue, int newValue)
	{
		// The count already includes newValue. A rise over 54 cells without option 4 reverts to
		// oldValue and shows the nag; a fall (the revert too) is never refused, so it cannot bounce.
		if (newValue < oldValue || owner.purchases.isOptionSet(4) || owner.computeCellCount() <= 54) {
			owner.updateSizeDisplay();
		} else {
			new MazesNagDialogFragment().show(owner.getFragmentManager(), "purchase");
			owner.sizeDims[dimIndex].setValue(oldValue);
		}
	}
}
