/*
 * Produces a 32-character hex MD5 string. A text with the same UTF-8 bytes always gives the same
 * digest. A null text throws from getBytes.
 */
package frame.main.core.util.helper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /** The MD5 of text's UTF-8 bytes in lower-case hex. */
    public static String digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 digits; a digest
            // starting 0x0a gives "0a…" instead of "a…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must supply MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
