/*
 * Holds one text and its id, tagged with the text_id and text keys.
 */
package unnamed;

public class Text {
    @JsonField(value = "text_id")
    String textId;
    @JsonField(value = "text")
    String text;

    public String getTextId() {
        return textId;
    }

    public String getText() {
        return text;
    }
}
