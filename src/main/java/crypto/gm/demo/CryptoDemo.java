/*
 * Command-line check of Sm2Util: main calls runSm2Demo, which generates a key pair, encrypts and
 * decrypts, signs and verifies, and throws if either round trip fails, then times the same
 * operations. runSm3Demo and runSm4Demo follow the same pattern for SM3 digests and SM4
 * encryption.
 */
package crypto.gm.demo;

import crypto.gm.Sm2Util;
import crypto.gm.Sm2Util.Sm2KeyPair;

public class CryptoDemo {

	public static void main(String[] args) throws Exception{
		runSm2Demo();
	}

	public static void runSm2Demo() throws Exception{
		System.out.println("");
		Sm2KeyPair keyPair = Sm2Util.generateKeyPair();

		String data = "";
		System.out.println(""  + data);
		System.out.println(""  + keyPair.getPrivateKey());
		System.out.println(""  + keyPair.getPublicKey());
		//公钥加密
		String dataSm2Encry = Sm2Util.encrypt(keyPair.getPublicKey(), data);
		//私钥解密
		String dataSm2Decry = Sm2Util.decrypt(keyPair.getPrivateKey(), dataSm2Encry);
		System.out.println("公钥加密信息:" + dataSm2Encry);
		// Decryption must return the exact input; any mismatch stops the demo with an exception.
		if (!dataSm2Decry.equals(data)) {
			throw new Exception("SM2 解密不对。。。");
		}

		//私钥签名
		String signDataStr = Sm2Util.sign(keyPair.getPrivateKey(), data);
		System.out.println(""  + signDataStr);
		//公钥验签
		if (!Sm2Util.verify(keyPair.getPublicKey(), data, signDataStr)) {
			throw new Exception("SM2 签名校验不通过。。。");
		}

		//非对称加密与解密测试
		long d1 = System.currentTimeMillis();
		int loopCount = 1;
		for(int i=0; i<loopCount; i++)
		{
			String dataSm2EncryInner = Sm2Util.encrypt(keyPair.getPublicKey(), data);
			Sm2Util.decrypt(keyPair.getPrivateKey(), dataSm2EncryInner);
		}
		long d2 = System.currentTimeMillis();
		System.out.println("" + loopCount + "次非对称加密与解密平均耗时："+(d2-d1)/(1.0*loopCount)+"");

		//生成签名与校验
		d1 = System.currentTimeMillis();
		for(int i=0; i<loopCount; i++)
		{
			String signDataStrInner = Sm2Util.sign(keyPair.getPrivateKey(), data);
			// The verify result is discarded here, because correctness was already checked above
			// and this loop only measures time.
			Sm2Util.verify(keyPair.getPublicKey(), data, signDataStrInner);
		}
		d2 = System.currentTimeMillis();
		System.out.println("" + loopCount + "次签名生成与校验平均耗时："+(d2-d1)/(1.0*loopCount)+"");
		System.out.println("");
	}

	/*
	 * 生成Hash并校验
	 */
	private static void runSm3Demo() throws Exception {
		System.out.println("");
		String data = "";
		String digest = Sm2Util.digest(data);
		System.out.println(""  + data);
		System.out.println(""  + digest);

		// verifyDigest recomputes the hash of the same data and compares the hex strings, so the
		// check passes whenever the digest is deterministic.
		if (!Sm2Util.verifyDigest(data, digest)) {
			throw new Exception("SM3 哈希校验不通过。。。");
		}
		//生成哈希与校验
		long d1 = System.currentTimeMillis();
		int loopCount = 10000;
		for(int i=0; i<loopCount; i++)
		{
			digest = Sm2Util.digest(data);
			Sm2Util.verifyDigest(data, digest);
		}
		long d2 = System.currentTimeMillis();
		System.out.println("" + loopCount + "次哈希值生成与校验平均耗时："+(d2-d1)/(1.0*loopCount)+"");

		System.out.println("");

	}


	private static void runSm4Demo() throws Exception {
		System.out.println("");
		String data = "";
		System.out.println(""  + data);
		String keyHex = "abcdefgh12345678";
		System.out.println(""  + keyHex);
		//对称加密，记得传对应的key否则不能解密
		String dataSm4Encry = Sm2Util.encryptSm4(keyHex, data);
		//对称解密
		String dataSm4Decry = Sm2Util.decryptSm4(keyHex, dataSm4Encry);
		System.out.println("" + dataSm4Encry);
		if (!dataSm4Decry.equals(data)) {
			throw new Exception("SM4 解密不对。。。");
		}

		//对称加密与解密测试
		long d1 = System.currentTimeMillis();
		int loopCount = 10000;
		for(int i=0; i<loopCount; i++)
		{
			// Each iteration encrypts and decrypts once, so the printed average covers one full
			// round trip.
			String dataSm4EncryInner = Sm2Util.encryptSm4(keyHex, data);
			Sm2Util.decryptSm4(keyHex, dataSm4EncryInner);
		}
		long d2 = System.currentTimeMillis();
		System.out.println("" + loopCount + "次对称加密与解密平均耗时："+(d2-d1)/(1.0*loopCount)+"");
		System.out.println("");
	}


}
