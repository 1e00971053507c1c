package com.melnetor.uncouth.task.service;

import android.TaskManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears a package installed or changed (an app a task asked for) and refreshes the user's task
 * state.
 */
public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so every broadcast delivered here triggers the same full
        // refresh.
        TaskManager.getInstance().refreshTaskState();
    }
}
