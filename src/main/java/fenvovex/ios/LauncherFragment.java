/*
 * Launcher tab page; its no-argument constructor lets TabsAdapter instantiate it by name.
 */
package fenvovex.ios;

public class LauncherFragment extends TextFragment {

	public LauncherFragment() {
		super(R.string.launcher_text);
	}
}
