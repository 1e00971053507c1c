package android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.VideoView;

/**
 * A dialog without a title; subclasses set their content, then initDialog or bindListeners.
 */
public class BaseDialog extends Dialog {

    public Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialog(Context context) {
        super(context);
        // Must run before any content is set; the window refuses feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses must have set their content by then for
        // bindListeners to find views.
        bindListeners();
    }

    /**
     * A full-screen window over a transparent background.
     */
    public void initDialog() {
        // The transparent background drops the default dialog frame, so only the content shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onInit();
    }

    public void onInit() {
    }

    /**
     * Runs once the content is set.
     */
    public void bindListeners() {
    }

    public void setWindowGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Plays the video at uri, looping, in a VideoView added to the container.
     */
    public void playVideo(ViewGroup container, String uri) {
        VideoView videoView = new VideoView(getContext());
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Set per player once prepared; start below may come first, the video view plays
                // once preparation ends.
                player.setLooping(true);
            }
        });
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
    }
}
