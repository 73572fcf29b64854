package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.apache.android.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the launcher activity against the API stand-in that is
 * already running, prints what its first screen lists and saves it as target/first-screen.png.
 * Not one of the tests (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreen {

    @Test
    public void show() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = AppTest.waitFor(() -> {
            RecyclerView headers = (RecyclerView) activity.findViewById(R.id.list);
            return headers != null && headers.getChildCount() > 0 ? headers : null;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("First screen, row " + (i + 1) + ": " + AppTest.text(list.getChildAt(i), R.id.title));
        }
        // The pause gives image loads time to finish on their threads, and the waitFor then runs
        // their main-thread callbacks.
        Thread.sleep(1000);
        AppTest.waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
