/*
 * Shows a non-cancelable, centered dialog for unlocking a book, where the unlock button's label
 * doubles as the dialog's state. bindBook stores the book id and starts a status query. A status
 * whose code is "1" dismisses the dialog and notifies the UnlockListener, any other status shows a
 * progress message, and a failure shows the error text. Clicking the button while loading or
 * waiting does nothing, and after an error it retries the query. Otherwise it either hands off to
 * InterceptManager or requests the unlock ad configuration. When that carries an ad code, it asks
 * BookManager to unlock and then queries the status again.
 */
package android;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.DeblockingStatus;
import com.melnetor.uncouth.mob.bean.PostConfig;

public class ChapterUnlockDialog extends BaseDialog {
    /**
     * Read once when the class loads. The click handler compares the button label against these
     * three strings to tell loading, waiting and error apart. This only matches while they contain
     * no HTML markup, since setStatusText shows their rendered form.
     */
    public static final String loadingText = ConfigManager.getInstance().getTexts().getRequst_load();
    public static final String waitingText = ConfigManager.getInstance().getTexts().getRequst_wait();
    public static final String errorText = ConfigManager.getInstance().getTexts().getRequst_error2();
    public String bookId;
    public UnlockListener listener;

    public ChapterUnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_dec_chapter);
        setWindowGravity(Gravity.CENTER);
        ConfigManager.getInstance().setDialogWidth(this, ScreenUtils.getInstance().dp2px(90.0F));

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(ConfigManager.getInstance().getTexts().getSuper_unlock_title());
    }

    /**
     * Setting the label to loadingText first makes clicks be ignored until the query answers.
     */
    private void requestUnlockInfo() {
        setStatusText(loadingText);
        BookManager.getInstance().queryUnlockStatus(bookId, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                setStatusText(errorText);
            }

            @Override
            public void onSuccess(Object outData) {
                // Results arriving after the dialog is no longer showing are ignored, so the
                // listener is not told about an unlock the user already closed.
                if (isShowing()){
                    if (outData != null && outData instanceof DeblockingStatus) {
                        DeblockingStatus status = (DeblockingStatus) outData;
                        if ("1".equals(status.getNumCode())) {
                            ToastUtils.show(ConfigManager.getInstance().getTexts().getText_delock());
                            dismiss();
                            if (listener != null) {
                                listener.onUnlocked();
                            }
                        } else {
                            formatSubmitMessage(status);
                        }

                    } else {
                        setStatusText(errorText);
                    }
                }
            }
        });
    }

    private void formatSubmitMessage(DeblockingStatus status) {
        // Fills the submit template's two placeholders with status.getNum() and then
        // status.getConfigNum().
        setStatusText(String.format(ConfigManager.getInstance().getTexts().getSuper_unlock_submit(), status.getNum(), status.getConfigNum()));
    }

    private void requestAdUnlock(boolean isClick) {
        setStatusText(waitingText);
        // Success and failure both re-query the status, so the label moves on from waitingText to
        // whatever the status query now reports.
        BookManager.getInstance().unlockBook(bookId, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                requestUnlockInfo();
            }

            @Override
            public void onSuccess(Object outData) {
                requestUnlockInfo();
            }
        });

    }

    @Override
    public void bindListeners() {
        // Outline providers exist only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(10.0F)));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        String text = ((TextView) findViewById(R.id.dialog_book_unlock)).getText().toString();
                        if (text.equals(loadingText)|| text.equals(waitingText)){
                            return;
                        }else if (text.equals(errorText)){
                            requestUnlockInfo();
                            return;
                        }
                        if (InterceptManager.getInstance().shouldIntercept()){
                            InterceptManager.getInstance().intercept();
                        }else {
                            AdManager.getInstance().requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_UNLOCK,null).subscribe(new ResponseAction<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    if (postConfig == null||TextUtils.isEmpty(postConfig.getAd_code())){
                                    }else {
                                        requestAdUnlock("1".equals(postConfig.getIs_click()));
                                    }
                                }
                            });
                        }

                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(listener);
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public void bindBook(String bookId, String bookTitle, String coverUrl) {
        this.bookId = bookId;
        requestUnlockInfo();
        // Integer math multiplies before dividing to keep precision: a 336 px value gives 336 *
        // 153 / 112 = 459 px of height.
        int coverHeight = ScreenUtils.getInstance().dp2px(112.0F) * 153 / 112;
        ImageView imageView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }
        imageView.getLayoutParams().height = coverHeight;
        ((TextView) findViewById(R.id.dialog_book_title)).setText(bookTitle);
        ImageLoader.getInstance().displayUrl(imageView, coverUrl);

    }

    public void setStatusText(String text) {
        TextView textView = findViewById(R.id.dialog_book_unlock);
        // Empty text is ignored, so the label keeps its previous state.
        if (!TextUtils.isEmpty(text)){
            textView.setText(Html.fromHtml(text));
        }
    }

    public interface UnlockListener {

        void onUnlocked();

    }

}
