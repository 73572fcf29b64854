package unnamed;

import android.app.Fragment;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the section's screens: loads its data once created and speaks a greeting on resume
 * where speech is enabled.
 */
public class BaseFragment extends Fragment {

    /** What a load step stored; "result" holds the headers reply as a GdResult. */
    protected final Map<String, Serializable> resultStore = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any view exists, so only what is already in resultStore at this point
        // gets shown.
        loadData();
    }

    /**
     * Shows what the load stored: the headers list in the list container, in place of this
     * fragment. Nothing is shown when nothing was stored.
     */
    protected void loadData() {
        // Anything other than a GdResult stored under "result" makes this cast throw.
        GdResult result = (GdResult) resultStore.get("result");
        if (result != null) {
            GdHeadersFragment fragment = new GdHeadersFragment();
            Bundle args = new Bundle();
            args.putString("gdHeaders", result.text);
            fragment.setArguments(args);
            // Replace removes every fragment in the container, this one included, and adds no
            // back-stack entry.
            getFragmentManager().beginTransaction()
                    .replace(R.id.list_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base class returns false, so only subclasses that override this ever speak.
        if (isSpeechEnabled()) {
            speakGreetingOnce();
        }
    }

    public void speakGreetingOnce() {
    }

    public boolean isSpeechEnabled() {
        return false;
    }

    public void setTitle(String title) {
        // Call only while attached, because getActivity() is null otherwise.
        getActivity().setTitle(title);
    }
}
