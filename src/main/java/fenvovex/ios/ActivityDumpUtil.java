/*
 * Writes the icon and label of every launcher-visible activity into one zip file, away from the
 * main thread. dumpActivityInformation does nothing unless the activity, callback and root folder
 * are all non-null. It clears or creates the root, makes a timestamp-named subfolder, and adds one
 * PNG per activity plus a manifest.txt. onComplete is posted to the UI thread only if the whole
 * zip is written; other failures are just logged.
 */
package fenvovex.ios;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ActivityDumpUtil
{		
	private static final String TAG = ActivityDumpUtil.class.getSimpleName();
	
	private final Activity mActivity;
	private final ActivityDumpCallback mActivityDumpCallback;
	private final File mRoot;

	
	/**
	 * The activity is cast to the callback, so it must implement ActivityDumpCallback or this
	 * constructor throws ClassCastException.
	 */
	public ActivityDumpUtil(Activity activity, File rootDir)
	{
		this(activity, rootDir, (ActivityDumpCallback) activity);
	}
	
	public ActivityDumpUtil(Activity activity, File rootDir, ActivityDumpCallback callback)
	{
		mActivityDumpCallback = callback;
		mActivity = activity;
		mRoot = rootDir;
	}

	public void dumpActivityInformation()
	{
		if(mActivity != null)
		{
			if(mActivityDumpCallback != null)
			{
				if(mRoot != null)
				{
					// Querying the package manager, loading and compressing icons and writing the
					// file can all be slow, so the work runs on a new thread.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Log.i(TAG, String.format("Root Directory[%s]", mRoot));
							Log.i(TAG, String.format("Root Directory Exist[%s]", mRoot.exists()));
							Log.i(TAG, String.format("Root Directory Readable[%s]", mRoot.canRead()));
							Log.i(TAG, String.format("Root Directory Writable[%s]", mRoot.canWrite()));
							
							// The root keeps existing (keepRoot is true) and only its contents go,
							// so earlier dumps don't pile up.
							if(mRoot.exists())
							{
								Log.i(TAG, String.format("Deleting Old Files"));
								
								deleteFolder(mRoot, true);
							}
							else
							{
								final boolean made = mRoot.mkdirs();
								
								Log.i(TAG, String.format("Root Directory Made[%s]", made));
							}
								
							
							final File tmpDir = new File(mRoot, String.format("%s", System.currentTimeMillis()));
							
							tmpDir.mkdirs();
							
							Log.i(TAG, String.format("Temp Dir[%s]", tmpDir));
							
							
							// The zip is named after the device model, lowercased with spaces
							// turned into underscores, e.g. "Model X 2" becomes "model_x_2.zip".
							final File zipFile = new File(tmpDir, String.format("%s.zip", Build.MODEL.toLowerCase().replaceAll(" ", "_")));
							
							Log.i(TAG, String.format("Zip File[%s]", zipFile));							
							
							final PackageManager packageManager = mActivity.getPackageManager();
							// ACTION_MAIN plus CATEGORY_LAUNCHER matches the activities shown in
							// the app drawer, so an app with two launcher activities yields two
							// entries.
							final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);					
							final List<ResolveInfo> packageList = packageManager.queryIntentActivities(intent, 0);

							// With an empty list, no zip is written and the callback is never
							// called.
							if(packageList != null && !packageList.isEmpty())
							{
								FileOutputStream fileOutputStream = null;
								ZipOutputStream zipOutputStream = null;
								
								try
								{
									final StringBuilder manifest = new StringBuilder();
									fileOutputStream = new FileOutputStream(zipFile);
									zipOutputStream = new ZipOutputStream(fileOutputStream);

									for(ResolveInfo pkg : packageList)
									{
										Log.i(TAG, String.format("App Name[%s]", pkg.activityInfo.name));
										
										try
										{
											// Entries are named by package, so a second activity
											// from the same package makes putNextEntry throw a
											// duplicate-entry ZipException. The inner catch then
											// skips that activity and its manifest lines.
											final String zipEntry = String.format("%s.png", pkg.activityInfo.packageName); 

											Log.i(TAG, String.format("Zip Entry[%s]", zipEntry));
											
											final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();											
											// An icon that isn't a BitmapDrawable throws here; the
											// per-item catch logs it and leaves that app out of
											// both the zip and the manifest.
											final BitmapDrawable bitmapDrawable = (BitmapDrawable) pkg.loadIcon(packageManager);

											// The icon is compressed into memory first, so a
											// failure here happens before a zip entry is opened.
											// PNG is lossless, so the quality value has no effect.
											bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

											zipOutputStream.putNextEntry(new ZipEntry(zipEntry));
											byteArrayOutputStream.writeTo(zipOutputStream);
											zipOutputStream.closeEntry();

											// Each app adds four manifest lines: label, package,
											// class and a blank separator.
											manifest.append(String.format("%s\n", pkg.loadLabel(packageManager).toString()));
											manifest.append(String.format("package: %s", pkg.activityInfo.packageName)).append("\n");
											manifest.append(String.format("class: %s", pkg.activityInfo.name)).append("\n");
											manifest.append("\n");

											try
											{
												byteArrayOutputStream.flush();
												byteArrayOutputStream.close();
											}
											catch(Exception ignored) {}
										}
										catch(Exception e)
										{
											Log.w(TAG, e);
										}
									}

									// The manifest is written last, so it lists only the apps
									// whose icons made it into the zip. getBytes uses the platform
									// default charset.
									zipOutputStream.putNextEntry(new ZipEntry("manifest.txt"));
									zipOutputStream.write(manifest.toString().getBytes());
									zipOutputStream.closeEntry();
									zipOutputStream.flush();
									// The zip is closed before the callback is posted, so the file
									// is complete when it gets shared.
									zipOutputStream.close();							

									mActivity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											mActivityDumpCallback.onComplete(zipFile);
										}
									});
								}
								catch (Exception e)
								{
									// A failure in opening the file or writing the manifest is
									// logged and the callback is skipped.
									Log.w(TAG, e);
								}
								finally
								{
									// These close calls run even after an exception. Closing an
									// already closed stream is harmless, and any error here is
									// ignored.
									try
									{
										if(zipOutputStream != null)
										{
											zipOutputStream.close();
										}
									}
									catch(Exception ignored) {}
									
									try
									{
										if(fileOutputStream != null)
										{
											fileOutputStream.close();
										}
									}
									catch(Exception ignored) {}
								}
							}
						}
					}).start();
				}
			}
		}
	}

	private static void deleteFolder(File folder)
	{
		deleteFolder(folder, true);
	}
	
	/**
	 * Deletes recursively. Subfolders are always removed completely, and keepRoot only decides
	 * whether the given folder itself is deleted. Failed deletes are ignored.
	 */
	private static void deleteFolder(File folder, boolean keepRoot)
	{
		if(folder.exists())
		{
			File[] files = folder.listFiles();
			
			if(files != null)
			{
				for(File file : files)
				{
					if(file.isDirectory())
					{
						deleteFolder(file, false);						
					}
					else
					{
						file.delete();
					}
				}
			}
			
			if(!keepRoot)
			{
				folder.delete();
			}
		}
	}

	/**
	 * Implemented by the caller to receive the finished zip on the UI thread.
	 */
	public interface ActivityDumpCallback
	{
		public void onComplete(File file);
	}
}
