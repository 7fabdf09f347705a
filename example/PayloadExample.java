import atd.payload.AuthenticationRequestParameters;

import java.nio.charset.StandardCharsets;

/**
 * Prints the base64url text of a payload built from the UTF-8 bytes of the first argument.
 */
public class PayloadExample {
    public static void main(String[] args) {
        byte[] bytes = args[0].getBytes(StandardCharsets.UTF_8);
        System.out.println(new AuthenticationRequestParameters(bytes));
    }
}
