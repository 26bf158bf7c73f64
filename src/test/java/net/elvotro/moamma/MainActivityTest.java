/*
 * Drives the main screen through the splash, the list, the drawer, the share dialog and back
 * presses, and checks what each action starts or stores. Most tests start through Flow.launch,
 * which lets the splash time pass; the first test builds the screen itself so it can see the
 * splash before that. Back presses count up a ratenum value in shared preferences, and the rating
 * tests seed it to 2 so that one press reaches the third leave and brings up the rating dialog.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import net.elvotro.moamma.classes.Book;
import net.elvotro.moamma.classes.CustomTypefaceSpan;
import net.elvotro.moamma.classes.MoamaCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        // Joins every message logged under the tag, one per line, so a test can search for a
        // substring in any of them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        // Idling the main looper runs any work the back press posted, such as a dialog commit,
        // before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    private static boolean isOpenWhenSettled(DrawerLayout drawer) {
        // Fifty steps of 20 ms cover one second of clock time. computeScroll advances the slide at
        // each step because nothing draws during a test.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void startShowsSplashThenTheRiddleList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Flow.launchIntent()).setup();
        MainActivity main = controller.get();
        // Right after setup the splash covers the main layout; the 1200 ms idle below lets the
        // splash delay pass.
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_layout_view).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, main.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // The list must show one row per catalog book, so this holds as riddles are added to or
        // removed from the catalog.
        assertEquals(new MoamaCatalog().getAll().size(), list.getAdapter().getItemCount());
        assertEquals("معمای چاله", ((TextView) Flow.row(main, R.id.list, 0).findViewById(R.id.moama_title)).getText());

        // Launching also subscribes to a messaging topic and logs the banner request URL, whose
        // rnd value follows this fixed prefix.
        assertTrue(log("FirebaseMessaging").contains("subscribed to topic moamma_app"));
        assertTrue(log("moamma_log").contains("banner url is :http://apps.example/moamma_ads.php?rnd="));
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Spanned title = (Spanned) menu.findItem(R.id.nav_about).getTitle();
        // The About item's title must carry exactly one custom typeface span.
        assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
    }

    @Test
    public void tapOnARowOpensThatRiddle() {
        MainActivity main = Flow.launch();
        Flow.row(main, R.id.list, 2).findViewById(R.id.list_item_layout).performClick();
        Show_Moama_Activity riddle = Flow.follow(main, Show_Moama_Activity.class);
        Book book = (Book) riddle.getIntent().getSerializableExtra("moama");
        assertEquals(2, book.getId());
        assertEquals("معمای شکل", book.getTitle());
    }

    @Test
    public void drawerMenuOpensEachChoiceAndCloses() {
        MainActivity main = Flow.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);

        // The drawer is opened without animation so it is open at once; choosing an item must then
        // slide it closed.
        drawer.openDrawer(Gravity.START, false);
        Flow.choose(main, R.id.nav_favorite);
        assertFalse(isOpenWhenSettled(drawer));
        assertEquals(Favorites_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Flow.choose(main, R.id.nav_about);
        assertEquals(About_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Flow.choose(main, R.id.nav_score);
        // With no store app resolvable check in place, the score choice starts a market link.
        assertEquals(Uri.parse("market://details?id=net.elvotro.moamma"), shadowOf(main).getNextStartedActivity().getData());

        Flow.choose(main, R.id.nav_share);
        // The dialog is added by a fragment transaction, which only runs once pending transactions
        // are executed.
        main.getFragmentManager().executePendingTransactions();
        assertNotNull(main.getFragmentManager().findFragmentByTag("mydialog"));
    }

    @Test
    public void scoreFallsBackToTheStoreLinkWithoutAMarketApp() {
        MainActivity main = Flow.launch();
        // A browser that handles https is registered and activity checks are switched on, so
        // starting an intent that nothing resolves throws. The score choice must then fall back to
        // the https store page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, https);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Flow.choose(main, R.id.nav_score);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=net.elvotro.moamma"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void aboutScreenShowsItsTextsAndBackLeaves() {
        MainActivity main = Flow.launch();
        Flow.choose(main, R.id.nav_about);
        About_Activity about = Flow.follow(main, About_Activity.class);
        assertEquals("درباره ما", ((TextView) about.findViewById(R.id.app_bar_text)).getText());
        for (int id : new int[]{R.id.about_text1, R.id.about_text2, R.id.about_text3, R.id.about_text4}) {
            // Only non-empty text is checked, so the wording of these texts can change without
            // breaking the test.
            assertTrue(((TextView) about.findViewById(id)).getText().length() > 0);
        }
        about.findViewById(R.id.back_image).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void shareDialogSendsTheLinkOrThePackageFile() {
        MainActivity main = Flow.launch();
        main.findViewById(R.id.image_share_app).performClick();
        main.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("mydialog");

        dialog.getView().findViewById(R.id.action_link).performClick();
        // The share actions start a chooser, and the real send intent sits inside it as
        // EXTRA_INTENT.
        Intent link = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains("http://apps.example/moamma/"));

        dialog.getView().findViewById(R.id.action_file).performClick();
        Intent file = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file option must send the installed package file, as a file URI built from
        // sourceDir.
        assertEquals(Uri.parse("file://" + main.getApplicationInfo().sourceDir), file.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backCountsEachLeaveAndAsksForRatingAtTheThird() {
        // The preference file and the key inside it are both named ratenum.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", 0);
        // The first two leaves finish the screen and store the count, first 1 and then 2.
        for (int count = 1; count <= 2; count++) {
            MainActivity main = Flow.launch();
            back(main);
            assertTrue(main.isFinishing());
            assertEquals(count, prefs.getInt("ratenum", 0));
        }
        MainActivity main = Flow.launch();
        back(main);
        // On the third leave, with the stored count at 2, the screen stays open and the rating
        // dialog is shown instead.
        assertFalse(main.isFinishing());
        assertTrue(main.ratingDialog.isAdded());
    }

    private static MainActivity rateAnswer(int answer) {
        // Seeding 2 makes the next back press the third, so each call shows the rating dialog.
        // commit writes synchronously, before the launch reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", 0).edit().putInt("ratenum", 2).commit();
        MainActivity main = Flow.launch();
        back(main);
        // The chosen answer must dismiss the dialog once the looper has run.
        main.ratingDialog.getView().findViewById(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.ratingDialog.isAdded());
        return main;
    }

    @Test
    public void ratingAnswersAreKept() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", 0);
        MainActivity main = rateAnswer(R.id.rating_text_nexttime);
        assertTrue(main.isFinishing());
        // Next time resets the count to 0 and leaves ratemode at 0, so the cycle of three leaves
        // starts over.
        assertEquals(0, prefs.getInt("ratenum", -1));
        assertEquals(0, prefs.getInt("ratemode", 0));

        main = rateAnswer(R.id.rating_text_bad);
        assertTrue(main.isFinishing());
        // A bad rating sets ratemode to 1 and lets the screen finish.
        assertEquals(1, prefs.getInt("ratemode", 0));

        // ratemode is cleared by hand because rateAnswer only seeds ratenum.
        prefs.edit().putInt("ratemode", 0).commit();
        main = rateAnswer(R.id.rating_text_awesome);
        assertEquals(1, prefs.getInt("ratemode", 0));
        // An awesome rating also sets ratemode to 1 and opens the market page.
        assertEquals(Uri.parse("market://details?id=net.elvotro.moamma"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheDrawerFirstAndOnceRatedJustLeaves() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", 0);
        // With ratemode at 1 and the count at 2, back must not bring up the rating dialog.
        prefs.edit().putInt("ratenum", 2).putInt("ratemode", 1).commit();
        MainActivity main = Flow.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While the drawer is open, back closes it and the screen stays.
        back(main);
        assertFalse(isOpenWhenSettled(drawer));
        assertFalse(main.isFinishing());

        back(main);
        assertTrue(main.isFinishing());
        // Once rated, the leave is not counted: the value stays at 2.
        assertEquals(2, prefs.getInt("ratenum", 0));
    }
}
