/*
 * Holds bytes shown as unpadded base64url text; the string constructor decodes such text and
 * rethrows a malformed-input failure as a checked exception carrying the caller's error code.
 */
package atd.encoding;

import atd.errors.ChallengeResult;

import java.util.Base64;

/**
 * A value held as bytes and shown as base64url text.
 */
public class ChallengeResultCancelled {

    private final byte[] bytes;

    protected ChallengeResultCancelled(byte[] bytes) {
        this.bytes = bytes;
    }

    protected ChallengeResultCancelled(String encoded, ChallengeResult errorCode) throws
            atd.exceptions.AuthenticationRequestParameters {
        try {
            this.bytes = Base64.getUrlDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            throw new atd.exceptions.AuthenticationRequestParameters(errorCode, e);
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        // Padding is dropped, so three bytes give four characters and one byte gives two.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
