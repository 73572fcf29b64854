package stubs.videochat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.UserInfo;

/**
 * Stand-in for the video chat: shows that a chat with the user in the "user" extra opened, and
 * nothing more.
 */
public class VideoChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = (UserInfo) getIntent().getSerializableExtra("user");
        TextView view = new TextView(this);
        view.setText("Video chat with " + user.authorName + " opened");
        setContentView(view);
    }
}
