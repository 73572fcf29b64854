/*
 * Tests the user cards on the first page of the second header. cards() opens that page, waits for
 * the card container to fill, and indexes the cards by the name each one shows. Each test then
 * reads or taps cards by name: it checks places, badges, statuses and details, or picks a popup
 * menu item through choose(). The last three tests check what follows a menu choice: a started
 * video-chat intent, a profile dialog, or a report line that reaches the server output.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.videochat.VideoChatActivity;

public class RelatedUsersTest extends AppTest {

    /** The cards of the first page of the second header, by user name. */
    private Map<String, View> cards() throws Exception {
        final ViewPager pager = openHeader(1);
        final ViewGroup flow = (ViewGroup) page(pager, "A quiet cafe lets you talk and hear each other.")
                .findViewById(R.id.flowland);
        // The cards are added to the container after the page appears, so the loop below would
        // find none without this wait.
        waitFor(() -> flow.getChildCount() > 0);
        Map<String, View> cards = new HashMap<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Keys come from the name text, so two cards with the same name would leave only the
            // last one in the map.
            cards.put(text(flow.getChildAt(i), R.id.name), flow.getChildAt(i));
        }
        return cards;
    }

    /** Taps the card and picks the menu item with the title. */
    private void choose(View card, String title) throws Exception {
        card.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the list itself or a group whose first child is the list.
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < items.getCount(); i++) {
            // Every item whose title matches is clicked, and the position doubles as the id; with
            // no match nothing is clicked and nothing fails here.
            if (title.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        waitFor(() -> true);
    }

    @Test
    public void eachPageShowsACardPerServedUser() throws Exception {
        Map<String, View> cards = cards();
        // The page serves four users: Olga, Anna, Irina and Maria.
        assertEquals(4, cards.size());
        assertEquals("RU/MOSCOW", text(cards.get("Olga"), R.id.place));
        assertEquals("RU/--", text(cards.get("Anna"), R.id.place));
    }

    @Test
    public void cardsShowBadgesAndStatusesByUserTypeVotesAndStatus() throws Exception {
        Map<String, View> cards = cards();
        // type 1 with votes: VIP count; type 2 without votes: icon alone; others: votes or nothing
        assertEquals("12", text(cards.get("Olga"), R.id.votes2));
        // Only Olga's colour is compared, because the VIP count differs from a plain count by its
        // colour alone.
        assertEquals(activity.getResources().getColor(R.color.gd__votes_vip),
                ((TextView) cards.get("Olga").findViewById(R.id.votes2)).getCurrentTextColor());
        assertShown(cards.get("Irina"), R.id.votes2, "");
        assertShown(cards.get("Maria"), R.id.votes2, "5");
        assertEquals(View.GONE, cards.get("Anna").findViewById(R.id.votes2).getVisibility());
        // status 0 with a text, 1 and 3 icon alone, an unknown status hidden
        assertShown(cards.get("Irina"), R.id.status2, "Away");
        assertShown(cards.get("Olga"), R.id.status2, "");
        assertShown(cards.get("Maria"), R.id.status2, "");
        assertEquals(View.GONE, cards.get("Anna").findViewById(R.id.status2).getVisibility());
        // The expected details text starts with a space.
        assertShown(cards.get("Maria"), R.id.details, " Likes music");
        assertEquals(View.GONE, cards.get("Olga").findViewById(R.id.details).getVisibility());
    }

    /**
     * Checks that the view is visible and has the given text, and that it has a left compound
     * drawable; the details view is the one id exempt from the drawable check.
     */
    private static void assertShown(View card, int id, String text) {
        TextView view = (TextView) card.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(text, view.getText().toString());
        assertTrue(view.getCompoundDrawables()[0] != null || id == R.id.details);
    }

    @Test
    public void chatOpensTheVideoChatWithTheUser() throws Exception {
        choose(cards().get("Olga"), "Chat");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The activity is built from the captured intent, so the shown name can only come from
        // that intent's extras.
        VideoChatActivity chat = Robolectric.buildActivity(VideoChatActivity.class, started).setup().get();
        TextView shown = (TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Video chat with Olga opened", shown.getText().toString());
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        choose(cards().get("Maria"), "Profile");
        // The profile dialog fragment is found under the fixed tag "userinfoprofile2".
        DialogFragment profile = (DialogFragment) activity.getFragmentManager().findFragmentByTag("userinfoprofile2");
        View view = profile.getDialog().findViewById(R.id.user_name).getRootView();
        assertEquals("Maria", text(view, R.id.user_name));
        assertEquals("Kazan, ru", text(view, R.id.user_place));
        assertEquals("Level: 4", text(view, R.id.user_level));
    }

    @Test
    public void aConfirmedReportReachesTheServer() throws Exception {
        choose(cards().get("Irina"), "Report abuse");
        // The report dialog fragment is tagged with the reported user's name.
        DialogFragment report = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Irina");
        ((AlertDialog) report.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            // serverOutput is read only while its lock is held, because it is shared with code
            // that fills it outside the test.
            synchronized (serverOutput) {
                // The expected line names Irina by id 3 and the reporter by id 1.
                return serverOutput.contains("report: user 3 reported by user 1");
            }
        });
    }
}
