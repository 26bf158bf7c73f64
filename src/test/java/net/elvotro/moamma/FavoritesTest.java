/*
 * Checks the favourites screen that the drawer opens. A riddle starred on its own screen must
 * appear as a row, and tapping that row must open the riddle with the same id. With no favourites,
 * an empty text shows in place of the list. The second test stops the screen, stars a riddle
 * elsewhere, then restarts it, to show that the list is read again on return.
 */
package net.elvotro.moamma;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.elvotro.moamma.classes.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static ActivityController<Favorites_Activity> openFavorites() {
        MainActivity main = Flow.launch();
        Flow.choose(main, R.id.nav_favorite);
        // The screen is built from the intent that the drawer choice started, so it receives
        // whatever extras the main screen put there.
        return Robolectric.buildActivity(Favorites_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static int rows(Favorites_Activity favorites) {
        // Counts adapter items, not laid-out rows, so no layout pass is needed.
        return ((RecyclerView) favorites.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    @Test
    public void listsTheFavouriteRiddlesAndOpensOne() {
        // Row 2 of the main list holds the riddle with id 2, so starring it makes that riddle the
        // only favourite.
        RiddleScreenTest.open(2).findViewById(R.id.favorite).performClick();
        Favorites_Activity favorites = openFavorites().get();
        assertEquals(1, rows(favorites));
        assertEquals(View.GONE, favorites.findViewById(R.id.fav_text).getVisibility());
        View row = Flow.row(favorites, R.id.list, 0);
        assertEquals("معمای شکل", ((TextView) row.findViewById(R.id.moama_title)).getText());

        row.findViewById(R.id.list_item_layout).performClick();
        Show_Moama_Activity riddle = Flow.follow(favorites, Show_Moama_Activity.class);
        // The riddle screen receives the whole Book as a serializable extra under the key moama,
        // and its id must match the starred riddle.
        assertEquals(2, ((Book) riddle.getIntent().getSerializableExtra("moama")).getId());
    }

    @Test
    public void emptyTextShowsUntilARiddleIsFavouredAndComingBackRefreshes() {
        ActivityController<Favorites_Activity> controller = openFavorites();
        Favorites_Activity favorites = controller.get();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.fav_text).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.list).getVisibility());

        // The same activity is stopped and later restarted around the star, so only its lifecycle
        // callbacks can bring in the new favourite, and it must now show one row.
        controller.pause().stop();
        RiddleScreenTest.open(0).findViewById(R.id.favorite).performClick();
        controller.restart().start().resume();
        assertEquals(1, rows(favorites));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.fav_text).getVisibility());
    }
}
