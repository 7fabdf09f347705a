package atd.payload;

import atd.errors.ChallengeResult;

/**
 * Payload built either from raw bytes or from an encoded string.
 */
public final class AuthenticationRequestParameters extends atd.encoding.ChallengeResultCancelled {


    /**
     * Constructs the payload from its encoded string form.
     *
     * @param encoded the encoded payload
     * @throws atd.exceptions.AuthenticationRequestParameters if an error occurred
     * while constructing the object
     */
    AuthenticationRequestParameters(final String encoded) throws
            atd.exceptions.AuthenticationRequestParameters {
        super(encoded, ChallengeResult.JWE_PAYLOAD_NOT_BASE64URL_ENCODED);
    }

    public AuthenticationRequestParameters(byte[] deviceDataEncrypted) {
        super(deviceDataEncrypted);
    }
}
