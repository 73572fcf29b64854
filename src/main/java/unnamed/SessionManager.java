/*
 * Keeps the signed-in user in one shared instance. getUser returns null until setUser is called,
 * which the launcher activity does on creation.
 */
package unnamed;

/**
 * Holds the signed-in user.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private UserInfo user;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
