package ru.russia.eastern.europe.video.chat.dating.girls;

/**
 * The section's UI strings. Menu items are matched by these titles, so they stay distinct.
 */
public class GirlsDatingResources {
    public static final String page = "Page";
    public static final String comments = "Comments";
    public static final String girls_list_1 = "Also on the site:";
    public static final String chat = "Chat";
    public static final String profile = "Profile";
    /**
     * This is also the report dialog's title.
     */
    public static final String report_abuse = "Report abuse";
    /**
     * The comments' empty view shows this, and the tests match the text exactly.
     */
    public static final String no_comments = "No comments yet";
    public static final String add_comment = "Add a comment";
}
