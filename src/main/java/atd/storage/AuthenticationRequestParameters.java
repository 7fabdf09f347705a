/*
 * Keeps string values in one private SharedPreferences file whose name is fixed when the instance
 * is built. getSDKAppID decodes a default file name and passes it through create to the private
 * constructor, and the two getSDKTransactionID overloads then write or read single keys in that
 * file. Names are recovered by decode, which walks a static character table and calls reflective
 * methods that are looked up once through MethodCache. decodeName builds those methods' names from
 * a byte table. Several static counters are stepped modulo 128 on each call and shared by all
 * methods.
 */
package atd.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.reflect.MethodCache;
import atd.util.ChallengeResultError;

import java.lang.reflect.Method;

/**
 * Stores and reads string values in a named SharedPreferences file.
 */
public final class AuthenticationRequestParameters implements getSDKAppID {

    /**
     * Byte table read by decodeName; set by initNameBytes during class initialization.
     */
    private static byte[] nameBytes = null;
    private static int nameBias = 0;
    /**
     * Character table and key read by decode; both are set by initDecodeTable before any decode
     * call can run.
     */
    private static char[] encodedChars;
    private static long decodeKey;
    /**
     * Paired counters: each update stores a value taken modulo 128, so they stay in 0..127, and
     * their parity picks branches in the methods.
     */
    private static int decodeRound;
    private static int decodeParity;
    private static int initRound;
    private static int initParity;
    /**
     * Shared by getSDKAppID, create and both storage methods, so the branch a call takes depends
     * on how many calls came before it.
     */
    private static int callRound;
    private static int callParity;
    private final String preferencesName;

