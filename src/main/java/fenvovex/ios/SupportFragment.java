/*
 * Support tab page; its no-argument constructor lets TabsAdapter instantiate it by name.
 */
package fenvovex.ios;

public class SupportFragment extends TextFragment {

	public SupportFragment() {
		super(R.string.support_text);
	}
}
