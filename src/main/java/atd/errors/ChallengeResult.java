package atd.errors;

/**
 * Error codes of the library.
 */
public enum ChallengeResult {
    JWE_PAYLOAD_NOT_BASE64URL_ENCODED
}
