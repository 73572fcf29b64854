package unnamed;

import android.app.DialogFragment;

/**
 * Base of the section's dialogs.
 */
public class DialogFragmentBase extends DialogFragment {
}
