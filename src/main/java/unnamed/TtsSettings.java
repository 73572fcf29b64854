package unnamed;

/**
 * The read-aloud settings.
 */
public class TtsSettings {

    /** Key of the mode in the app's default SharedPreferences; true (the default) is TTS_ON. */
    public static final String KEY_TTS_MODE = "tts_mode";

    public enum TtsModeValue {
        /**
         * TtsModeResolver maps the stored boolean onto these two modes.
         */
        TTS_ON, TTS_OFF
    }
}
