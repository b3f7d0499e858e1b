/*
 * Screen whose entire content is the change log string, using the same page layout as About.
 */
package fenvovex.ios;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChangeLog extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = (TextView) getLayoutInflater().inflate(R.layout.page, null);
		text.setText(R.string.changelog_text);
		setContentView(text);
	}
}
