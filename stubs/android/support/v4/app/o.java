// Stand-in for the Android support library's Fragment (obfuscated name o): hands on to android.app.Fragment; each framework hook calls its obfuscated hook once.
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class o extends android.app.Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		e();
	}

	@Override
	public void onPause() {
		super.onPause();
		t();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void e() {
	}

	public void t() {
	}

	public void e(Bundle outState) {
	}

	public r j() {
		return (r) getActivity();
	}

	public View r() {
		return getView();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}
}
