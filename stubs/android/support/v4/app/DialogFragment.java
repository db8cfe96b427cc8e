// Stand-in for the Android support library's DialogFragment under its plain name; the code also calls it n, which holds the hooks.
package android.support.v4.app;

public class DialogFragment extends n {
}
