/*
 * Checks MobRSA's block encoding against a freshly generated 1024-bit key. The output is read back
 * as a chain of length-prefixed blocks, each is decrypted with the private exponent, and the
 * payload bytes are rejoined and compared with the input.
 */
package com.mob.tools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class MobRSATest {
	/**
	 * One key pair, built when the class loads, serves both tests.
	 */
	private static final KeyPair KEYS = generate();

	private static KeyPair generate() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void encodedBlocksDecryptToTheInput() throws Throwable {
		RSAPublicKey pub = (RSAPublicKey) KEYS.getPublic();
		RSAPrivateKey priv = (RSAPrivateKey) KEYS.getPrivate();
		byte[] data = new byte[300]; // 117 bytes a block: three blocks
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		byte[] encoded = new MobRSA(1024).encode(data, pub.getPublicExponent(), pub.getModulus());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded));
		ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		int blocks = 0;
		// Each block is read as a 4-byte length followed by that many bytes. Raw modPow undoes the
		// encryption, and the decrypted value is expected to hold the payload length in bytes 1 to
		// 4 and the payload at its end.
		while (in.available() > 0) {
			byte[] block = new byte[in.readInt()];
			in.readFully(block);
			byte[] padded = new BigInteger(1, block).modPow(priv.getPrivateExponent(), priv.getModulus()).toByteArray();
			int len = new DataInputStream(new ByteArrayInputStream(padded, 1, 4)).readInt();
			decoded.write(padded, padded.length - len, len);
			blocks++;
		}
		// The 300 bytes split at 117 a block as 117, 117 and 66.
		assertEquals(3, blocks);
		assertArrayEquals(data, decoded.toByteArray());
	}

	@Test
	public void keyLargerThanModulusThrows() {
		RSAPublicKey pub = (RSAPublicKey) KEYS.getPublic();
		// Asking for 2048-bit blocks with a 1024-bit modulus must throw.
		assertThrows(Throwable.class, () -> new MobRSA(2048).encode(new byte[10], pub.getPublicExponent(), pub.getModulus()));
	}
}
