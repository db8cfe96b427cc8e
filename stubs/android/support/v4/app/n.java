// Stand-in for the Android support library's DialogFragment (obfuscated name n): hands on to android.app.DialogFragment; each framework hook calls its obfuscated hook once.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class n extends android.app.DialogFragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return c(savedInstanceState);
	}

	// The support library replaces the dialog's own cancel and dismiss listeners here; the framework would throw.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().setOnCancelListener(null);
			getDialog().setOnDismissListener(null);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		s();
	}

	@Override
	public void onResume() {
		super.onResume();
		e();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		t();
	}

	@Override
	public void onStop() {
		super.onStop();
		g();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		d();
	}

	public void a(Activity activity) {
	}

	public Dialog c(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	public void s() {
	}

	public void e() {
	}

	public void e(Bundle outState) {
	}

	public void t() {
	}

	public void g() {
	}

	public void d() {
	}

	public void a(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}

	public void a() {
		dismiss();
	}

	public Dialog b() {
		return getDialog();
	}

	public void b(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void g(Bundle args) {
		setArguments(args);
	}

	public r j() {
		return (r) getActivity();
	}
}
