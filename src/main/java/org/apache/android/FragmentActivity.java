/*
 * Starts the app: it sets up the image loader, the API server address and the signed-in user, then
 * shows the headers list. It also opens the video chat for a given user when asked.
 */
package org.apache.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import stubs.signin.SignInService;
import stubs.videochat.VideoChatActivity;
import unnamed.GdHeadersLoader;
import unnamed.R;
import unnamed.RequestBuilder;
import unnamed.SessionManager;
import unnamed.UserInfo;

/**
 * The launcher activity: signs the user in and loads the headers list into its list container.
 */
public class FragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageLoader must be set up before any screen calls displayImage, so this runs before the
        // layout and its fragments are created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RequestBuilder.setServer(getString(R.string.api_server));
        // The session user must be set before screens such as the report dialog read its authorId.
        SessionManager.getInstance().setUser(SignInService.signIn(this));
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate in the list container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.list_container, new GdHeadersLoader())
                    .commit();
        }
    }

    /** Opens the video chat with the user. */
    public void openVideoChat(UserInfo user) {
        startActivity(new Intent(this, VideoChatActivity.class).putExtra("user", user));
    }
}
