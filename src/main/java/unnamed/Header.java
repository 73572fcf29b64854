package unnamed;

/**
 * A single entry from a "gdheaders" array; the category is the header's image address.
 */
public class Header {
    /**
     * Gson sets these fields by reflection from the named keys, so no setters are needed.
     */
    @JsonField(value = "post_header")
    String postHeader;
    @JsonField(value = "category")
    String category;
    @JsonField(value = "title")
    String title;

    public String getPostHeader() {
        return postHeader;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
