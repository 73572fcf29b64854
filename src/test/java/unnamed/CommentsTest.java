/*
 * Checks the comments dialog against the server script's data: comments load in pages of twenty,
 * with more loaded at the end of the list. A posted comment appears first and then comes back from
 * the server, and a text with no comments shows the empty view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

public class CommentsTest extends AppTest {

    /** Opens the comments of the page that shows the text; returns the dialog once loaded. */
    private View openComments(ViewPager pager, String text) throws Exception {
        page(pager, text).findViewById(R.id.button).performClick();
        // Until the dialog exists, findFragmentByTag returns null and the chain throws, which
        // waitFor treats as not yet. The view counts as loaded once its progress bar is gone.
        return waitFor(() -> {
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("comments");
            View view = dialog.getDialog().findViewById(R.id.rv_comments).getRootView();
            return view.findViewById(R.id.progbar).getVisibility() == View.GONE ? view : null;
        });
    }

    @Test
    public void commentsComeInPagesOfTwentyAndScrollingToTheEndLoadsMore() throws Exception {
        ViewPager pager = openHeader(0);
        View dialog = openComments(pager, ((PhotoPagerAdapter) pager.getAdapter()).pages.get(0).getText());
        final RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_comments);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Olga (ru)", text(list.getChildAt(0), R.id.tv_comments_name));
        // Comment 25 heads the list and 25 rows exist after the second load, so the first page
        // shows the newest 20.
        assertEquals("Comment 25", text(list.getChildAt(0), R.id.tv_comments_text));

        list.smoothScrollToPosition(19);
        // Scrolling to the last of the 20 rows brings in the next page, which adds the remaining
        // 5.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        dialog.findViewById(R.id.cancelbutton).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("comments") == null);
    }

    @Test
    public void aPostedCommentShowsFirstAndIsThenServed() throws Exception {
        ViewPager pager = openHeader(1);
        View dialog = openComments(pager, "A quiet cafe lets you talk and hear each other.");
        EditText input = (EditText) dialog.findViewById(R.id.et_input_comment);
        input.setText("Posted by a test");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_comments);
        waitFor(() -> true);
        // This text had 2 comments, so the posted one makes 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // Before reopening, the row lacks the country, hence the trailing space; the copy loaded
        // after reopening reads Alex (ru).
        assertEquals("Alex ", text(list.getChildAt(0), R.id.tv_comments_name));
        assertEquals("Posted by a test", text(list.getChildAt(0), R.id.tv_comments_text));
        assertEquals("", input.getText().toString());

        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("comments")).dismiss();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("comments") == null);
        View reopened = openComments(pager, "A quiet cafe lets you talk and hear each other.");
        RecyclerView served = (RecyclerView) reopened.findViewById(R.id.rv_comments);
        assertEquals("Alex (ru)", text(served.getChildAt(0), R.id.tv_comments_name));
        assertEquals("Posted by a test", text(served.getChildAt(0), R.id.tv_comments_text));
    }

    @Test
    public void aTextWithoutCommentsShowsTheEmptyView() throws Exception {
        ViewPager pager = openHeader(0);
        View dialog = openComments(pager, "Say hello and ask her name.");
        // The empty view shows the no_comments string from GirlsDatingResources.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.empty_view).getVisibility());
        assertEquals("No comments yet", text(dialog, R.id.empty_view));
    }
}
