package com.mob.tools.utils;

import com.mob.commons.StreamCloser;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class MobRSA implements PublicMemberKeeper {
	private static final SecureRandom RANDOM = new SecureRandom();
	private int keyBits;

	public MobRSA(int bits) {
		keyBits = bits;
	}

	// 填充: 首字节为 0x01, 随后4字节为数据长度, 数据放在末尾
	private byte[] pkcs1Pad(byte[] data, int pkcs1Length) throws Throwable {
		if (data.length > pkcs1Length - 1) {
			throw new Throwable("Message too large");
		}
		byte[] bytes = new byte[pkcs1Length];
		bytes[0] = 0x01;
		// 输入数据长度
		int dataLen = data.length;
		// 写入4字节的数据长度(大端)
		bytes[1] = (byte) (dataLen >> 24);
		bytes[2] = (byte) (dataLen >> 16);
		bytes[3] = (byte) (dataLen >> 8);
		bytes[4] = (byte) dataLen;
		// 长度与数据之间以随机字节填充
		int fillLen = pkcs1Length - dataLen - 5;
		if (fillLen > 0) {
			byte[] fill = new byte[fillLen];
			RANDOM.nextBytes(fill);
			System.arraycopy(fill, 0, bytes, 5, fillLen);
		}
		// 数据放在末尾
		System.arraycopy(data, 0, bytes, pkcs1Length - dataLen, dataLen);
		// 返回
		return bytes;
	}

	private byte[] encryptBlock(byte[] data, int inputOffset, int inputLen, BigInteger exp, BigInteger mod,
			int keySize) throws Throwable {
		if (data.length != inputLen || inputOffset != 0) {
			byte[] copy = new byte[inputLen];
			System.arraycopy(data, inputOffset, copy, 0, inputLen);
			data = copy;
		}

		// 填充
		byte[] pkcs1Padded = pkcs1Pad(data, keySize);

		// 获取bigInt的结果
		BigInteger bigIntResult = new BigInteger(pkcs1Padded);
		if (bigIntResult.compareTo(mod) > 0) {
			throw new Throwable("the message must be smaller than the modulue");
		}
		// 模幂运算
		bigIntResult = bigIntResult.modPow(exp, mod);
		// 返回byte数据
		return bigIntResult.toByteArray();
	}

	
	public byte[] encode(byte[] data, BigInteger exponent, BigInteger modulus) throws Throwable {
		// 按 "密钥字节数 - 11" 的大小分块加密
		int keySize = keyBits / 8;// 密钥长度, 单位字节
		final int blockSize = keySize - 11;// 每块明文的最大长度
		// 输出缓冲
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(baos);
			// 分块处理
			for (int inputOffset = 0; inputOffset < data.length;) {
				// 本块长度
				int bufLen = Math.min(data.length - inputOffset, blockSize);
				// 加密
				byte[] encryptedBlock = encryptBlock(data, inputOffset, bufLen, exponent, modulus, keySize);
				// 写入块长度和密文
				out.writeInt(encryptedBlock.length);
				out.write(encryptedBlock);
				inputOffset += bufLen;
			}

			return baos.toByteArray();
		} finally {
			StreamCloser.closeAll(out, baos);
		}
	}
}
