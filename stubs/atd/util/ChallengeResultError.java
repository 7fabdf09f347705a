// Stand-in for the code protector's runtime: the position that its string decoder shares with its hidden helpers.
package atd.util;

public final class ChallengeResultError {
    public int getSDKTransactionID;
}
