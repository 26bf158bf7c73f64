/*
 * Checks the ad banner on the main screen and the riddle screen against a local server. The server
 * serves a banner image and a JSON answer. A state1 of 1 must show a banner that opens its URL
 * when tapped, while another state, bad JSON or a closed server must leave it hidden. Each test
 * gets a new server in serve and closes it in stop, which also clears the proxy settings before
 * the next test.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private ProxyServer adServer;

    @Before
    public void serve() throws Exception {
        adServer = new ProxyServer();
        // The image is the app's own drawable read from the source tree, so this relative path
        // only resolves when tests run from the module directory.
        adServer.answers.put("/banner.png", Files.readAllBytes(Paths.get("src/main/res/drawable/main_p1.png")));
    }

    @After
    public void stop() {
        adServer.close();
    }

    private void answer(String json) {
        // Only the path is matched, so the random rnd query that the app appends to this URL does
        // not affect which answer is served.
        adServer.answers.put("/moamma_ads.php", json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("moamma_log")) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    private static void showsBannerThatOpensItsLink(Activity activity) throws Exception {
        ImageView banner = (ImageView) activity.findViewById(R.id.banner1);
        // The image arrives off the main thread, so visibility and the click are checked only
        // after the drawable is set.
        Flow.waitUntil(() -> banner.getDrawable() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://apps.example/go"), link.getData());
    }

    @Test
    public void bannerShowsOnBothScreensWhenTheServerSaysState1() throws Exception {
        answer("{\"state1\":1,\"image1\":\"http://apps.example/banner.png\",\"url1\":\"http://apps.example/go\"}");
        showsBannerThatOpensItsLink(Flow.launch());
        showsBannerThatOpensItsLink(RiddleScreenTest.open(0));
    }

    @Test
    public void otherStatesBadJsonAndNetworkErrorsLeaveItHidden() throws Exception {
        answer("{\"state1\":0}");
        MainActivity main = Flow.launch();
        // State 0 produces no later event to wait on, so the test waits for the request, sleeps
        // while the response arrives, and drains the main looper before checking that the banner
        // stayed hidden.
        Flow.waitUntil(() -> adServer.requests == 1);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.banner1).getVisibility());

        answer("not json");
        main = Flow.launch();
        // The log line shows that the answer was received and failed to parse, so the hidden check
        // below comes after that handling and not before it.
        Flow.waitUntil(() -> logged("error in json: "));
        assertEquals(View.GONE, main.findViewById(R.id.banner1).getVisibility());

        // Closing the server clears the proxy settings, so the next launch's request can no longer
        // reach it and the app logs a connection error.
        adServer.close();
        main = Flow.launch();
        Flow.waitUntil(() -> logged("error: com.android.volley.NoConnectionError"));
        assertEquals(View.GONE, main.findViewById(R.id.banner1).getVisibility());
    }
}
