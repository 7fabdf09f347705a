/*
 * Provides a single java.security.Provider instance that registers one service entry pointing at
 * Bouncy Castle's PSS SHA256withRSA signature class. The static block sets up the byte and
 * character tables first, then creates INSTANCE and builds INFO from a decoded format string and
 * the version 1.0. The provider name, the info format and the service key all come from decode.
 * decode maps a character table through a static method found by reflection via MethodCache,
 * reverses a pair substitution over the input characters and XORs every result character with a
 * fixed mask. decryptString builds a string argument for those MethodCache lookups from running
 * byte sums over encodedBytes.
 */
package atd.security;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.PairCipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.security.Provider;
import java.util.Locale;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.PSSSignatureSpi;

/**
 * Provider is a Properties map, so entries added with put are what the Java Cryptography
 * Architecture (JCA) reads as service registrations for this provider.
 */
public final class PssSignatureProvider extends Provider {
    /**
     * Shared instance; the private constructor leaves the static block as the only place one is
     * made.
     */
    public static final PssSignatureProvider INSTANCE;
    /**
     * Info text handed to Provider; formatted once in the static block from a decoded pattern.
     */
    private static final String INFO;

    /**
     * Source of the per-byte deltas that decryptString adds up; set by initEncodedBytes.
     */
    private static byte[] encodedBytes;
    private static int keyOffset;
    /**
     * Substitution grid that decode copies and maps character by character before indexing into
     * it; set by initAlphabet.
     */
    private static char[] alphabet;
    /**
     * Before use, decode maps this through the same reflected char method to get the grid width,
     * which is the multiplier in every row*width+column index.
     */
    private static char encodedGridWidth;

    // Opaque state counters mixed into the control flow.
    private static int flowIndex;
    private static int flowState;
    private static int initFlowState;
    private static int initFlowIndex;

    static {
        // Both table initialisers must run before the first decode call, because decode reads
        // alphabet, encodedGridWidth and, through decryptString, encodedBytes.
        initEncodedBytes();
        flowIndex = 0;
        flowState = 1;
        initFlowState = 0;
        initFlowIndex = 1;
        initAlphabet();
        KeyEvent.keyCodeFromString("");
        ExpandableListView.getPackedPositionType(0L);
        // Constructing the instance runs decode twice (name and service key), so this line must
        // stay after initEncodedBytes and initAlphabet.
        INSTANCE = new PssSignatureProvider();
        Locale locale = Locale.US;
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the key is -16777120 +
        // 16777216 = 96.
        byte b = (byte) (-16777120 - Color.rgb(0, 0, 0));
        // Color.alpha(0) is 0, giving a length of 27.
        int i = 27 - Color.alpha(0);
        Object[] result = new Object[1];
        decode(b, i, "", result);
        // Locale.US fixes how the Double argument is formatted, so INFO does not change with the
        // device's default locale.
        INFO = String.format(
                locale,
                ((String) result[0]).intern(),
                Double.valueOf(1.0)
        );
        int next = initFlowIndex + 5;
        initFlowState = next % 128;
        if (next % 2 != 0) {
            int trap = 55 / 0;
        }
    }

