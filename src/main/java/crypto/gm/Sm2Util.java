/*
 * Wraps the Sm2Utils, Sm3Utils and Sm4Utils helpers in string-in, string-out methods: keys,
 * ciphertexts, signatures and digests are passed as hex text, and plaintext and SM4 keys are
 * converted with UTF-8. The SM2 methods rebuild BouncyCastle key parameters on each call from the
 * shared domain parameters, so the strings from generateKeyPair can be passed straight back into
 * encrypt, decrypt, sign and verify. Any exception inside a try-wrapped method, such as bad hex or
 * a point that does not decode, is rethrown wrapped in a RuntimeException.
 */
package crypto.gm;

import app.crypto.sm.Sm2Utils;
import app.crypto.sm.Sm3Utils;
import app.crypto.sm.Sm4Utils;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Util {

    /**
     * Every text-to-byte conversion here uses this charset, so a peer must encode plaintext and
     * SM4 keys as UTF-8 for results to match.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * SM2私钥解密
     *
     * @param privateKeyStr 十六进制私钥字符串
     * @param cipherDataStr 公钥加密后的密文字符串
     * @return 解密后的原文
     */
    public static String decrypt(String privateKeyStr, String cipherDataStr) {
        try {
            // Parsing as base-16 ignores a leading "00" byte, so the private key strings produced
            // by generateKeyPair read back to the same value.
            BigInteger privateKey = new BigInteger(privateKeyStr, 16);
            ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKey, Sm2Utils.getDomainParams());
            // The ciphertext bytes must be laid out as Sm2Utils.encrypt produced them, since they
            // go to Sm2Utils.decrypt unchanged.
            byte[] cipherData = Hex.decode(cipherDataStr);
            byte[] decryptData = Sm2Utils.decrypt(privateKeyParameters, cipherData);
            return new String(decryptData, CHARSET);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * SM2公钥加密
     *
     * @param publicKeyStr 公钥字符串
     * @param dataStr      要进行加密的信息原文
     * @return 返回密文，用对应的私钥解密
     */
    public static String encrypt(String publicKeyStr, String dataStr) {
        try {
            ECDomainParameters domainParams = Sm2Utils.getDomainParams();
            // decodePoint accepts the encoded point form that generateKeyPair emits, and throws
            // for input that is not a valid point; that exception is wrapped below.
            ECPoint publicKey = domainParams.getCurve().decodePoint(Hex.decode(publicKeyStr));
            ECPublicKeyParameters publicKeyParameters = new ECPublicKeyParameters(publicKey, domainParams);
            byte[] sourceData = dataStr.getBytes(CHARSET);
            byte[] cipherData = Sm2Utils.encrypt(publicKeyParameters, sourceData);
            return Hex.toHexString(cipherData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 生成sm2密钥对
     *
     * @return 十六进制的私钥和公钥字符串
     */
    public static Sm2KeyPair generateKeyPair() {
        AsymmetricCipherKeyPair keyPair = Sm2Utils.generateKeyPair();
        ECPrivateKeyParameters privateKeyParameters = (ECPrivateKeyParameters) keyPair.getPrivate();
        //得到私钥字符串
        String privateKeyStr = Hex.toHexString(privateKeyParameters.getD().toByteArray());
        ECPublicKeyParameters publicKeyParameters = (ECPublicKeyParameters) keyPair.getPublic();
        //得到公钥字符串
        String publicKeyStr = Hex.toHexString(publicKeyParameters.getQ().getEncoded(false));
        return new Sm2KeyPair(privateKeyStr, publicKeyStr);
    }

    /**
     * SM2 私钥签名
     *
     * @param privateKeyStr 私钥字符串
     * @param dataStr       要签名的信息原文
     * @return 返回签名之后的字符串signDataStr
     */
    public static String sign(String privateKeyStr, String dataStr) {
        try {
            BigInteger privateKey = new BigInteger(privateKeyStr, 16);
            ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKey, Sm2Utils.getDomainParams());
            byte[] sourceData = dataStr.getBytes(CHARSET);
            // verify also passes null as the ID, so signatures made here are checked under the
            // same ID setting.
            byte[] signData = Sm2Utils.signWithId(privateKeyParameters, null, sourceData);
            return Hex.toHexString(signData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * SM2 公钥验签
     *
     * @param publicKeyStr 公钥字符串
     * @param dataStr      要验签的原文（和签名时传入的一样）
     * @param signDataStr  使用私钥签名过后的字符串
     * @return 签名和原文一致，返回true，否则返回false
     */
    public static boolean verify(String publicKeyStr, String dataStr, String signDataStr) {
        try {
            ECDomainParameters domainParams = Sm2Utils.getDomainParams();
            ECPoint publicKey = domainParams.getCurve().decodePoint(Hex.decode(publicKeyStr));
            ECPublicKeyParameters publicKeyParameters = new ECPublicKeyParameters(publicKey, domainParams);
            byte[] signData = Hex.decode(signDataStr);
            byte[] sourceData = dataStr.getBytes(CHARSET);
            // A signature that does not match returns false; malformed hex or key input throws
            // instead.
            return Sm2Utils.verifyWithId(publicKeyParameters, null, sourceData, signData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * SM3 哈希
     *
     * @param dataStr 要生成哈希的字符
     * @return 十六进制哈希字符串
     */
    public static String digest(String dataStr) {
        try {
            byte[] srcData = dataStr.getBytes(CHARSET);
            byte[] hash = Sm3Utils.hash(srcData);
            return Hex.toHexString(hash);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
     * 对验证的数据进行哈希并比较
     *
     * @param dataStr 要验证的数据
     * @param hash 预期的哈希字符串
     * @return 如果验证字符串被篡改，则返回false, 正常返回true
     */
    public static boolean verifyDigest(String dataStr, String hash) {
        // The comparison is exact and case-sensitive, and Hex.toHexString produces lowercase, so
        // an expected hash written in uppercase returns false.
        return hash.equals(digest(dataStr));
    }


    /**
     * SM4解密方法
     *
     * @param keyStr  解密key, 应该与加密方保持一致
     * @param dataStr 加密后的字符串
     * @return 解密后的原文
     */
    public static String decryptSm4(String keyStr, String dataStr) {
        try {
            byte[] cipherData = Hex.decode(dataStr);
            // The key is the UTF-8 bytes of keyStr, not hex-decoded text; encryptSm4 derives the
            // key the same way, so the two methods pair up.
            byte[] keyData = keyStr.getBytes(CHARSET);
            byte[] srcData = Sm4Utils.decryptEcb(keyData, cipherData);
            return new String(srcData, CHARSET);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * SM4加密方法
     * @param keyStr  加密key
     * @param dataStr 数据字符串
     * @return 十六进制密文
     */
    public static String encryptSm4(String keyStr, String dataStr) {
        try {
            byte[] srcData = dataStr.getBytes(CHARSET);
            byte[] keyData = keyStr.getBytes(CHARSET);
            byte[] cipherData = Sm4Utils.encryptEcb(keyData, srcData);
            return Hex.toHexString(cipherData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Mutable holder for the hex private key and hex public key strings produced by
     * generateKeyPair.
     */
    public static class Sm2KeyPair {
        private String privateKey, publicKey;

        public Sm2KeyPair(String privateKey, String publicKey) {
            super();
            this.privateKey = privateKey;
            this.publicKey = publicKey;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }
}
