/*
 * Maps the boolean tts_mode preference to TTS_ON or TTS_OFF, and treats an unset preference as
 * TTS_ON.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the read-aloud mode from the app's settings.
 */
public class TtsModeResolver {

    public static TtsSettings.TtsModeValue getMode(Context context) {
        boolean on = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(TtsSettings.KEY_TTS_MODE, true);
        return on ? TtsSettings.TtsModeValue.TTS_ON : TtsSettings.TtsModeValue.TTS_OFF;
    }
}
