package com.melnetor.uncouth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Starts the app as the phone does (run it by name: mvn -q test -Dtest=AppLauncher): the server
 * stand-in up, the launcher activity started from the manifest's launcher intent, then prints what
 * the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity; with no launcher entry this is null and the
        // next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Fails with an AssertionError if the main tab layout is not shown within idleUntil's 10
        // s.
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        // Lets late server answers fill the screen before its texts are read.
        AppTestSupport.settle();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
