package unnamed;

import java.util.List;

/**
 * Response wrapper for the "users" JSON array.
 */
public class UserListResponse {
    /**
     * This is null when the reply has no "users" key.
     */
    @JsonField(value = "users")
    List<UserInfo> users;
}
