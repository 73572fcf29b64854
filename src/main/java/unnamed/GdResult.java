/*
 * A serializable holder for raw response text. GdHeadersLoader stores one under the key "result".
 */
package unnamed;

import java.io.Serializable;

public class GdResult implements Serializable {
    public String text;

    public GdResult(String text) {
        this.text = text;
    }
}
