/*
 * Wraps the gdcomments list that the comments dialog appends to its adapter.
 */
package unnamed;

import java.util.List;

public class CommentsResponse {
    @JsonField(value = "gdcomments")
    List<Comment> comments;

    public List<Comment> getComments() {
        return this.comments;
    }

}
