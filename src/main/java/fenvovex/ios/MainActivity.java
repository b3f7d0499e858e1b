/*
 * Main screen of the app: a swipeable pager with five action-bar tabs (Launchers, Extras, Support,
 * Contact, Help), linked through TabsAdapter. The options menu opens the changelog, the icon
 * request screen (ActivityDump) or the about page, exits, or hides the launcher icon after
 * confirmation. On the first launch it also opens StartupHelper and saves a preference flag so the
 * helper appears only once.
 */
package fenvovex.ios;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends SherlockFragmentActivity {

	private TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;
	ImageButton button;
		
    /**
     * Returning true makes the inflated menu visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    
    /**
     * success stays true for the items handled here; any other id is passed to the superclass,
     * whose result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        Intent launchNewIntent;
    	switch (item.getItemId()) {
		case R.id.hide_app:
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.hideicon);
			alert.setMessage(R.string.hideiconinfo);
			alert.setIcon(R.drawable.theme_icon2);
			
			alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					// The component name is the package name plus ".MainActivity", so it matches
					// only if this class sits at the package root. Disabling it removes the
					// launcher entry, and DONT_KILL_APP keeps the running process alive.
					ComponentName componentToDisable = new ComponentName(getPackageName(), getPackageName() + ".MainActivity");
					getPackageManager().setComponentEnabledSetting(componentToDisable, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
					
					Toast toast = Toast.makeText(MainActivity.this, getString(R.string.hideiconconfirm), Toast.LENGTH_LONG);
					toast.show();
			}});
			
            // "No" only dismisses the dialog and changes nothing.
            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    return;
            }});
            
            alert.show();
			  
		    break;
		case R.id.changelog:
			launchNewIntent = new Intent(MainActivity.this, ChangeLog.class);
		    startActivity(launchNewIntent);
		    break;
		case R.id.request_icons:
			launchNewIntent = new Intent(MainActivity.this, ActivityDump.class);
		    startActivity(launchNewIntent);
		    break;
		case R.id.about:
			launchNewIntent = new Intent(MainActivity.this, About.class);
		    startActivity(launchNewIntent);
		    break;
		case R.id.exit:
			finish();	
		    break;
		default:
		    success = super.onOptionsItemSelected(item);
		    break;
    	}
        return success;
    }
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mViewPager = new ViewPager(this);
        mViewPager.setId(R.id.pager);
        setContentView(mViewPager);
        
        final ActionBar bar = getSupportActionBar();
        // Tabs navigation mode is needed for the tabs added below to appear in the action bar.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        
        mTabsAdapter = new TabsAdapter(this, mViewPager);
        
        // The order of these addTab calls sets both the tab order and the page order.
        mTabsAdapter.addTab(bar.newTab().setText("Launchers"),
                LauncherFragment.class, null);
        
        mTabsAdapter.addTab(bar.newTab().setText("Extras"),
                ExtrasFragment.class, null);
        
        mTabsAdapter.addTab(bar.newTab().setText("Support"),
                SupportFragment.class, null);
        
        mTabsAdapter.addTab(bar.newTab().setText("Contact"),
                ContactFragment.class, null);
        
        mTabsAdapter.addTab(bar.newTab().setText("Help"),
                HelpFragment.class, null);
        
        // The default of true treats a fresh install, with no saved preference, as the first run.
        boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun", true);
        
        if (firstrun) {
        	Intent StartupHelper = new Intent(MainActivity.this, StartupHelper.class);
            startActivity(StartupHelper);
        	// Save the state
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
	    
        }
	}
}
