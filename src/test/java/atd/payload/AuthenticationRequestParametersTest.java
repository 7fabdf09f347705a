/*
 * Checks that payloads convert both ways between bytes and base64url text, and that text which is
 * not base64url is refused with its error code.
 */
package atd.payload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atd.errors.ChallengeResult;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AuthenticationRequestParametersTest {

    @Test
    public void bytesGiveTheirBase64UrlText() {
        // These bytes split into 6-bit indices 62, 63, 61 and 40, so both URL-safe characters '-'
        // and '_' appear.
        byte[] bytes = {(byte) 0xfb, (byte) 0xff, 'h'};
        assertEquals("-_9o", new AuthenticationRequestParameters(bytes).toString());
    }

    @Test
    public void base64UrlTextGivesItsBytes() throws Exception {
        // Seven unpadded characters decode to the five bytes of hello.
        AuthenticationRequestParameters payload = new AuthenticationRequestParameters("aGVsbG8");
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), payload.getBytes());
    }

    @Test
    public void textThatIsNotBase64UrlIsRefusedWithItsCode() {
        try {
            // The space and '!' lie outside the base64url alphabet.
            new AuthenticationRequestParameters("not base64!");
            fail("expected the payload to be refused");
        } catch (atd.exceptions.AuthenticationRequestParameters e) {
            assertEquals(ChallengeResult.JWE_PAYLOAD_NOT_BASE64URL_ENCODED, e.getErrorCode());
        }
    }
}
