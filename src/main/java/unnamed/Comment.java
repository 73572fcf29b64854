/*
 * Holds one comment and its author's details, with each field tagged by a @JsonField key.
 * CommentsAdapter reads these values through the getters to fill a list row and to copy the author
 * into a UserInfo for the chat and profile actions.
 */
package unnamed;

public class Comment {
    @JsonField(value = "gd_comment")
    String text;
    @JsonField(value = "author_id")
    int authorId;
    @JsonField(value = "author_name")
    String authorName;
    @JsonField(value = "avatar")
    String avatar;
    @JsonField(value = "stream")
    int stream;
    @JsonField(value = "author_city")
    String authorCity;
    @JsonField(value = "author_language")
    String authorLanguage;
    @JsonField(value = "author_level")
    int authorLevel;
    @JsonField(value = "author_country")
    String authorCountry;

    public Comment() {
    }

    /**
     * Builds the comment shown right after the current user posts. Only name, id and text are set,
     * so the other fields stay null or 0, and getAuthorCountry returns "0".
     */
    public Comment(String authorName, int authorId, String text) {
        this.authorName = authorName;
        this.text = text;
        this.authorId = authorId;
    }

    /**
     * A null country becomes "0". CommentsAdapter treats "0" as no country, so the name is shown
     * without a bracketed country.
     */
    public String getAuthorCountry() {
        return this.authorCountry == null ? "0" : this.authorCountry;
    }

    public String getText() {
        return this.text;
    }

    public int getAuthorId() {
        return this.authorId;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getStream() {
        return this.stream;
    }

    public String getAuthorCity() {
        return this.authorCity;
    }

    public String getAuthorLanguage() {
        return this.authorLanguage;
    }

    public int getAuthorLevel() {
        return this.authorLevel;
    }
}
