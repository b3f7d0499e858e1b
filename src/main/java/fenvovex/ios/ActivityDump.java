/*
 * Collects the icons of the installed launcher apps into a zip file and hands it to an email app.
 * A button tap starts ActivityDumpUtil with a folder on external storage and a callback. When the
 * dump finishes, the callback builds a send intent with the zip attached and the device name and
 * Android release in the body, then shows a chooser and closes this screen.
 */
package fenvovex.ios;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;

public class ActivityDump extends Activity {

	private Button button;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dump);
		button = (Button) findViewById(R.id.activity_dump);
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Every run reuses this fixed folder at the root of external storage;
				// ActivityDumpUtil clears its old contents before writing.
				final File outfile = new File(Environment.getExternalStorageDirectory(), "IconPack");

				// The dump runs on a worker thread, but onComplete is posted back to the main
				// thread, so startActivity and finish below run there.
				new ActivityDumpUtil(ActivityDump.this, outfile, new ActivityDumpUtil.ActivityDumpCallback() 
				{
					public void onComplete(File outfile) 
					{
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
											
						Uri uri = Uri.fromFile(outfile);
						
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@iconpack.example"});
						intent.putExtra(Intent.EXTRA_SUBJECT,"Icon Support");
						intent.putExtra(Intent.EXTRA_TEXT,"I am using " + Build.DEVICE + " with Android version " + Build.VERSION.RELEASE);
							
						startActivity(Intent.createChooser(intent,"Send eMail.."));
						finish();
					}}).dumpActivityInformation();
			}
			});
	}
		
}
