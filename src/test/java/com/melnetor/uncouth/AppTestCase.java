package com.melnetor.uncouth;

import android.DialogTracker;
import android.ResultCallback;
import android.UserManager;
import android.app.Activity;
import android.content.Intent;

import com.melnetor.uncouth.user.entity.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * Base of the tests: the server stand-in runs in-process, with its data state fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The server starts once per class; each test resets its data below.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void freshState() {
        AppServer.reset();
        // A new UserInfo keeps one test's signed-in user out of the next.
        UserManager.getInstance().userInfo = new UserInfo();
        // A dialog left showing by an earlier test would otherwise still count as showing.
        DialogTracker.getInstance().setShowing(false);
    }

    /** Signs the guest in as the app does, and waits for the server's answer. */
    public static AppServer.User login() throws Exception {
        UserManager.getInstance().login("0", null);
        String deviceId = UserManager.getInstance().getDeviceId();
        // Waits until the server holds a user for this device whose id matches the one the app
        // stored.
        AppTestSupport.idleUntil(() -> AppServer.user(deviceId) != null
                && AppServer.user(deviceId).userid.equals(UserManager.getInstance().getUserId()));
        // Returns the server's own record, so tests can edit it and call refreshUser to pass
        // changes on.
        return AppServer.user(deviceId);
    }

    /** Refreshes the user from the server and waits for it. */
    public static void refreshUser() throws Exception {
        // An array so the anonymous callback can set it; success and failure both end the wait, so
        // the caller can't tell which happened.
        final boolean[] done = {false};
        UserManager.getInstance().refreshUser(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                done[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> done[0]);
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
