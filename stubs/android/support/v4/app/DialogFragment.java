// Stand-in for the Android support library's DialogFragment: the framework DialogFragment, which takes the
// dialog's cancel and dismiss listeners over as the support library does.
package android.support.v4.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
	// The support library replaces the dialog's own cancel and dismiss listeners here; the framework would throw.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().setOnCancelListener(null);
			getDialog().setOnDismissListener(null);
		}
		super.onActivityCreated(savedInstanceState);
	}
}
