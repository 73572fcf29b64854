/*
 * Checks opening a header: its texts become tabbed pages, each with its post header and a Comments
 * button, and Back returns to the headers list. A long text continues in the more view, while a
 * short text hides it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class OpenHeaderTest extends AppTest {

    @Test
    public void tappingAHeaderShowsItsTextsAsTabbedPages() throws Exception {
        ViewPager pager = openHeader(1);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Header 1 has three texts, one tab each, labelled from Page 1 onward.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Page 1", tabs.getTabAt(0).getText().toString());
        View first = page(pager, "A quiet cafe lets you talk and hear each other.");
        assertNotNull(first);
        assertEquals("Where to go on a first date", text(first, R.id.post_header));
        assertEquals("Comments", text(first, R.id.button));

        // What Back does first (Robolectric's onBackPressed only finishes the activity).
        activity.getFragmentManager().popBackStackImmediate();
        // Popping the back stack brings the list back, so opening a header must have added a
        // back-stack entry.
        assertTrue(headersList().isShown());
    }

    @Test
    public void aLongTextGoesOnInTheMoreViewAndAShortOneDoesNot() throws Exception {
        final ViewPager pager = openHeader(0);
        View longPage = page(pager, ((PhotoPagerAdapter) pager.getAdapter()).pages.get(0).getText());
        View more = longPage.findViewById(R.id.tts_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        String longText = text(longPage, R.id.tts_text);
        assertTrue(longText.endsWith(text(longPage, R.id.tts_more)));

        pager.setCurrentItem(1);
        View shortPage = waitFor(() -> page(pager, "Say hello and ask her name."));
        // One more idle pass lets the short page finish its layout before its more view is
        // checked.
        waitFor(() -> true);
        assertEquals(View.GONE, shortPage.findViewById(R.id.tts_more).getVisibility());
    }
}
