// Stand-in for the code protector's runtime: its loader of hidden methods. The packed code
// is not part of these sources, so nothing is ever cached and nothing can be loaded.
package atd.reflect;

public final class MethodCache {

    private MethodCache() {
    }

    public static Object getCached(int key) {
        return null;
    }

    public static Object load(char seed, int start, int size, int key, boolean flag, String name,
            Class[] parameterTypes) {
        throw new UnsupportedOperationException(
                "The protector's packed code that holds method " + key + " is not part of these sources");
    }
}
