/*
 * Wraps the gdtexts list of Text items.
 */
package unnamed;

import java.util.List;

public class TextsResponse {
    @JsonField(value = "gdtexts")
    List<Text> texts;

    public List<Text> getTexts() {
        return texts;
    }
}
