// Stand-in for the Android support library's FragmentTabHost: a framework TabHost whose tabs show fragments in a container.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<Tab> tabs = new ArrayList<>();
	private Context context;
	private android.app.FragmentManager manager;
	private int containerId;
	private String shownTag;

	private static class Tab {
		final String tag;
		final Class<?> fragmentClass;
		final Bundle args;

		Tab(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, android.app.FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		// Unlike the support class, which keeps a listener passed to setOnTabChangedListener and
		// calls it on each change, a later call here replaces this host as the listener, and tabs
		// stop swapping fragments.
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec spec, Class<?> fragmentClass, Bundle args) {
		spec.setContent(tag -> new View(context));
		tabs.add(new Tab(spec.getTag(), fragmentClass, args));
		addTab(spec);
		// Shows the first tab also where addTab does not select it (Robolectric's TabHost).
		onTabChanged(getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals(shownTag)) {
			return;
		}
		shownTag = tabId;
		FragmentTransaction transaction = manager.beginTransaction();
		for (Tab tab : tabs) {
			Fragment fragment = manager.findFragmentByTag(tab.tag);
			if (!tab.tag.equals(tabId)) {
				if (fragment != null && !fragment.isDetached()) {
					transaction.detach(fragment);
				}
			} else if (fragment == null) {
				transaction.add(containerId, Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args), tab.tag);
			} else if (fragment.isDetached()) {
				transaction.attach(fragment);
			}
		}
		transaction.commit();
	}
}
