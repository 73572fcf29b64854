/*
 * Wraps the gdheaders list that GdHeadersFragment parses from its arguments.
 */
package unnamed;

import java.util.List;

public class HeadersResponse {
    @JsonField(value = "gdheaders")
    List<Header> headers;

    public List<Header> getHeaders() {
        return headers;
    }
}
