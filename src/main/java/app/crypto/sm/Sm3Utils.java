package app.crypto.sm;

import m.b.c.g1.k_2;
import m.b.c.j1.n1;
import m.b.c.x0.k0;

/**
 * SM3密码杂凑算法
 */
public class Sm3Utils {
    public static byte[] hash(byte[] srcData) {
        k0 digest = new k0();
        digest.update(srcData, 0, srcData.length);
        byte[] hash = new byte[digest.f()];
        digest.c(hash, 0);
        return hash;
    }

    public static byte[] hmac(byte[] key, byte[] srcData) {
        n1 keyParameter = new n1(key);
        k0 digest = new k0();
        k_2 mac = new k_2(digest);
        mac.a(keyParameter);
        mac.update(srcData, 0, srcData.length);
        byte[] result = new byte[mac.d()];
        mac.c(result, 0);
        return result;
    }
}
