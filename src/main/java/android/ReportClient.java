/*
 * Sends ad lifecycle events and user-visit records as GET requests that carry a URL-encoded JSON
 * payload in a data query parameter. It also forwards errors and custom events to the analytics
 * and crash SDKs. The public reportAd* methods each fix an ad_status code and funnel into
 * reportAdEvent(), which builds an Event and queues a ReportAdEventTask, while reportUserVisit()
 * queues a ReportUserVisitTask. Both tasks share one executor field and one lazily built
 * OkHttpClient, add site and soft ids from ApkConfig, and log network errors rather than rethrow
 * them.
 */
package android;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.index.entity.ApkConfig;
import com.melnetor.uncouth.mob.bean.Event;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 事件上报
 * <p>
 * Reports ad events and user visits over HTTP GET, and errors and custom events through the
 * analytics SDK.
 */
public class ReportClient {

    public final static String TAG = "AdLogger";

    /**
     * volatile, so the double-checked locking in getInstance() publishes a fully built instance.
     */
    public static volatile ReportClient instance;

    /**
     * Created by whichever report call needs it first: reportAdEvent() makes a single-thread
     * executor that keeps ad events in order, and reportUserVisit() makes a cached pool. Later
     * calls of both kinds reuse that same executor.
     */
    public ExecutorService executor;
    public OkHttpClient httpClient;
    public Gson gson;


