package com.melnetor.uncouth.base;

import android.view.View;
import android.view.ViewGroup;

import com.melnetor.uncouth.R;

/**
 * Base of the main screen: resume ads open over its content, and its tab bar shows once the user
 * came.
 */
public class TopActivity extends BaseActivity {

    public boolean resumeAdEnabled = true;

    public ViewGroup getAdHost() {
        // The window's content frame, so an ad added here covers all of the screen's content.
        return findViewById(android.R.id.content);
    }

    public void showTab() {
        // The subclass's layout must contain main_tab_layout.
        findViewById(R.id.main_tab_layout).setVisibility(View.VISIBLE);
    }
}
