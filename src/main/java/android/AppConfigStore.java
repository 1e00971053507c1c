/*
 * Keeps an AppConfig as JSON in json/app_config.json under the app's external cache directory.
 * loadConfig reads and parses the file on the calling thread. It falls back to a new default
 * AppConfig when the context is null, the file is missing or empty, or reading or parsing throws.
 * saveConfig serializes with Gson on the calling thread and hands the text to a single-thread
 * executor, so writes from one instance land in the order they were queued. getInstance lazily
 * builds one shared instance.
 */
package android;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetor.uncouth.index.entity.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * app_config.json
 */
public class AppConfigStore {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AppConfigStore instance;

    /**
     * One worker thread, so queued writes run one at a time and a later save never interleaves
     * with an earlier one on the same file.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public AppConfigStore() {
    }

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and taking the lock.
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }

    public AppConfig loadConfig(Context context) {
        if (context == null) return new AppConfig();
        String path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        StringBuffer buffer = new StringBuffer();
        try {
            FileInputStream is = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // Lines are joined without separators, which keeps valid JSON intact because line
            // breaks can only appear as whitespace between tokens.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            is.close();
            isr.close();
            br.close();
            String result = buffer.toString();
            if (!TextUtils.isEmpty(result)){
                Gson gson = new Gson();
                return gson.fromJson(result, new TypeToken<AppConfig>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached on a missing file (FileNotFoundException is an IOException), on empty content,
        // or on any parse error.
        return new AppConfig();
    }

    /**
     * The directory is created on the calling thread and the writes run one after another on a
     * background thread, so a loadConfig right after this may still read the old file.
     */
    public void saveConfig(Context context, AppConfig config) {
        if (context == null || config == null) return;
        String path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        String dirPath = context.getExternalCacheDir().getAbsolutePath() + "/json/";
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Because this is in finally, the write is queued even if creating the directory threw.
            writer.execute(new ConfigWriteThread(path, new Gson().toJson(config)));
        }
    }

    public class ConfigWriteThread extends Thread {

        public String path;
        public String content;

        public ConfigWriteThread(String path, String content) {
            this.path = path;
            this.content = content;
        }

        @Override
        public void run() {
            super.run();
            if (TextUtils.isEmpty(content)){
                return;
            }
            BufferedWriter bufferedWriter = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opened with append false, so the file is truncated and fully replaced by the new
                // JSON. The writer uses the platform default charset, which on Android is UTF-8
                // and matches what loadConfig reads.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
                bufferedWriter.write(content);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }
}
