/*
 * Encrypts and decrypts with the SM4 block cipher through JCE and the Bouncy Castle provider, in
 * ECB or CBC mode with PKCS5 padding, and generates random keys. Each public method goes through
 * createCipher, which picks the mode from whether an IV is given, and then runs a single doFinal
 * over the whole input.
 */
package app.crypto.sm;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4 分组密码算法对称加密工具类
 */
public class Sm4Utils {
    private static final String ALGORITHM_NAME = "SM4";
    // SM4密钥和初始化向量（IV）以字节数组形式提供。分组大小 (SM4) 为 128 位。
    // 数据的长度必须是 16 的倍数。如果不是，则用 PKCS5填充字段。
    private static final String ECB_TRANSFORMATION = "SM4/ECB/PKCS5Padding";
    private static final String CBC_TRANSFORMATION = "SM4/CBC/PKCS5Padding";
    private static final int KEY_BITS = 128;

    static {
        // Registers Bouncy Castle when the class loads, because the "BC" lookups in createCipher
        // and generateKey throw NoSuchProviderException without it.
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }

    public static byte[] decryptCbc(byte[] key, byte[] iv, byte[] cipherText) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(cipherText);
    }

    public static byte[] decryptEcb(byte[] key, byte[] cipherText) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key, null);
        return cipher.doFinal(cipherText);
    }

    public static byte[] encryptCbc(byte[] key, byte[] iv, byte[] plainText) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(plainText);
    }

    public static byte[] encryptEcb(byte[] key, byte[] plainText) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key, null);
        return cipher.doFinal(plainText);
    }

    private static Cipher createCipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher;
        // A null IV selects ECB and any other IV selects CBC. A 20-byte plaintext pads to 32 bytes
        // of ciphertext, and a 16-byte one gains a full padding block, also reaching 32 bytes.
        cipher = Cipher.getInstance(iv == null ? ECB_TRANSFORMATION : CBC_TRANSFORMATION, "BC");
        // The key must be 16 bytes, and so must a CBC IV, or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM_NAME);
        if (iv != null) {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(mode, keySpec, ivParameterSpec);
        } else {
            cipher.init(mode, keySpec);
        }
        return cipher;
    }

    public static byte[] generateKey() throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM_NAME, "BC");
        // 128 bits gives a 16-byte key, the size createCipher expects.
        keyGenerator.init(KEY_BITS, new SecureRandom());
        return keyGenerator.generateKey().getEncoded();
    }
}
