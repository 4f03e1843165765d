/*
 * Loads every activity declared in the app's manifest through Robolectric and checks that each one
 * reaches a laid-out state. Failures are collected instead of thrown, so one run reports every
 * broken activity at once. The single assertion at the end fails with the joined list as its
 * message.
 */
package com.telratia.groupbuying.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Mine.Activitys.MyAlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class EveryActivityOpensTest extends AppTestBase {

	@Test
	public void everyManifestActivityOpensWithItsLayout() throws Exception {
		// GET_ACTIVITIES is what fills the activities array of the package info; without that flag
		// the array stays null.
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
				// The album is always started with the pictures chosen so far.
				Intent intent = new Intent();
				if (type == MyAlbumActivity.class) intent.putStringArrayListExtra("dataList", new ArrayList<String>());
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
				// An activity that finishes itself during setup may leave its content view empty;
				// only a live activity with no children counts as failed.
				if (!activity.isFinishing() && content.getChildCount() == 0) failed.add(info.name + ": no layout");
			} catch (Throwable t) {
				failed.add(info.name + ": " + t);
			}
		}
		// The message lists each failure on its own line and is empty when the count is 0.
		assertEquals(String.join("\n", failed), 0, failed.size());
	}
}
