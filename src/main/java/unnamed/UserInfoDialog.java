/*
 * Shows a user's profile in an alert dialog. The user given to newInstance travels in the
 * arguments, and onCreateDialog inflates the profile layout, loads the photo through the shared
 * image loader and fills in the name, place, language and level texts.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.russia.eastern.europe.video.chat.dating.girls.GirlsDatingResources;

/**
 * Shows a user's profile: photo, name, city and country, language and level.
 */
public class UserInfoDialog extends DialogFragmentBase {

    public static UserInfoDialog newInstance(UserInfo user) {
        Bundle args = new Bundle();
        // Stored as a Serializable, so the dialog can be rebuilt from its arguments after
        // recreation.
        args.putSerializable("user", user);
        UserInfoDialog dialog = new UserInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserInfo user = (UserInfo) getArguments().getSerializable("user");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_info, null);
        // The same placeholder shows while loading, for a null or empty photo address and when
        // loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.post_holder)
                .showImageForEmptyUri(R.drawable.post_holder)
                .showImageOnFail(R.drawable.post_holder)
                .build();
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) view.findViewById(R.id.user_photo), options);
        ((TextView) view.findViewById(R.id.user_name)).setText(user.authorName);
        ((TextView) view.findViewById(R.id.user_place)).setText(user.authorCity + ", " + user.authorCountry);
        ((TextView) view.findViewById(R.id.user_language)).setText(getString(R.string.user_language, user.authorLanguage));
        ((TextView) view.findViewById(R.id.user_level)).setText(getString(R.string.user_level, user.authorLevel));
        // OK has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(GirlsDatingResources.profile)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
