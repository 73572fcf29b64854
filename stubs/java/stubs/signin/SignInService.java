package stubs.signin;

import android.content.Context;

import unnamed.R;
import unnamed.UserInfo;

/**
 * Stand-in for the sign-in service: signs in the user whose id and name the app's settings
 * (signin_user_id, signin_user_name) give, with no password and no server.
 */
public class SignInService {

    public static UserInfo signIn(Context context) {
        UserInfo user = new UserInfo();
        user.authorId = Integer.parseInt(context.getString(R.string.signin_user_id));
        user.authorName = context.getString(R.string.signin_user_name);
        return user;
    }
}
