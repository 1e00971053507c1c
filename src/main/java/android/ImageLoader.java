/*
 * Shows images in ImageViews from URLs or from local paths. displayUrl downloads on the image
 * pool, then decodes and sets the bitmap on the main thread. A failed download or decode leaves
 * the view as it was.
 */
package android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows images: a URL is downloaded into the cache folder first, then shown from there.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayUrl(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageDownloader.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File file = ImageDownloader.getInstance().download(url);
                if (file != null) {
                    // Views may only be touched on the main thread, hence the post to ApiService's
                    // main handler.
                    ApiService.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayLocal(view, file.getAbsolutePath());
                        }
                    });
                }
            }
        });
    }

    public void displayLocal(ImageView view, String path) {
        // decodeFile returns null for a missing or unreadable file, which is then skipped.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The avatar, clipped round.
     */
    public void loadAvatar(ImageView view, String url) {
        view.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(100)));
        displayUrl(view, url);
    }
}
