package unnamed;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherListsTheHeadersForTheDeviceLanguage() throws Exception {
        RecyclerView list = headersList();
        // The stand-in's second header has no post, so it is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("First messages", text(list.getChildAt(0), R.id.title));
        // Index 2 is the last of the three headers shown.
        assertEquals("Safety tips", text(list.getChildAt(2), R.id.title));
    }
}
