/*
 * Shows a two-button message dialog whose confirm and cancel buttons both close it, and confirm
 * also notifies an optional listener. The content view is set in the constructor, so setMessage
 * can be called right after construction.
 */
package android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnetor.uncouth.R;

/**
 * A message with confirm and cancel; confirm closes it and tells the listener.
 */
public class MessageDialog extends BaseDialog {

    public OnConfirmListener listener;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.message_text)).setText(message);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindListeners() {
        // Confirm dismisses first and then notifies; with no listener set, it only closes the
        // dialog.
        findViewById(R.id.message_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Cancel closes the dialog without telling the listener.
        findViewById(R.id.message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnConfirmListener {

        void onConfirm();
    }
}
