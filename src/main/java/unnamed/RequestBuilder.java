/*
 * Builds one API call: create names the method, and param appends URL-encoded name=value pairs
 * joined by &. execute, executeTyped and send then POST the body on a shared cached thread pool,
 * where post() opens server/method with 10-second timeouts and returns the UTF-8 reply. run()
 * parses that reply when a type is given and posts onSuccess or onFailure to the main looper.
 * setServer must be called first, because every call reads the static address.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a form-encoded API request to {@code <server>/<method>} off the main thread and calls
 * back on the main thread.
 */
public class RequestBuilder {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static String server;

    private final String method;
    private final StringBuilder body = new StringBuilder();

    private RequestBuilder(String method) {
        this.method = method;
    }

    /** Sets the API server's address, e.g. {@code http://localhost:8765}. */
    public static void setServer(String address) {
        server = address;
    }

    public static RequestBuilder create(String method) {
        return new RequestBuilder(method);
    }

    public RequestBuilder param(String name, Object value) {
        // The separator goes only between pairs, e.g. param("a", 1).param("b", "x y") gives
        // a=1&b=x+y.
        if (body.length() > 0) {
            body.append('&');
        }
        // String.valueOf turns a null value into the text null rather than throwing.
        body.append(encode(name)).append('=').append(encode(String.valueOf(value)));
        return this;
    }

    /** Hands the reply to the callback as a String. */
    public void execute(RequestCallback<String> callback) {
        run(callback, null);
    }

    /** Hands the reply to the callback parsed into the callback's type argument. */
    public <T> void executeTyped(RequestCallback<T> callback) {
        // The result class comes from the callback's first generic interface, so the callback must
        // be a class that directly implements RequestCallback with a concrete type, such as an
        // anonymous RequestCallback<UserListResponse>. A lambda, or a type variable in that place,
        // makes these casts fail.
        ParameterizedType type = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        run(callback, (Class<?>) type.getActualTypeArguments()[0]);
    }

    /** Sends the request and ignores the reply. */
    public void send() {
        // Errors are only printed, since there is no callback to tell the caller.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void run(final RequestCallback callback, final Class<?> type) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String reply = post();
                    result = type == null ? reply : new JsonMapper().parse(reply, type);
                } catch (Exception e) {
                    // String.valueOf keeps the failure non-null even when the exception has no
                    // message (it becomes the text null), so a failed call never lands in the
                    // success branch.
                    error = String.valueOf(e.getMessage());
                }
                final Object success = result;
                final String failure = error;
                // Callbacks run on the main looper, so they may touch views; the worker thread
                // does only the network and parsing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(success);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    private String post() throws IOException, ApiException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + method).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(StringCodec.encodeUtf8(body.toString()));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. All chunks are
            // gathered before decoding, so a multi-byte character split across two reads stays
            // whole.
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            return StringCodec.decodeUtf8(ByteBuffer.wrap(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public interface RequestCallback<T> {
        void onSuccess(T result);

        void onFailure(String error);
    }
}
