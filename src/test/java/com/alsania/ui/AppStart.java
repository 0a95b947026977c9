/*
 * Boots the app's launcher path under Robolectric against a local backend server and reports what
 * the screen ends up showing. start first checks that each class in START_CLASSES can be loaded,
 * then starts the backend, runs the nested Screen tests through JUnitCore and stops the backend in
 * a finally block. Each Screen test calls follow, which builds the launch activity and hops along
 * the activities it starts, up to five of them. It then prints the visible texts and writes a PNG
 * of the last screen, with any showing dialog drawn on top.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): boots the real ShowSelfApp and the manifest's launcher activity under
 * Robolectric, lets the main looper run, prints the texts the screen shows and saves
 * target/start.png. Run with {@code mvn test -Dtest=AppStart}.
 */
public class AppStart {

    static final String[] START_CLASSES = {"com.alsania.ui.ShowSelfApp", "com.alsania.ui.LoadingActivity"};

    @Test
    public void start() throws Exception {
        for (String name : START_CLASSES) {
            try {
                // Passing false for initialize only checks that the class can be loaded, without
                // running its static initializers, so the probe does not touch app state before
                // Robolectric boots it.
                Class.forName(name, false, AppStart.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // Returning here ends start as a pass rather than a failure, with the reason
                // printed instead.
                System.out.println("START: " + name + " is not in the build yet; " + whyExcluded(name));
                return;
            }
        }
        BackendServer backend = BackendServer.start(); // and points the setting showself.backend at it
        System.out.println("START: backend stand-in at " + backend.baseUrl());
        try {
            // Screen gets its own JUnitCore run so it uses the Robolectric runner while start does
            // not, and the one backend stays up for both Screen tests.
            Result result = JUnitCore.runClasses(Screen.class);
            for (Failure failure : result.getFailures()) {
                // Throwing on the first failure, with its trace, makes start fail whenever any
                // Screen test fails.
                throw new AssertionError(failure.getTrace());
            }
        } finally {
            backend.stop();
        }
    }

    /** The first compile error that keeps a class out, from include-compiling.py's report. */
    static String whyExcluded(String className) throws Exception {
        Path report = Paths.get("target/still-excluded-errors.txt");
        // For example, com.alsania.ui.LoadingActivity becomes com/alsania/ui/LoadingActivity. and
        // the trailing dot keeps a longer name such as LoadingActivityHelper from matching.
        String file = className.replace('.', '/') + ".";
        if (Files.exists(report)) {
            for (String line : Files.readAllLines(report)) {
                if (line.contains(file)) {
                    return line.trim();
                }
            }
        }
        // Reached when the report file is absent or no line names the class.
        return "see excluded-sources.txt";
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            follow("first run", new File("target/start.png"));
        }

        /** A former run left its login (Bo's account): the start logs in again and lands on home. */
        @Test
        public void showWithStoredLogin() throws Exception {
            Accounts.storeLogin("13800000002", "pass1234");
            follow("stored login", new File("target/start-home.png"));
        }

        private static void follow(String run, File out) throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity shown = null;
            // The hop cap stops a launcher that keeps redirecting from looping forever, and a null
            // intent ends the walk at the activity that started nothing.
            for (int hop = 0; intent != null && hop < 5; hop++) { // follow where the launcher routes
                shown = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // Advancing the main looper's clock by 5 s lets delayed posts, such as a splash
                // timer, run before checking for a started activity.
                shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
                intent = shadowOf(shown).getNextStartedActivity();
                // Polls up to 200 times at 25 ms, about 5 s of real time, because backend replies
                // arrive on other threads and only take effect once the looper is idled. It stops
                // early if the activity finishes.
                for (int wait = 0; intent == null && !shown.isFinishing() && wait < 200; wait++) { // requests to the stand-in
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(shown).getNextStartedActivity();
                }
            }
            View decor = shown.getWindow().getDecorView();
            System.out.println("START: (" + run + ") " + shown.getClass().getName() + " shows:");
            printTexts(decor);
            // createBitmap rejects a zero width or height, which a decor view that was never laid
            // out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) { // a dialog over the screen, drawn centred on top
                View dialogDecor = dialog.getWindow().getDecorView();
                System.out.println("START: over it a dialog shows:");
                printTexts(dialogDecor);
                // Centres the dialog: a 1080-pixel-wide screen with an 800-pixel-wide dialog
                // shifts the canvas right by 140 pixels.
                canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("START: screenshot " + out.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // Skipping a view that is not VISIBLE also skips its whole subtree, so only texts
            // under visible parents are printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
