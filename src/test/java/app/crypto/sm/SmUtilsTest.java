/*
 * Checks the SM3, SM4 and SM2 helpers against fixed outputs and round trips. SM3 is compared with
 * known hex digests and HMACs, and SM4 ECB with a standard sample block. SM4 CBC, which has a
 * random key, can only be checked by decrypting its own output. SM2 signatures must verify under
 * the user ID they were made with and fail under any other ID or under plain verify.
 */
package app.crypto.sm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class SmUtilsTest {

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void sm3DigestAndHmacMatchKnownVectors() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                Hex.toHexString(Sm3Utils.hash(utf8("abc"))));
        assertEquals("2e87f1d16862e6d964b50a5200bf2b10b764faa9680a296a2405f24bec39f882",
                Hex.toHexString(Sm3Utils.hmac(utf8("Jefe"), utf8("what do ya want for nothing?"))));
    }

    @Test
    public void sm4EcbAndCbcRoundTrips() throws Exception {
        byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");
        // The 16-byte key doubles as the plaintext, so the first ciphertext block can be compared
        // with the sample and the full output must still decrypt back to it.
        byte[] cipher = Sm4Utils.encryptEcb(key, key);
        // GB/T 32907 sample: the first block is the standard's ciphertext, then one padding block
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(Arrays.copyOf(cipher, 16)));
        assertArrayEquals(key, Sm4Utils.decryptEcb(key, cipher));

        // A random key means there is no fixed ciphertext to compare, so CBC is checked only as
        // encrypt then decrypt.
        byte[] fresh = Sm4Utils.generateKey();
        byte[] iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        // In UTF-8 this text is 23 bytes, not a whole number of 16-byte blocks, so getting it back
        // exactly needs the padding to be added and then removed.
        byte[] text = utf8("分组密码 CBC 模式");
        assertArrayEquals(text, Sm4Utils.decryptCbc(fresh, iv, Sm4Utils.encryptCbc(fresh, iv, text)));
    }

    @Test
    public void signatureIsBoundToTheUserId() throws Exception {
        AsymmetricCipherKeyPair pair = Sm2Utils.generateKeyPair();
        ECPrivateKeyParameters pri = (ECPrivateKeyParameters) pair.getPrivate();
        ECPublicKeyParameters pub = (ECPublicKeyParameters) pair.getPublic();
        byte[] data = utf8("data");
        byte[] sig = Sm2Utils.signWithId(pri, utf8("alice@example"), data);
        assertTrue(Sm2Utils.verifyWithId(pub, utf8("alice@example"), data, sig));
        // The same signature under another ID must fail, so the ID takes part in what is signed.
        assertFalse(Sm2Utils.verifyWithId(pub, utf8("bob@example"), data, sig));
        // Plain verify must also reject it, so the ID signWithId uses differs from whatever verify
        // assumes.
        assertFalse(Sm2Utils.verify(pub, data, sig));
    }
}