    static {
        // The tables have to be filled before the counters are reset and before any decode,
        // because decode and decodeName read them as soon as they run.
        initNameBytes();
        decodeRound = 0;
        decodeParity = 1;
        initRound = 0;
        initParity = 1;
        callRound = 0;
        callParity = 1;
        initDecodeTable();
        ViewConfiguration.getMaximumDrawingCacheSize();
        Color.green(0);
        TextUtils.getCapsMode("", 0, 0);
        // With initParity set to 1 just above, round is 74, so initRound becomes 74 and the odd
        // branch is not taken.
        int round = initParity + 73;
        initRound = round % 128;
        if (round % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static AuthenticationRequestParameters getSDKAppID() {
        int i = 2 % 2;
        // On the first call callParity is 1, so round is 32, callRound becomes 32 and the else
        // branch decodes the name.
        int round = callParity + 31;
        callRound = round % 128;
        Object name;
        // Decodes the name of the preferences file.
        if (round % 2 != 0) {
            int length = 5 - TextUtils.indexOf("", 'o', 1);
            char key = (char) Color.blue(1);
            int offset = android.os.Process.getThreadPriority(1) * 96 >> 12;
            Object[] result = new Object[1];
            decode(length, key, offset, result);
            name = result[0];
        } else {
            // TextUtils.indexOf on an empty string returns -1, so this decodes 20 characters.
            int length = TextUtils.indexOf("", '0', 0) + 21;
            char key = (char) Color.blue(0);
            int offset = android.os.Process.getThreadPriority(0) + 20 >> 6;
            Object[] result = new Object[1];
            decode(length, key, offset, result);
            name = result[0];
        }
        // Interning lets repeated calls share one String instance for the file name.
        AuthenticationRequestParameters parameters = create(((String) name).intern());
        // Using the values set above, 32 plus 37 gives 69, which is stored in callParity for the
        // next call.
        int nextRound = callRound + 37;
        callParity = nextRound % 128;
        if (nextRound % 2 == 0) {
            int trap = 13 / 0;
        }
        return parameters;
    }

    /**
     * Builds the instance for getSDKAppID and steps the shared counter once more.
     */
    private static AuthenticationRequestParameters create(String name) {
        int i = 2 % 2;
        AuthenticationRequestParameters parameters = new AuthenticationRequestParameters(name);
        int round = callRound + 121;
        callParity = round % 128;
        if (round % 2 == 0) {
            int trap = 21 / 0;
        }
        return parameters;
    }

    /**
     * A null store is replaced by a decoded 20-character default, because
     * View.MeasureSpec.getSize(0) is 0, so preferencesName is never null after construction.
     */
    private AuthenticationRequestParameters(String store) {
        // Falls back to a decoded default file name.
        if (store == null) {
            int length = 20 - View.MeasureSpec.getSize(0);
            char key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            int offset = ViewConfiguration.getJumpTapTimeout() >> 16;
            Object[] result = new Object[1];
            decode(length, key, offset, result);
            store = ((String) result[0]).intern();
        }
        this.preferencesName = store;
    }

    @Override
    public final void getSDKTransactionID(Context c, String key, String value) {
        int i = 2 % 2;
        int round = callRound + 15;
        callParity = round % 128;
        int parity = round % 2;
        {
            SharedPreferences prefs = c.getSharedPreferences(this.preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new value, but a disk failure is not
            // reported.
            editor.apply();
        }
        int nextRound = callParity + 11;
        callRound = nextRound % 128;
        int nextParity = nextRound % 2;
    }

    @Override
    public final String getSDKTransactionID(Context c, String key) {
        int i = 2 % 2;
        int round = callRound + 51;
        callParity = round % 128;
        int parity = round % 2;
        SharedPreferences prefs = c.getSharedPreferences(this.preferencesName, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        int nextRound = callRound + 91;
        callParity = nextRound % 128;
        if (nextRound % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    // Decodes `length` characters of the encoded table, starting at `offset`, into result[0].
    private static void decode(int length, char key, int offset, Object[] result) {
        try {
            int i = 2 % 2;
            // The position object is passed to a reflective call that advances it. Nothing else in
            // this method increments its counter, so the loops depend on that call to move
            // forward.
            ChallengeResultError position = new ChallengeResultError();
            long[] decoded = new long[length];
            position.getSDKTransactionID = 0;
            Throwable failure;
            while (true) {
                if (position.getSDKTransactionID < length) {
                    int index = position.getSDKTransactionID;
                    char encoded = encodedChars[offset + index];
                    long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        // Each reflective method is cached under a numeric id and loaded through
                        // MethodCache.load only when the cache has no entry, so later characters
                        // skip the lookup.
                        Object method = MethodCache.getCached(1454040975);
                        if (method == null) {
                            char seed = (char) (Color.rgb(0, 0, 0) + 16777216);
                            int start = 2310 - (android.os.Process.myTid() >> 22);
                            int size = (ViewConfiguration.getEdgeSlop() >> 16) + 28;
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = MethodCache.load(seed, start, size, -1160943501, false,
                                    decodeName(low, high, (byte) (high + 1)), new Class[]{int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    // The second call combines the first call's output with the character's index,
                    // decodeKey and the caller's key, so equal characters at different positions
                    // can decode differently.
                    long indexValue = index;
                    long currentKey = decodeKey;
                    long decodedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = currentKey;
                        args[1] = indexValue;
                        args[0] = mixed;
                        Object method = MethodCache.getCached(-1845368192);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            char seed = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 46736);
                            int start = (byte) KeyEvent.getModifierMetaStateMask() + 1852;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int size = 25 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = MethodCache.load(seed, start, size, 2120639868, false,
                                    decodeName(low, high, (byte) high), new Class[]{long.class, long.class, long.class, int.class});
                        }
                        decodedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    decoded[index] = decodedValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = position;
                        args[0] = position;
                        // This id is the same one used in the second pass, so whichever pass loads
                        // the method first lets the other use the cached copy.
                        Object method = MethodCache.getCached(1029820167);
                        if (method == null) {
                            char seed = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 25006);
                            int start = 1526 - TextUtils.indexOf("", "", 0, 0);
                            int size = Color.blue(0) + 20;
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = MethodCache.load(seed, start, size, -788119301, false,
                                    decodeName(low, high, (byte) (high + 3)), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    int round = decodeParity + 3;
                    decodeRound = round % 128;
                    int parity = round % 2;
                    continue;
                }
                // The position is reset to 0 so the second pass starts again from the first
                // decoded value.
                char[] chars = new char[length];
                position.getSDKTransactionID = 0;
                int round = decodeRound + 29;
                decodeParity = round % 128;
                int parity = round % 2;
                while (true) {
                    if (position.getSDKTransactionID >= length) {
                        result[0] = new String(chars);
                        return;
                    }
                    // Each long is cast to int and then to char, so only its low 16 bits survive.
                    chars[position.getSDKTransactionID] = (char) (int) decoded[position.getSDKTransactionID];
                    try {
                        Object[] args = new Object[2];
                        args[1] = position;
                        args[0] = position;
                        Object method = MethodCache.getCached(1029820167);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            char seed = (char) (25006 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            int start = View.MeasureSpec.getSize(0) + 1526;
                            int size = 20 - View.resolveSizeAndState(0, 0, 0);
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = MethodCache.load(seed, start, size, -788119301, false,
                                    decodeName(low, high, (byte) (high + 3)), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                }
                break;
            }
            // Reflective calls wrap the target's exception, so the underlying cause is rethrown
            // when there is one; otherwise the lookup or invoke failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave decode, which declares none.
            throw sneakyThrow(thrown);
        }
    }

    static void initDecodeTable() {
        encodedChars = new char[]{};
        decodeKey = -561970654688093100L;
    }

    // Builds a method name from the byte table.
    private static String decodeName(byte offset, int length, byte base) {
        byte[] source = nameBytes;
        int index = offset * 2 + 4;
        int value = base + 108;
        int scaled = length * 4;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos = -1;
        // When there is no table, the start value comes from last and the starting index instead.
        if (source == null) {
            int previous = index;
            index++;
            value = last + previous;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The two-argument String constructor uses each byte as the low eight bits of one
                // char, with the high bits set to 0.
                return new String(out, 0);
            }
            byte step = source[index];
            index++;
            value += step;
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameBias = 160;
    }

    /**
     * Generic erasure turns the cast into a no-op, so the original throwable propagates unchanged.
     * The RuntimeException return type only lets callers write throw sneakyThrow(...) so the
     * compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
