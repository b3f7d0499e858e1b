/*
 * Fragment base that fills the shared page layout with a string resource fixed at construction.
 * Subclasses only pass their string id.
 */
package fenvovex.ios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * A tab page that shows one string.
 */
public class TextFragment extends SherlockFragment {

	private final int mText;

	public TextFragment(int text) {
		mText = text;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the pager adds the returned view to container
		// itself.
		TextView view = (TextView) inflater.inflate(R.layout.page, container, false);
		view.setText(mText);
		return view;
	}
}
