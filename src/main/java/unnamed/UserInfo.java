/*
 * One user as parsed from the API, each field read from the JSON key its JsonField names. It is
 * Serializable so it can travel in a Bundle or an Intent extra, as the profile dialog and the
 * video chat launch use it.
 */
package unnamed;

import java.io.Serializable;

/**
 * A user as the user lists, the comments and the signed-in session see them.
 */
public class UserInfo implements Serializable {
    /**
     * Numeric fields stay 0 when their key is absent from the reply.
     */
    @JsonField(value = "user_id")
    public int authorId;
    @JsonField(value = "name")
    public String authorName;
    @JsonField(value = "photo")
    public String avatar;
    @JsonField(value = "country")
    public String authorCountry;
    @JsonField(value = "city")
    public String authorCity;
    @JsonField(value = "language")
    public String authorLanguage;
    @JsonField(value = "level")
    public int authorLevel;
    @JsonField(value = "stream")
    public int stream;
    @JsonField(value = "user_type")
    public String userType;
    @JsonField(value = "votes")
    public String votes;
    @JsonField(value = "status")
    public int status;
    @JsonField(value = "status_text")
    public String statusText;
    @JsonField(value = "details")
    public String details;
}
