/*
 * Screen whose entire content is the about string, shown in the shared page layout.
 */
package fenvovex.ios;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = (TextView) getLayoutInflater().inflate(R.layout.page, null);
		text.setText(R.string.about_text);
		setContentView(text);
	}
}
