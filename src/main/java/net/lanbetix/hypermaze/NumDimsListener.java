package net.lanbetix.hypermaze;

import android.view.View;

class NumDimsListener implements UpDownListener {
	
	final SoloAdvancedFragment owner;
	
	NumDimsListener(SoloAdvancedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onValueChanged(UpDown source, int oldValue, int newValue)
	{
		// Without option 4, going over 4 axes or 54 cells reverts to the old value and shows the nag.
		// Only a rise is checked, so the revert itself is never caught again.
		if (newValue > oldValue && (newValue > 4 || owner.computeCellCount() > 54) && !owner.purchases.isOptionSet(4)) {
			new MazesNagDialogFragment().show(owner.getFragmentManager(), "purchase");
			owner.numDims.setValue(oldValue);
			return;
		}
		
		// Assumes one-step changes: rising reveals axis newValue-1, falling hides axis newValue.
		if (newValue > oldValue) {
			owner.sizeLabels[newValue - 1].setVisibility(View.VISIBLE);
			owner.sizeDims[newValue - 1].setVisibility(View.VISIBLE);
		}
		else {
			owner.sizeLabels[newValue].setVisibility(View.GONE);
			owner.sizeDims[newValue].setVisibility(View.GONE);
		}
		owner.updateSizeDisplay();
	}
}
