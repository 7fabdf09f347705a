package atd.storage;

import android.content.Context;

/**
 * Writes and reads string values by key.
 */
public interface getSDKAppID {

    void getSDKTransactionID(Context c, String key, String value);

    String getSDKTransactionID(Context c, String key);
}
