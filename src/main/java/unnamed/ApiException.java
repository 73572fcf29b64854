package unnamed;

/**
 * A reply that could not be read; the code tells which check failed.
 */
public class ApiException extends Exception {

    public ApiException(int code, Throwable cause) {
        // The message reads "API error 3" for code 3; it is what a failed request hands to
        // onFailure.
        super("API error " + code, cause);
    }
}
