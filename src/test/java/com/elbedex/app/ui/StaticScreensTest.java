/*
 * Checks that the screen class has a manifest entry and, once launched, shows a layout whose root
 * text view reads "ab26/C2". The same explicit intent is resolved through the package manager
 * first, then used to build the activity, so a missing manifest entry fails before any view is
 * made.
 */
package com.elbedex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.app.ui.ab26.C2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A static screen is declared in the manifest and shows its own layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the screen needs nothing of the app's start-up
public class StaticScreensTest {

    @Test
    public void staticScreenOpensThroughTheManifestAndShowsItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, C2Activity.class.getName());
        // resolveActivity returns null when no manifest entry matches the explicit class name, so
        // this assertion is the manifest check.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        // setup() drives the activity from creation through resume, so its content view is set
        // before the lookup below.
        Activity activity = Robolectric.buildActivity(C2Activity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout's root is the first child of the content frame; the cast fails unless that
        // root is a TextView.
        assertEquals("ab26/C2", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
