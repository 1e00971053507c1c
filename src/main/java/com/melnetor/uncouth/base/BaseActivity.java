/*
 * Base of the app's screens. After creation it runs onInitView and then inInitData. Each time it
 * resumes, it records itself as the application's current activity. It also keeps one reusable
 * progress dialog and a main-thread handler for posting UI work.
 */
package com.melnetor.uncouth.base;

import android.InterceptManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.melnetor.uncouth.BookApplication;

/**
 * Base of the app's screens: once the subclass's onCreate has set the content, onInitView and then
 * inInitData run.
 */
public class BaseActivity<P> extends AppCompatActivity {

    public P presenter;
    /**
     * Posts run on the main thread, so work sent here can touch views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog loadingDialog;

    public Context getContext() {
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitView();
        inInitData();
    }

    public void onInitView() {
    }

    public void inInitData() {
    }

    public void onRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the resumed screen as the application's current activity.
        BookApplication.getInstance().currentActivity = this;
    }

    public void showLoadingDialog(String msg) {
        // The dialog is created once and reused, with its message replaced on each call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The server found the user no super user (code 0): the super-user dialog opens.
     */
    public void showDialog(boolean cancelable) {
        // Opens only when the intercept manager says it should.
        if (InterceptManager.getInstance().shouldIntercept()) {
            InterceptManager.getInstance().intercept();
        }
    }
}
