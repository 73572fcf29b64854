/*
 * Keeps one engine in static state. A text asked for before the engine is ready waits in pending
 * and is spoken from onInit, and only the latest such text is kept.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks texts through one TextToSpeech engine, made on first use from
 * {@link GirlsDatingFragment#appContext} and made anew when that context changes.
 */
public class TtsPlayer {

    private static TextToSpeech engine;
    private static Context engineContext;
    private static boolean ready;
    private static String pending;

    public static void speak(String text) {
        // A new context means a new engine: the old one is shut down, and this text waits until
        // the new one reports ready.
        if (engine == null || engineContext != GirlsDatingFragment.appContext) {
            if (engine != null) {
                engine.shutdown();
            }
            ready = false;
            pending = text;
            engineContext = GirlsDatingFragment.appContext;
            engine = new TextToSpeech(GirlsDatingFragment.appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If init fails, ready stays false and the pending text is dropped, so later
                    // calls with the same context only overwrite pending.
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        engine.speak(pending, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                    pending = null;
                }
            });
        } else if (ready) {
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            pending = text;
        }
    }

    public static void stop() {
        pending = null;
        if (engine != null) {
            engine.stop();
        }
    }
}
