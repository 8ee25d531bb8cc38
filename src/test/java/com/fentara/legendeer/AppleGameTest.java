/*
 * Drives AppleGame under Robolectric. Each test calls one of its static entry points, then idles
 * the main looper before checking views, toasts or started intents. The banner is found by
 * position: the content frame's second child is a container whose first child is the ad view.
 */
package com.fentara.legendeer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppleGameTest
{
	/**
	 * Gives each test its own activity; setup() takes it through create, start and resume, so its
	 * views exist before any test body runs.
	 */
	private final AppleGame game = Robolectric.buildActivity(AppleGame.class).setup().get();

	private View banner()
	{
		ViewGroup content = game.findViewById(android.R.id.content);
		// Relies on layout order, with the GL view at index 0 and the ad container at index 1;
		// reordering AppleGame's layout breaks every banner test.
		return ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	private static void idle()
	{
		// Runs the tasks queued on the main thread; every test calls it after a static entry point
		// and before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void starts()
	{
		// Checks that the package's launcher entry resolves to AppleGame.
		Intent launch = game.getPackageManager().getLaunchIntentForPackage("com.fentara.legendeer");
		assertEquals(AppleGame.class.getName(), launch.getComponent().getClassName());
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
		assertTrue(banner() instanceof AdView);
		// The banner starts hidden until something shows it.
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void showsBanner()
	{
		AppleGame.ShowAdmobStatic();
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void hidesBanner()
	{
		// Made visible first, so the assertion proves that HiddenAdmobStatic changed it.
		banner().setVisibility(View.VISIBLE);
		AppleGame.HiddenAdmobStatic();
		idle();
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void exitShowsToastOnly()
	{
		AppleGame.ExitStatic();
		idle();
		assertEquals("再按一次 退出游戏", ShadowToast.getTextOfLatestToast());
		// A single exit call only shows the prompt; the activity keeps running.
		assertFalse(game.isFinishing());
	}

	@Test
	public void sharesCopyOfScreenshot() throws Exception
	{
		File shot = File.createTempFile("shot", ".jpg");
		byte[] bytes = new byte[3000];
		// A nonzero final byte lets the comparison catch a copy that drops or zeroes the tail, not
		// just one of the wrong length.
		bytes[2999] = 7;
		Files.write(shot.toPath(), bytes);
		AppleGame.SharePicture(shot.getPath());
		idle();
		File copy = new File(Environment.getExternalStorageDirectory(), "screenshots.jpg");
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
		// The share goes through a chooser wrapping an ACTION_SEND intent whose stream points at
		// the copy, not the original file.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("小苹果"));
	}

	@Test
	public void sharesNothingWhenCopyFails() throws Exception
	{
		AppleGame.SharePicture("/no/such/shot.jpg");
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		File shot = File.createTempFile("shot", ".jpg");
		// Making the destination a directory makes the write side of the copy fail even though the
		// source exists.
		new File(Environment.getExternalStorageDirectory(), "screenshots.jpg").mkdirs();
		AppleGame.SharePicture(shot.getPath());
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		// Scans this process's open descriptors through Linux procfs to check that the failed copy
		// left the source file closed.
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			assertNotEquals(shot.getCanonicalPath(), fd.getCanonicalPath());
		}
	}
}
