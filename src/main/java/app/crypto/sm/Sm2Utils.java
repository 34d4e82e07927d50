/*
 * Performs SM2 encryption, decryption, signing, verification and key-pair generation through the
 * Bouncy Castle lightweight API. Key generation uses the curve that getDomainParams builds once
 * and caches in a static field, and keys used with the other methods must lie on that curve. Each
 * call makes its own engine or signer, so the cached parameters are the only shared state. sign
 * and verify pass a null ID to their ID variants.
 */
package app.crypto.sm;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2国密非对称加密和签名
 */
public class Sm2Utils {
    private static ECDomainParameters domainParams = null;

    public static byte[] decrypt(ECPrivateKeyParameters priKey, byte[] ciphertext) throws CryptoException {
        SM2Engine engine = new SM2Engine();
        // False selects decryption. A key that does not match the encrypting public key, or
        // altered ciphertext, makes processBlock throw.
        engine.init(false, priKey);
        byte[] decryptedBytes = engine.processBlock(ciphertext, 0, ciphertext.length);
        return decryptedBytes;
    }

    public static byte[] encrypt(ECPublicKeyParameters pubKey, byte[] data) throws CryptoException {
        SM2Engine engine = new SM2Engine();
        // The engine takes a fresh random ephemeral value on each call, so encrypting the same
        // data twice gives different ciphertexts.
        ParametersWithRandom parameters = new ParametersWithRandom(pubKey, new SecureRandom());
        engine.init(true, parameters);
        byte[] cipherBytes = engine.processBlock(data, 0, data.length);
        return cipherBytes;
    }

    public static AsymmetricCipherKeyPair generateKeyPair() {
        ECKeyGenerationParameters params = new ECKeyGenerationParameters(getDomainParams(), new SecureRandom());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(params);
        return generator.generateKeyPair();
    }

    public static ECDomainParameters getDomainParams() {
        if (domainParams == null) {
            // p is the field prime, a and b are the curve coefficients, n is the base-point order,
            // and gX, gY are the base-point coordinates, as the constructors below consume them. A
            // cofactor of one goes into the domain parameters rather than the curve.
            BigInteger p = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
            BigInteger a = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
            BigInteger b = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
            BigInteger n = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
            BigInteger gX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
            BigInteger gY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
            ECCurve curve = new ECCurve.Fp(p, a, b, null, null);
            ECPoint g = curve.createPoint(gX, gY);
            domainParams = new ECDomainParameters(curve, g, n, BigInteger.ONE);
        }
        return domainParams;
    }

    public static byte[] sign(ECPrivateKeyParameters priKey, byte[] sourceData) throws CryptoException {
        // A null ID leaves SM2Signer on its built-in default ID, so such signatures verify only
        // through verify or through verifyWithId with a null ID.
        return signWithId(priKey, null, sourceData);
    }

    public static byte[] signWithId(ECPrivateKeyParameters priKey, byte[] userId, byte[] sourceData) throws CryptoException {
        SM2Signer signer = new SM2Signer();
        CipherParameters parameters = new ParametersWithRandom(priKey, new SecureRandom());
        if (userId != null) {
            // The ID wraps the random parameters because SM2Signer unwraps an ID first and then
            // looks for a random source inside it.
            parameters = new ParametersWithID(parameters, userId);
        }
        signer.init(true, parameters);
        signer.update(sourceData, 0, sourceData.length);
        // The ID enters the hash being signed, so verifyWithId must get the same ID or it returns
        // false.
        return signer.generateSignature();
    }

    public static boolean verify(ECPublicKeyParameters pubKey, byte[] sourceData, byte[] signData) {
        return verifyWithId(pubKey, null, sourceData, signData);
    }

    public static boolean verifyWithId(ECPublicKeyParameters pubKey, byte[] userId, byte[] sourceData, byte[] signData) {
        SM2Signer signer = new SM2Signer();
        if (userId != null) {
            // Verification needs no randomness, so the public key is passed bare or wrapped only
            // with the ID.
            signer.init(false, new ParametersWithID(pubKey, userId));
        } else {
            signer.init(false, pubKey);
        }
        signer.update(sourceData, 0, sourceData.length);
        return signer.verifySignature(signData);
    }
}
