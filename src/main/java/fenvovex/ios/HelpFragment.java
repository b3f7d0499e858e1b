/*
 * Help tab page; its no-argument constructor lets TabsAdapter instantiate it by name.
 */
package fenvovex.ios;

public class HelpFragment extends TextFragment {

	public HelpFragment() {
		super(R.string.help_text);
	}
}
