package app.crypto.sm;

import java.math.BigInteger;
import java.security.SecureRandom;

import m.b.c.a1.f1;
import m.b.c.c_2;
import m.b.c.d1.p;
import m.b.c.j1.g0;
import m.b.c.j1.i0;
import m.b.c.j1.l0;
import m.b.c.j1.m0;
import m.b.c.j1.u1;
import m.b.c.j1.w1;
import m.b.c.k_2;
import m.b.c.m1.y;
import m.b.c.n_2;
import m.b.i.b.e_2;
import m.b.i.b.i_2;

/**
 * SM2国密非对称加密和签名
 */
public class Sm2Utils {
    private static g0 domainParams = null;

    public static byte[] decrypt(l0 priKey, byte[] ciphertext) throws n_2 {
        f1 engine = new f1();
        engine.f(false, priKey);
        byte[] decryptedBytes = engine.j(ciphertext, 0, ciphertext.length);
        return decryptedBytes;
    }

    public static byte[] encrypt(m0 pubKey, byte[] data) throws n_2 {
        f1 engine = new f1();
        w1 parameters = new w1(pubKey, new SecureRandom());
        engine.f(true, parameters);
        byte[] cipherBytes = engine.j(data, 0, data.length);
        return cipherBytes;
    }

    public static c_2 generateKeyPair() {
        i0 params = new i0(getDomainParams(), new SecureRandom());
        p generator = new p();
        generator.a(params);
        return generator.b();
    }

    public static g0 getDomainParams() {
        if (domainParams == null) {
            BigInteger p = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
            BigInteger a = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
            BigInteger b = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
            BigInteger n = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
            BigInteger gX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
            BigInteger gY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
            e_2 curve = new e_2.f_2(p, a, b, null, null);
            i_2 g = curve.h(gX, gY);
            domainParams = new g0(curve, g, n, BigInteger.ONE);
        }
        return domainParams;
    }

    public static byte[] sign(l0 priKey, byte[] sourceData) throws n_2 {
        return signWithId(priKey, null, sourceData);
    }

    public static byte[] signWithId(l0 priKey, byte[] userId, byte[] sourceData) throws n_2 {
        y signer = new y();
        k_2 parameters = new w1(priKey, new SecureRandom());
        if (userId != null) {
            parameters = new u1(parameters, userId);
        }
        signer.a(true, parameters);
        signer.update(sourceData, 0, sourceData.length);
        return signer.c();
    }

    public static boolean verify(m0 pubKey, byte[] sourceData, byte[] signData) {
        return verifyWithId(pubKey, null, sourceData, signData);
    }

    public static boolean verifyWithId(m0 pubKey, byte[] userId, byte[] sourceData, byte[] signData) {
        y signer = new y();
        if (userId != null) {
            signer.a(false, new u1(pubKey, userId));
        } else {
            signer.a(false, pubKey);
        }
        signer.update(sourceData, 0, sourceData.length);
        return signer.b(signData);
    }
}
