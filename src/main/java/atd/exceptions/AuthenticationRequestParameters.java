package atd.exceptions;

import atd.errors.ChallengeResult;

/**
 * Thrown with the error code that tells what went wrong.
 */
public final class AuthenticationRequestParameters extends Exception {

    private final ChallengeResult errorCode;

    public AuthenticationRequestParameters(ChallengeResult errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public ChallengeResult getErrorCode() {
        return errorCode;
    }
}
