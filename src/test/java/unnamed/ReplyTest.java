/*
 * Tests two request helpers on their own. The first checks that UTF-8 decoding starts at the
 * buffer's position and restores that position afterwards, and that a malformed byte sequence
 * throws ApiException. The second points RequestBuilder at a port with no listener and checks that
 * the callback ends in onFailure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    @Test
    public void decodingLeavesAGoodBufferAsItWasAndRejectsBadBytes() throws Exception {
        ByteBuffer good = ByteBuffer.wrap(StringCodec.encodeUtf8("xПривет"));
        // The leading 'x' is consumed so that decoding starts at position 1.
        good.get();
        assertEquals("Привет", StringCodec.decodeUtf8(good));
        assertEquals(1, good.position());
        try {
            // 0xC3 starts a two-byte sequence, but '}' is not a continuation byte, so the input is
            // malformed.
            StringCodec.decodeUtf8(ByteBuffer.wrap(new byte[] {'{', (byte) 0xC3, '}'}));
            fail();
        } catch (ApiException e) {
            assertTrue(e.getMessage().contains("1007"));
        }
    }

    @Test
    public void aServerThatDoesNotAnswerReachesOnFailure() throws Exception {
        int port;
        // Binding to port 0 picks a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestBuilder.setServer("http://localhost:" + port);
        final AtomicReference<String> outcome = new AtomicReference<>();
        RequestBuilder.create("GetGdHeaders").param("lang", "en").execute(new RequestBuilder.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                outcome.set("success");
            }

            @Override
            public void onFailure(String error) {
                outcome.set("failure");
            }
        });
        // waitFor is given outcome::get, and the value it returns is what the assertion compares.
        assertEquals("failure", AppTest.waitFor(outcome::get));
    }
}
