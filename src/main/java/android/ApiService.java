package android;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app's server, one at a time and in order, off the main thread. Every answer is
 * {"code","msg","data"}: code 200 hands the data, parsed as the given type, to onSuccess on the
 * main thread; any other code, or no answer (-1), goes to onFailure.
 */
public class ApiService {

    public static final ApiService instance = new ApiService();
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * A single thread, so requests run one at a time in the order get was called.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiService getInstance() {
        return instance;
    }

    /**
     * keysAndValues are the query parameters as name, value, ...; a null value is left out.
     */
    public void get(final String path, final Type dataType, final ResultCallback callback, final String... keysAndValues) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Answer answer = request(path, dataType, keysAndValues);
                // Both outcomes are posted, so callbacks always run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.code == 200) {
                            callback.onSuccess(answer.data);
                        } else {
                            callback.onFailure(answer.code, answer.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The same request on the calling thread.
     */
    public Answer request(String path, Type dataType, String... keysAndValues) {
        Answer answer = new Answer();
        try {
            HttpUrl.Builder url = HttpUrl.get(ApiUrls.getInstance().getBaseUrl() + path).newBuilder();
            // Read as name, value pairs; a trailing name without a value is ignored. E.g.
            // ("a","1","b",null,"c") sends only a=1.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                if (keysAndValues[i + 1] != null) {
                    url.addQueryParameter(keysAndValues[i], keysAndValues[i + 1]);
                }
            }
            Response response = httpClient.newCall(new Request.Builder().url(url.build()).build()).execute();
            // A body that is no JSON object, or has no code, throws here and ends as code -1.
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            answer.code = body.get("code").getAsInt();
            answer.msg = body.has("msg") ? body.get("msg").getAsString() : "";
            if (answer.code == 200) {
                // Data is parsed only for code 200; for any other code it stays null.
                answer.data = new Gson().fromJson(body.get("data"), dataType);
            }
        } catch (Throwable t) {
            // Network, parse and cast errors all land here alike; msg becomes "null" when the
            // error has no message.
            answer.code = -1;
            answer.msg = String.valueOf(t.getMessage());
        }
        return answer;
    }

    public static class Answer {
        public int code;
        public String msg;
        public Object data;
    }
}
