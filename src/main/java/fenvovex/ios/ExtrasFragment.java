/*
 * Extras tab page; its no-argument constructor lets TabsAdapter instantiate it by name.
 */
package fenvovex.ios;

public class ExtrasFragment extends TextFragment {

	public ExtrasFragment() {
		super(R.string.extras_text);
	}
}
