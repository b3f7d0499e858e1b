/*
 * Contact tab page; its no-argument constructor lets TabsAdapter instantiate it by name.
 */
package fenvovex.ios;

public class ContactFragment extends TextFragment {

	public ContactFragment() {
		super(R.string.contact_text);
	}
}
