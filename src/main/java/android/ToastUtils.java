/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package android;

import android.widget.Toast;

import com.melnetor.uncouth.BookApplication;

/**
 * Short toasts over the app.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(BookApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
