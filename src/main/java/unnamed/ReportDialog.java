/*
 * A confirm dialog for reporting a user whose id travels in the fragment arguments. OK posts a
 * ReportAbuse request carrying the session user's id and the reported id, and Cancel only closes
 * the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.russia.eastern.europe.video.chat.dating.girls.GirlsDatingResources;

/**
 * Asks to confirm a report of abuse against a user and, once confirmed, sends it to the server as
 * the signed-in user.
 */
public class ReportDialog extends DialogFragmentBase {

    /**
     * The id goes in the arguments rather than in a field, so it survives the fragment being
     * recreated.
     */
    public static ReportDialog newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String userId = getArguments().getString("user_id");
        return new AlertDialog.Builder(getActivity())
                .setTitle(GirlsDatingResources.report_abuse)
                .setMessage(R.string.report_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // send() posts off the main thread and shows nothing on success or
                        // failure; the session user must be set by then, as getUser() is
                        // dereferenced here.
                        RequestBuilder.create("ReportAbuse")
                                .param("app_user_id", SessionManager.getInstance().getUser().authorId)
                                .param("user_id", userId)
                                .send();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
