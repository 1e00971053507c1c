/*
 * Downloads images into an app-specific external cache folder on a two-thread pool and names each
 * file after its URL's hash. download checks that file first, so a URL fetched once is served from
 * disk. Callers run it on the pool through execute.
 */
package android;

import com.melnetor.uncouth.BookApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads images into the cache folder, off the main thread.
 */
public class ImageDownloader {

    public static final ImageDownloader instance = new ImageDownloader();
    public ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ImageDownloader getInstance() {
        return instance;
    }

    /**
     * The cache folder of the downloaded images.
     */
    public String getCacheDir() {
        // The folder is created on each call, so it exists even after the cache is cleared.
        File dir = new File(BookApplication.getInstance().getContext().getExternalCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Cancels the pending downloads.
     */
    public void cancelAll() {
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(2);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Fetches url into the cache folder once and returns the file, or null when that fails.
     */
    public File download(String url) {
        // A URL whose hashCode is 255 lands in a file named ff; a negative hash gives eight hex
        // digits.
        File file = new File(getCacheDir(), Integer.toHexString(url.hashCode()));
        // A non-empty file counts as already fetched; an absent file has length 0.
        if (file.length() > 0) {
            return file;
        }
        try {
            Response response = ApiService.getInstance().httpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Throwable t) {
            t.printStackTrace();
            // The partial file is removed, so the next call fetches it again rather than serving
            // it.
            file.delete();
            return null;
        }
    }
}
