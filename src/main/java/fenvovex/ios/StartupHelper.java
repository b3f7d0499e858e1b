/*
 * Shows the one-time startup help screen that MainActivity opens on first run; its close button
 * finishes the activity, returning to the main screen.
 */
package fenvovex.ios;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StartupHelper extends Activity {

	Button button;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_helper);
		
		button = (Button) findViewById(R.id.close_helper);
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
		        finish();
			}
		});
	}
}
