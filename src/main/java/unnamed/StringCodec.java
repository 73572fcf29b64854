/*
 * Converts between strings and bytes in UTF-8 and ASCII. decodeUtf8 uses a decoder set by
 * errorAction and reports coding errors as ApiException with code 1007. The other methods wrap
 * UnsupportedEncodingException in RuntimeException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * String decoder/encoder.
 */
public class StringCodec {

    /**
     * Public and mutable. Setting it to REPLACE or IGNORE changes how every later decodeUtf8 call
     * treats malformed or unmappable bytes.
     */
    public static CodingErrorAction errorAction = CodingErrorAction.REPORT;

    public static String decodeUtf8(ByteBuffer buffer) throws ApiException {
        CharsetDecoder decode = Charset.forName("UTF8").newDecoder();
        decode.onMalformedInput(errorAction);
        decode.onUnmappableCharacter(errorAction);
        // The position is marked before decoding and reset after a successful decode, so the
        // caller can read the same bytes again.
        try {
            ((Buffer) buffer).mark();
            String s = decode.decode(buffer).toString();
            ((Buffer) buffer).reset();
            return s;
        } catch (CharacterCodingException e) {
            throw new ApiException(1007, e);
        }
    }

    public static String decodeAscii(byte[] bytes, int offset, int length) {
        try {
            // Decodes only the slice of length bytes starting at offset.
            return new String(bytes, offset, length, "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] encodeUtf8(String text) {
        try {
            return text.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] encodeAscii(String text) {
        try {
            return text.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