    private PssSignatureProvider() {
        // Passes the decoded name, version 1.0 and INFO up to Provider.
        super(decodeProviderName().intern(), 1.0, INFO);
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the key here is
        // 16.
        byte b = (byte) (TextUtils.indexOf("", '0', 0, 0) + 17);
        int i = 27 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] result = new Object[1];
        decode(b, i, "", result);
        // Maps the decoded key to Bouncy Castle's fully qualified SPI class name, which the JCA
        // instantiates by reflection when that service is requested.
        put(
                ((String) result[0]).intern(),
                PSSSignatureSpi.SHA256withRSA.class.getName()
        );
    }

    // Decodes the provider name; kept apart so it can feed the super constructor call.
    private static String decodeProviderName() {
        // getGidForName returns -1 for an unknown group name, making the key 60.
        byte b = (byte) (android.os.Process.getGidForName("") + 61);
        // The scroll bar size is far below 256, so the shift yields 0 and the length is 3.
        int i = (ViewConfiguration.getScrollBarSize() >> 8) + 3;
        Object[] result = new Object[1];
        decode(b, i, "", result);
        return (String) result[0];
    }

    // Decodes an obfuscated string through a pair-substitution table and stores it in out[0].
    private static void decode(byte key, int length, String conversion, Object[] out) {
        try {
            int ignoredMod = 2 % 2;
            // The input characters are what the pair loop reads two at a time.
            char[] cs = conversion != null ? conversion.toCharArray() : null;

            // Fresh per call; it carries the current pair position, the two characters and their
            // rows and columns, and it is handed to the reflected helpers, which read and update
            // it.
            PairCipherState state = new PairCipherState();

            char[] table = alphabet;
            Throwable failure;
            decode: {
                // A null table skips the mapping step and the grid is used as is.
                if (table != null) {
                    int n = table.length;
                    char[] dst = new char[n];

                    int i = 0;
                    while (i < n) {
                        // The parity of the updated counter picks which of the two mapping
                        // branches handles the current character.
                        int next = flowIndex + 97;
                        flowState = next % 128;
                        if (next % 2 == 0) {
                            char c = table[i];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                // The reflected int-to-Character method is looked up by id first;
                                // MethodCache.load runs only on a cache miss.
                                Object method = MethodCache.getCached(-975916682);
                                if (method == null) {
                                    char loadChar = (char) Drawable.resolveOpacity(0, 0);
                                    int loadOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1059;
                                    int loadLength = ExpandableListView.getPackedPositionType(0L) + 30;
                                    byte lengthArg = (byte) 0;
                                    byte offsetArg = (byte) lengthArg;
                                    method = MethodCache.load(loadChar, loadOffset, loadLength, 699612810, false,
                                            decryptString(lengthArg, offsetArg, (byte) (offsetArg + 1)),
                                            new Class[]{int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                // Leaves the labelled block with the exception held in failure,
                                // skipping output and going to the unwrap-and-rethrow code after
                                // the block.
                                break decode;
                            }
                            dst[i] = charValue;
                            i = 0;
                            continue;
                        }
                        char c = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = MethodCache.getCached(-975916682);
                            if (method == null) {
                                char loadChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                int loadOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1059;
                                int loadLength = 30 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                byte lengthArg = (byte) 0;
                                byte offsetArg = (byte) lengthArg;
                                method = MethodCache.load(loadChar, loadOffset, loadLength, 699612810, false,
                                        decryptString(lengthArg, offsetArg, (byte) (offsetArg + 1)),
                                        new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        dst[i] = charValue;
                        i++;
                    }
                    int next = flowIndex + 85;
                    flowState = next % 128;
                    int ignoredParity = next % 2;

                    // Only the local copy is mapped; the alphabet field keeps its stored
                    // characters.
                    table = dst;
                }

                char encodedWidth = encodedGridWidth;

                char charValue;
                try {
                    Object[] args = {(int) encodedWidth};
                    Object method = MethodCache.getCached(-975916682);
                    if (method == null) {
                        char loadChar = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int loadOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1058;
                        int loadLength = 29 - TextUtils.indexOf("", '0');
                        byte lengthArg = (byte) 0;
                        byte offsetArg = (byte) lengthArg;
                        method = MethodCache.load(loadChar, loadOffset, loadLength, 699612810, false,
                                decryptString(lengthArg, offsetArg, (byte) (offsetArg + 1)),
                                new Class[]{int.class});
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }

                // Output has exactly length characters, including an unpaired trailing one.
                char[] cs2 = new char[length];
                int pairLength;

                // For odd lengths the last character is handled alone and the pair loop covers
                // only the even prefix; with length 27, pairLength is 26 and position 26 is set
                // from cs[26] minus the key.
                if (length % 2 != 0) {
                    int next = flowIndex + 33;
                    flowState = next % 128;
                    if (next % 2 == 0) {
                        pairLength = length + 124;
                        cs2[pairLength] = (char) (cs[pairLength] >>> key);
                    } else {
                        pairLength = length - 1;
                        cs2[pairLength] = (char) (cs[pairLength] - key);
                    }
                } else {
                    pairLength = length;
                }

                // At least two characters are needed before any pair can be read.
                if (pairLength > 1) {
                    state.position = 0;
                    int next = flowState + 93;
                    flowIndex = next % 128;
                    if (next % 2 != 0) {
                        int ignoredRemainder = 4 % 3;
                    }

                    // Each pass handles positions position and position+1, then advances by 2, so
                    // pairLength must be even here.
                    while (state.position < pairLength) {
                        int step = flowState + 49;
                        flowIndex = step % 128;
                        pair: {
                            if (step % 2 != 0) {
                                state.firstChar = cs[state.position];
                                state.secondChar = cs[state.position + 1];

                                // A pair of equal characters has no substitution step: both are
                                // just shifted down by the key.
                                if (state.firstChar == state.secondChar) {
                                    cs2[state.position] = (char) (state.firstChar - key);
                                    cs2[state.position + 1] = (char) (state.secondChar - key);
                                    break pair;
                                }
                            } else {
                                state.firstChar = cs[state.position];
                                state.secondChar = cs[state.position + 1];

                                if (state.firstChar == state.secondChar) {
                                    cs2[state.position] = (char) (state.firstChar - key);
                                    cs2[state.position + 1] = (char) (state.secondChar - key);
                                    break pair;
                                }
                            }

                            int secondIndex;
                            try {
                                // The helper takes the state and the grid width several times
                                // over; its int result is checked against state.secondColumn to
                                // choose the decoding rule.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) charValue;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) charValue;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) charValue;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) charValue;
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.getCached(1542667810);
                                if (method == null) {
                                    char loadChar = (char) (TextUtils.indexOf("", "", 0, 0) + 41121);
                                    int loadOffset = 2190 - Color.green(0);
                                    int loadLength = 14 - TextUtils.lastIndexOf("", '0', 0);
                                    byte lengthArg = (byte) 0;
                                    byte offsetArg = (byte) lengthArg;
                                    method = MethodCache.load(loadChar, loadOffset, loadLength, -1214991906,
                                            false, decryptString(lengthArg, offsetArg, (byte) offsetArg),
                                            new Class[]{Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class});
                                }
                                secondIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }

                            // In this case a second helper supplies firstIndex, and the second
                            // character's cell is recomputed from its row and column; width 5, row
                            // 2, column 3 gives 2*5+3 = 13.
                            if (secondIndex == state.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) charValue;
                                    args[8] = state;
                                    args[7] = (int) charValue;
                                    args[6] = (int) charValue;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) charValue;
                                    args[2] = (int) charValue;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = MethodCache.getCached(-708167063);
                                    if (method == null) {
                                        char loadChar = (char) (android.os.Process.getGidForName("") + 57612);
                                        int loadOffset = 2383 - TextUtils.indexOf("", "", 0, 0);
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int loadLength = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 24;
                                        byte lengthArg = (byte) 0;
                                        byte offsetArg = (byte) lengthArg;
                                        method = MethodCache.load(loadChar, loadOffset, loadLength, 967685525,
                                                false, decryptString(lengthArg, offsetArg, (byte) (offsetArg | 0x36)),
                                                new Class[]{Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class});
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }

                                secondIndex = state.secondRow * charValue + state.secondColumn;

                                cs2[state.position] = table[firstIndex];
                                cs2[state.position + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + charValue - 1) % charValue;
                                state.secondColumn = (state.secondColumn + charValue - 1) % charValue;

                                int first = state.firstRow * charValue + state.firstColumn;
                                int second = state.secondRow * charValue + state.secondColumn;
                                cs2[state.position] = table[first];
                                cs2[state.position + 1] = table[second];
                            } else {
                                int first = state.firstRow * charValue + state.secondColumn;
                                int second = state.secondRow * charValue + state.firstColumn;
                                cs2[state.position] = table[first];
                                cs2[state.position + 1] = table[second];
                            }
                        }
                        state.position += 2;
                    }
                }

                // The mask is applied after substitution to every output character, the unpaired
                // trailing one included.
                for (int i3 = 0; i3 < length; i3++) {
                    cs2[i3] ^= 0x359a;
                }

                out[0] = new String(cs2);
                return;
            }
            // Method.invoke wraps errors from the called method in InvocationTargetException, so
            // the underlying cause is rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves decode unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the grid and its encoded width; with the empty array assigned here the mapping loop in
     * decode does not run.
     */
    static void initAlphabet() {
        alphabet = new char[]{};
        encodedGridWidth = '\ud396';
    }

    // Builds a string from running byte sums over encodedBytes.
    private static String decryptString(byte length, byte offset, int base) {
        int index = offset * 3 + 4;
        int value = 121 - base;
        int last = length * 3;
        byte[] key = encodedBytes;
        byte[] bytes = new byte[last + 1];
        int position = -1;

        // Without a key array, the start value and index are reset from the length and offset
        // instead.
        if (key == null) {
            value = last + index++;
        }

        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                // This String constructor puts 0 in each char's high byte, so each char equals its
                // byte read as 0 to 255.
                return new String(bytes, 0);
            }
            byte delta = key[index];
            index++;
            value += delta;
        }
    }

    /**
     * Called first in the static block; since every shown caller passes a length of 0,
     * decryptString returns before reading from this array.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        keyOffset = 143;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