    /**
     * Appends each entry as key=value, starting with "?" unless the base already has one. For
     * example, base "u" with {a=1, b=2} gives "u?a=1&b=2", in HashMap iteration order. Values are
     * appended as given, so callers encode them first; a null or empty map returns the base
     * unchanged.
     */
    private String buildQueryUrl(String baseUrl, Map<String, String> queryMap) {
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        if (null != queryMap && queryMap.size() > 0) {
            int i = 0;
            boolean containsChar = baseUrl.contains("?");
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                if (i == 0 && !containsChar) {
                    urlBuilder.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    urlBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                i++;
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Built on first use with 15-second connect, write and read timeouts. NO_PROXY makes requests
     * ignore any system proxy.
     */
    private OkHttpClient lazyHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Built on first use and then reused by ReportAdEventTask on executor threads.
     */
    private Gson lazyGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    /**
     * @param adSource     广告来源
     * @param adPosition   广告位置
     * @param adType       广告类型
     * @param adCode       广告代码
     * @param adStatus     广告状态
     * @param errorCode    错误码
     * @param errorMessage 事件信息
     */
    private synchronized void reportAdEvent(String adSource, String adPosition, String adType, String adCode, String adStatus, String errorCode, String errorMessage) {
        // Events without an ad code or status are dropped.
        if (TextUtils.isEmpty(adCode) || TextUtils.isEmpty(adStatus)) {
            return;
        }
        // Package name and app version are fixed strings. User and device ids are read now, on the
        // caller's thread; site and soft ids are filled in later by the task.
        Event adEvent = new Event();
        adEvent.setAd_code(adCode);
        adEvent.setAd_position(adPosition);
        adEvent.setAd_source(adSource);
        adEvent.setAd_status(adStatus);
        adEvent.setAd_type(adType);
        adEvent.setError_code(errorCode);
        adEvent.setEvent(errorMessage);
        adEvent.setPackage_name("com.melnetor.uncouth.salve");
        adEvent.setUserid(UserManager.getInstance().getUserId());
        adEvent.setDevice_id(UserManager.getInstance().getDeviceId());
        adEvent.setApp_version("52500");

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new ReportAdEventTask(adEvent));
    }


    /**
     * 清理线程池
     */
    public synchronized void shutdownExecutor() {
        // shutdownNow() interrupts a running report and drops queued ones. Clearing the field lets
        // the next report create a fresh executor.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Passes analytics=true and a null state, so each call reaches both SDKs in reportError().
     */
    public void recordEvent(Context context, String name, int errorCode, String errorMsg, String errorTimes) {
        reportError(context, true, name, errorCode, errorMsg, errorTimes, null);
    }

    /**
     * Sends one field/value pair under the event key, using the application context.
     */
    public void onEvent(String key, String field, String value) {

        Map<String, Object> map = new HashMap<>();
        map.put(field, value);
        MobclickAgent.onEventObject(BookApplication.getInstance().getContext(), key, map);
    }


    /**
     * With analytics false nothing is sent. Otherwise the message goes into an "error" event keyed
     * by its code, e.g. {"500": msg}, and a JSON of code, message, times and state is written as a
     * custom crash log tagged with name.
     */
    private void reportError(Context context, boolean analytics, String name, int errorCode, String errorMsg, String errorTimes, String errorState) {
        if (!analytics) {

            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put(errorCode + "", errorMsg);
        MobclickAgent.onEventObject(context, "error", map);
        Gson gson = new Gson();
        String modelJson = gson.toJson(new com.melnetor.uncouth.mob.bean.Exception(errorCode, errorMsg, errorTimes, errorState));
        UMCrash.generateCustomLog(modelJson, name);
    }

    /**
     * 广告曝光事件统计 ad_status 2
     */
    public void reportAdExposure(String adSource, String adPosition, String adType, String adCode, String errorCode, String errorMessage) {
        reportAdEvent(adSource, adPosition, adType, adCode, "2", errorCode, errorMessage);
    }

    /**
     * 广告请求事件统计 ad_status 1
     */
    public void reportAdRequest(String adSource, String adPosition, String adType, String adCode) {

        // Requests always carry error code "0" and an empty message.
        reportAdEvent(adSource, adPosition, adType, adCode, "1", "0", "");
    }

    /**
     * 广告点击事件统计 ad_status 4
     */
    public void reportAdClick(String adSource, String adPosition, String adType, String adCode, String errorCode, String errorMessage) {
        reportAdEvent(adSource, adPosition, adType, adCode, "4", errorCode, errorMessage);
    }

    /**
     * 广告失败事件统计 ad_status 3
     */
    public void reportAdFailure(String adSource, String adPosition, String adType, String adCode) {
        // Failures, like requests, carry error code "0" and an empty message.
        reportAdEvent(adSource, adPosition, adType, adCode, "3", "0", "");
    }

    /**
     * 用户访问统计 sceneType
     */
    public synchronized void reportUserVisit(String sceneType) {
        LogUtils.d(TAG, "reportUV-->sceneType:" + sceneType);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new ReportUserVisitTask(sceneType));
    }


    public class ReportUserVisitTask implements Runnable {

        public String sceneType;

        public ReportUserVisitTask(String sceneType) {
            this.sceneType = sceneType;
        }

        @Override
        public void run() {
            // Skipped without a scene type or user id; the id is read when the task runs, not when
            // it is queued.
            if (TextUtils.isEmpty(sceneType)
                    || TextUtils.isEmpty(UserManager.getInstance().getUserId())) {

                return;
            }

            ApkConfig apkConfig = ConfigManager.getInstance().getApkConfig(BookApplication.getInstance().getContext());
            Map<String, String> queryMap = new HashMap<>();
            try {
                // The JSON is built by concatenation, e.g. {"type":"home","userid":"42"}, then
                // URL-encoded. If encoding throws, data is left out and the request is still sent.
                String data = "{\"type\":\"" + sceneType + "\",\"userid\":\"" + UserManager.getInstance().getUserId() + "\"}";
                queryMap.put("data", URLEncoder.encode(data, "UTF-8"));
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // timestamp is in whole seconds. Without ApkConfig the site id comes from SiteConfig
            // and soft id defaults to "10000".
            queryMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            queryMap.put("site_id", apkConfig != null ? apkConfig.getSite_id() : SiteConfig.getInstance().getSiteId());
            queryMap.put("soft_id", apkConfig != null ? apkConfig.getSoft_id() : "10000");

            String url = buildQueryUrl(ApiUrls.getInstance().getUvReportUrl(), queryMap);

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response;
            try {
                // Runs synchronously on the executor thread; reading the body with string()
                // consumes it for the log.
                response = lazyHttpClient().newCall(request).execute();
                if (response != null) {
                    LogUtils.d(TAG, "UVRunnable-->response:" + response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public class ReportAdEventTask implements Runnable {

        public Event event;

        public ReportAdEventTask(Event event) {
            this.event = event;
        }

        @Override
        public void run() {
            // event is cleared after a completed request, so running the same task again does
            // nothing; after a network error it stays set.
            if (event == null) {
                return;
            }
            // Without ApkConfig the soft id falls back to "0", unlike the "10000" used by the
            // visit task.
            ApkConfig apkConfig = ConfigManager.getInstance().getApkConfig(BookApplication.getInstance().getContext());
            if (apkConfig != null) {
                event.setSite_id(apkConfig.getSite_id());
                event.setSoft_id(apkConfig.getSoft_id());
            } else {
                event.setSite_id(SiteConfig.getInstance().getSiteId());
                event.setSoft_id("0");
            }

            Map<String, String> queryMap = new HashMap<>();
            Type type = new TypeToken<Event>() {
            }.getType();
            String adEventJson = lazyGson().toJson(event, type);
            try {
                // Both entries share one try, so an encoding failure leaves out the timestamp as
                // well as the data.
                queryMap.put("data", URLEncoder.encode(adEventJson, "UTF-8"));
                queryMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = buildQueryUrl(ApiUrls.getInstance().getAdEventUrl(), queryMap);

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response;
            try {
                response = lazyHttpClient().newCall(request).execute();
                if (response != null) {
                    response.body().string();
                }
                event = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

}
