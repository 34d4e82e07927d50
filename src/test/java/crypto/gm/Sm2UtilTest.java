/*
 * Checks the Sm2Util facade: a fresh SM2 key pair encrypts, decrypts, signs and verifies, and SM3
 * and SM4 go through the same class.
 */
package crypto.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Sm2UtilTest {

    @Test
    public void sm2EncryptsAndSignsWithFreshKeys() {
        Sm2Util.Sm2KeyPair keys = Sm2Util.generateKeyPair();
        String cipher = Sm2Util.encrypt(keys.getPublicKey(), "国密 SM2");
        assertEquals("国密 SM2", Sm2Util.decrypt(keys.getPrivateKey(), cipher));

        String sig = Sm2Util.sign(keys.getPrivateKey(), "转账 100 元");
        assertTrue(Sm2Util.verify(keys.getPublicKey(), "转账 100 元", sig));
        // One changed character in the signed text must make verify fail.
        assertFalse(Sm2Util.verify(keys.getPublicKey(), "转账 900 元", sig));
        // A freshly generated pair's public key must reject the signature too.
        assertFalse(Sm2Util.verify(Sm2Util.generateKeyPair().getPublicKey(), "转账 100 元", sig));
    }

    @Test
    public void sm3AndSm4ThroughTheFacade() {
        assertTrue(Sm2Util.verifyDigest("abc",
                "66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0"));
        // The 16 ASCII characters make a 16-byte SM4 key, which round-trips.
        String cipher = Sm2Util.encryptSm4("abcdefgh12345678", "明文");
        assertEquals("明文", Sm2Util.decryptSm4("abcdefgh12345678", cipher));
        try {
            Sm2Util.encryptSm4("short", "明文");
            fail("a 5-byte SM4 key must be refused");
        } catch (RuntimeException e) {
            // The facade rethrows the key failure unchecked, so the test looks at the cause.
            assertTrue(e.getCause() instanceof java.security.InvalidKeyException);
        }
    }
}
