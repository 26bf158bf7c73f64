/*
 * Checks the riddle screen opened from the main list: its question rows, the switch to the answer
 * and back, the favourite star, and sharing from the answer. open taps a row on a new main screen
 * and builds the riddle screen from the intent that the tap starts, which lets other test classes
 * reuse it to reach a riddle. Rows are read after a forced layout through Flow.row.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiddleScreenTest {

    /** Opens the riddle in the given row of the main list, as a tap does. */
    static Show_Moama_Activity open(int row) {
        MainActivity main = Flow.launch();
        Flow.row(main, R.id.list, row).findViewById(R.id.list_item_layout).performClick();
        return Flow.follow(main, Show_Moama_Activity.class);
    }

    private static CharSequence text(Activity activity, int list, int position, int view) {
        // The row must fall inside the laid-out area, because a position that gets no view holder
        // makes Flow.row fail.
        return ((TextView) Flow.row(activity, list, position).findViewById(view)).getText();
    }

    @Test
    public void questionPagesThenAnswerAndBackToTheQuestion() throws Exception {
        Show_Moama_Activity riddle = open(2);
        View questions = riddle.findViewById(R.id.q_list), answers = riddle.findViewById(R.id.a_list);
        // Row 2 is the shape riddle, whose question pages are a title, a text and an image, in
        // that order in the list.
        assertEquals("معمای شکل", text(riddle, R.id.q_list, 0, R.id.title));
        assertEquals("شکل زیر چند ضلع دارد؟", text(riddle, R.id.q_list, 1, R.id.desc));
        ImageView image = (ImageView) Flow.row(riddle, R.id.q_list, 2).findViewById(R.id.img);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image loads asynchronously, so the test waits for its drawable before going on.
        Flow.waitUntil(() -> image.getDrawable() != null);
        assertEquals(View.GONE, answers.getVisibility());

        riddle.findViewById(R.id.show_answer_layout).performClick();
        assertEquals(View.GONE, questions.getVisibility());
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals("سه ضلع؛ این شکل یک مثلث است.", text(riddle, R.id.a_list, 1, R.id.desc));
        // While the answer shows, the toggle's label changes to offer the question again.
        assertEquals("مشاهده سؤال", ((TextView) riddle.findViewById(R.id.show_answer_text)).getText());
        riddle.findViewById(R.id.show_answer_layout).performClick();
        assertEquals(View.VISIBLE, questions.getVisibility());

        // With the answer showing again, back must return to the question instead of leaving the
        // screen.
        riddle.findViewById(R.id.show_answer_layout).performClick();
        riddle.onBackPressed();
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals(View.GONE, answers.getVisibility());
        assertFalse(riddle.isFinishing());
        // Only the back button then finishes the screen.
        riddle.findViewById(R.id.back_btn).performClick();
        assertTrue(riddle.isFinishing());
    }

    @Test
    public void starTogglesTheFavourite() {
        Show_Moama_Activity riddle = open(1);
        riddle.findViewById(R.id.favorite).performClick();
        // The star stores 1 under favs followed by the book id, here favs1, in the favs preference
        // file, and sets RESULT_OK for the caller.
        assertEquals(1, riddle.getSharedPreferences("favs", 0).getInt("favs1", 0));
        assertEquals("به علاقه\u200cمندی اضافه شد", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(riddle).getResultCode());

        riddle.findViewById(R.id.favorite).performClick();
        // The default of 1 makes this pass only if 0 is actually stored, not merely missing.
        assertEquals(0, riddle.getSharedPreferences("favs", 0).getInt("favs1", 1));
        assertEquals("از علاقه\u200cمندی حذف شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageOnTheLastAnswerRowSendsText() {
        Show_Moama_Activity riddle = open(0);
        riddle.findViewById(R.id.show_answer_layout).performClick();
        // Only the last answer row shows the share image; row 0 hides it.
        assertEquals(View.GONE, Flow.row(riddle, R.id.a_list, 0).findViewById(R.id.img_share).getVisibility());
        View share = Flow.row(riddle, R.id.a_list, 1).findViewById(R.id.img_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = shadowOf(riddle).getNextStartedActivity();
        // Sharing goes through a chooser that wraps a text/plain send carrying the app link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://riddles.example/moamma/"));
    }
}
