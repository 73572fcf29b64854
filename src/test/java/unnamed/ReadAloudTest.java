/*
 * Tests that opened texts are spoken aloud and that the spoken-text mode can be switched off. The
 * first test drives the speech engine by hand through Robolectric's shadow, then checks what is
 * spoken after swiping, after tapping a page's speech view, and once the activity stops. The
 * second test turns the mode off in the default preferences and checks that no engine is created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class ReadAloudTest extends AppTest {

    @Test
    public void theOpenedTextsAreReadAloudAndSpeechStopsWithTheScreen() throws Exception {
        final ViewPager pager = openHeader(1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not initialise by itself, so SUCCESS is delivered by hand; the
        // first page is spoken only after this call.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("A quiet cafe lets you talk and hear each other.", speech.getLastSpokenText());

        pager.setCurrentItem(1);
        assertEquals("A walk in a park is free and easy to end early.", speech.getLastSpokenText());
        assertFalse(speech.isStopped());

        page(pager, "A museum gives you something to talk about.").findViewById(R.id.tts_text).performClick();
        assertEquals("A museum gives you something to talk about.", speech.getLastSpokenText());

        // Pausing and then stopping the activity is what must stop speech; afterwards the activity
        // is restarted and resumed, and the new controller is stored back in the shared field.
        controller.pause().stop();
        assertTrue(speech.isStopped());
        controller = controller.start().resume();
    }

    @Test
    public void withTheModeOffNothingIsSpoken() throws Exception {
        // commit() writes synchronously, so the mode is already off when the header opens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(TtsSettings.KEY_TTS_MODE, false).commit();
        ViewPager pager = openHeader(1);
        pager.setCurrentItem(1);
        page(pager, "A walk in a park is free and easy to end early.").findViewById(R.id.tts_text).performClick();
        // A null instance shows that no engine was built at all, not merely that nothing was said.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
