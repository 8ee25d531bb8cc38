/*
 * Hosts the Cocos2d-x Lua game activity, with an AdMob banner laid over it and a screenshot share
 * flow. The static entry points only post a message code to a static Handler that onCreate
 * creates. That Handler then calls the matching instance method on the main thread, to show or
 * hide the banner, show a toast, or share. SharePicture must store the screenshot path before its
 * share message runs, because onClickShare reads that static field.
 */
package com.fentara.legendeer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppleGame extends Cocos2dxActivity
{
	/**
	 * The native library loads when the class is first initialized, before any activity instance
	 * exists.
	 */
	static
	{
		System.loadLibrary("cocos2dlua");
	}
	/*
	 * ad
	 */
	private AdView adView;
	private LinearLayout layout;
	private static Handler handler;
	private static Handler mHandler;
	private final static int SHOW_ADMOB = 7;
    private final static int HIDDEN_ADMOB = 6;
	private final static int EXIT_GAME = 8;
	private static AppleGame _appActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupAds();
		// A Handler built here uses the main thread's looper, so each static method below works
		// only after onCreate has assigned it. The codes are 3 to share, 4 to do nothing, 6 to
		// hide, 7 to show and 8 to show the toast.
		handler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg)
        	{
        		switch(msg.what)
        		{
        		case HANDLER_ADMOB_HIDDEN:
        			break;
        		case HANDLER_GOTO_SHARE:
        			onClickShare();
        			break;
        		case HIDDEN_ADMOB:
        			HiddenAdmob();
        			break;
        		case SHOW_ADMOB:
        			ShowAdmob();
        			break;
        		case EXIT_GAME:
        			Exit();
        			break;
				}
        	}
        };
	}
	private void setupAds()
	{
		
		// The vertical layout is added on top of the game view, so the banner sits above it at the
		// top of the screen.
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		// The banner starts hidden but still loads an ad at once, so ShowAdmob only has to make it
		// visible.
		adView.setVisibility(View.INVISIBLE);
		AdRequest adReq = new AdRequest();
		adView.loadAd(adReq);
	}
	
	/*
	 * ad
	 */
	public void HiddenAdmob()
	{
		Log.e("remove", "remove banner");
		adView.setVisibility(View.INVISIBLE);
	}
	public void ShowAdmob()
	{
		Log.e("show", "show banner");
		adView.setVisibility(View.VISIBLE);
	}
	/*
	 * ad
	 */
	public static void HiddenAdmobStatic()
	{
		// Posting the message moves the visibility change onto the main thread, whichever thread
		// calls this.
		Message msg = new Message();
		msg.what = HIDDEN_ADMOB;
		handler.sendMessage(msg);
	}
	public static void ShowAdmobStatic()
	{
		Message msg = new Message();
		msg.what = SHOW_ADMOB;
		handler.sendMessage(msg);
	}
	public void Exit(){
		Toast.makeText(this, "再按一次 退出游戏", Toast.LENGTH_SHORT).show();
	}
	public static void ExitStatic()
	{
		Message msg = new Message();
		msg.what = EXIT_GAME;
		handler.sendMessage(msg);
	}		
	 public static void HiddenAdmobBanner()
	    {
	    	Message message = new Message();
	    	message.what = HANDLER_ADMOB_HIDDEN;
	    	handler.sendMessage(message);
	    }
	 public static void SharePicture(String path)
	 {
		 // The path is stored before the message is posted, so it is set by the time onClickShare
		 // runs.
		 screenshotPath = path;
		 Log.e("截图路径",screenshotPath);
		 Message msg = new Message();
		 msg.what = HANDLER_GOTO_SHARE;
		 handler.sendMessage(msg);
	 }
	 private static final int HANDLER_ADMOB_HIDDEN = 4;
	 private static final int HANDLER_GOTO_SHARE = 3;
	 private static String screenshotPath;
	 public Cocos2dxGLSurfaceView onCreateGLSurfaceView()
     {
             return new LuaGLSurfaceView(this);
     }
	 public void onClickShare()
	    {
		 	// The destination name is fixed, so each share overwrites the previous copy.
		 	String toFile = Environment.getExternalStorageDirectory()
					+ "/screenshots.jpg";
		 	Log.e("toFile",toFile);
	    	Log.e("截图路径",screenshotPath);
			
			File file = new File(screenshotPath);
			// This check only logs. A missing source makes FileInputStream throw, and the catch
			// below ends the share.
			if (file.exists() && file.isFile()) {
				Log.e("have",screenshotPath);
			}
			// Copy the screenshot to external storage so other apps can read it
			try (InputStream inStream = new FileInputStream(screenshotPath);
					OutputStream outStream = new FileOutputStream(toFile)) {
				byte[] buffer = new byte[1024];
				int length;
				// The loop copies in 1024-byte chunks, so a 2500-byte file takes reads of 1024,
				// 1024 and 452.
				while ((length = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}
			} catch (Exception e) {
				Log.e("toFile","false" );
				// If the copy fails, no chooser opens.
				return;
			}
	    	/* Create the Intent */
			 final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			 /* Fill it with Data */
			 File copiedFile = new File(toFile);
			 // When the copy exists, it is attached as an image stream by file Uri. Otherwise only
			 // the subject and text are sent.
			 if (copiedFile != null && copiedFile.exists() && copiedFile.isFile())
			 {
				 emailIntent.setType("image/*");
				 Uri uri = Uri.fromFile(copiedFile);
				 emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
					Log.e("tupian","zhaodaole" );
			 }else
			 {
				 emailIntent.setType("text/plain");
			 }
			 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
			 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Yo，神曲《小苹果》出游戏啦！小苹果们萌萌萌萌萌萌哒~~一起来玩吧！到应用市场搜“小苹果”就行！");
			 /* Send it off to the Activity-Chooser */
			 startActivity(Intent.createChooser(emailIntent, "分享"));
	    }	 
}
