/*
 * Tests that ad events and visits reach the in-process AppServer, and that analytics events reach
 * the log. awaitReport waits until the server holds count reports of one kind and returns the
 * count-th one, and data parses that report's JSON data field. Tests that need a user call login
 * first; the test that sends a visit without logging in checks that nothing is sent.
 */
package com.melnetor.uncouth.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.AdIds;
import android.AdManager;
import android.ConfigManager;
import android.EventTracker;
import android.ReportClient;
import android.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.index.entity.ApkConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import server.AppServer;

public class ReportingTest extends AppTestCase {

    /**
     * Polls the size of the list fetched once, so it passes only if that list grows as reports
     * arrive. count is 1-based, so reports.get(count - 1) returns the count-th report.
     */
    private static Map<String, String> awaitReport(String kind, int count) throws Exception {
        List<Map<String, String>> reports = AppServer.reports(kind);
        AppTestSupport.idleUntil(() -> reports.size() >= count);
        return reports.get(count - 1);
    }

    private static JsonObject data(Map<String, String> report) {
        return JsonParser.parseString(report.get("data")).getAsJsonObject();
    }

    @Test
    public void anAdRequestReachesTheServerAsAnEvent() throws Exception {
        AppServer.User user = login();
        // Taken in seconds, so the report's timestamp must be within one second of the request.
        long before = System.currentTimeMillis() / 1000;
        AdManager.getInstance().requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_UNLOCK, null);
        Map<String, String> report = awaitReport("ad", 1);
        JsonObject event = data(report);
        assertEquals("code-unlock", event.get("ad_code").getAsString());
        assertEquals("unlock", event.get("ad_position").getAsString());
        assertEquals("cartoon", event.get("ad_source").getAsString());
        assertEquals("1", event.get("ad_status").getAsString());
        assertEquals("1", event.get("ad_type").getAsString());
        assertEquals(user.userid, event.get("userid").getAsString());
        assertEquals(UserManager.getInstance().getDeviceId(), event.get("device_id").getAsString());
        assertEquals("52500", event.get("app_version").getAsString());
        assertEquals("10001", event.get("site_id").getAsString());
        assertEquals("0", event.get("soft_id").getAsString());
        assertTrue(Long.parseLong(report.get("timestamp")) - before <= 1);
    }

    @Test
    public void eventStatusesApkConfigAndDroppedEvents() throws Exception {
        login();
        ReportClient client = ReportClient.getInstance();
        // This click has an empty ad code. The first ad report must be the exposure with status
        // "2", so the click sends nothing.
        client.reportAdClick("s", "p", "t", "", "0", "");
        client.reportAdExposure("s", "p", "t", "c", "0", "");
        assertEquals("2", data(awaitReport("ad", 1)).get("ad_status").getAsString());
        // A click with "7" and the event "boom" is reported with status "4" and carries the event
        // text.
        client.reportAdClick("s", "p", "t", "c", "7", "boom");
        JsonObject click = data(awaitReport("ad", 2));
        assertEquals("4", click.get("ad_status").getAsString());
        assertEquals("boom", click.get("event").getAsString());
        ApkConfig apk = new ApkConfig();
        apk.site_id = "77";
        apk.soft_id = "88";
        // Replacing apk_config makes later reports carry its site_id and soft_id.
        ConfigManager.getInstance().getAppConfig().apk_config = apk;
        client.reportAdFailure("s", "p", "t", "c");
        JsonObject failure = data(awaitReport("ad", 3));
        assertEquals("3", failure.get("ad_status").getAsString());
        assertEquals("77", failure.get("site_id").getAsString());
        assertEquals("88", failure.get("soft_id").getAsString());
        // Exactly three reports were sent, which confirms that the empty-code click was dropped.
        assertEquals(3, AppServer.reports("ad").size());
    }

    @Test
    public void aVisitIsReportedForTheUser() throws Exception {
        AppServer.User user = login();
        EventTracker.getInstance().track("e");
        Map<String, String> visit = awaitReport("uv", 1);
        // The visit data is exact JSON with type and userid, while site_id and soft_id are
        // top-level fields of the report.
        assertEquals("{\"type\":\"e\",\"userid\":\"" + user.userid + "\"}", visit.get("data"));
        assertEquals("10001", visit.get("site_id"));
        assertEquals("10000", visit.get("soft_id"));
    }

    @Test
    public void noVisitIsReportedWithoutAUserId() throws Exception {
        EventTracker.getInstance().track("e");
        // Settles and then sleeps 300 ms, giving any background send time to arrive before
        // asserting that none did.
        AppTestSupport.settle();
        Thread.sleep(300);
        assertEquals(0, AppServer.reports("uv").size());
    }

    @Test
    public void errorsAndCustomEventsGoToAnalytics() {
        // recordEvent and onEvent are checked only through their log lines under the "Umeng" tag.
        ReportClient.getInstance().recordEvent(RuntimeEnvironment.getApplication(), "chapter", 4001, "no user", "2");
        ReportClient.getInstance().onEvent("more", "book", "101");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Umeng");
        assertTrue(logs.stream().anyMatch(log -> log.msg.contains("onEventObject error {4001=no user}")));
        assertTrue(logs.stream().anyMatch(log -> log.msg.contains("generateCustomLog chapter {\"code\":4001,\"msg\":\"no user\",\"times\":\"2\"}")));
        assertTrue(logs.stream().anyMatch(log -> log.msg.contains("onEventObject more {book=101}")));
    }
}
