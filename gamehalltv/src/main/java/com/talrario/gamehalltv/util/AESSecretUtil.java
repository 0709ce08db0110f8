/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and reading
 * Base64 text. The four low-level methods take the key and IV as strings and use their bytes
 * directly. The named wrappers supply one of three key/IV pairs, each fetched from JNITool on
 * first use and then kept in static fields. The Cpa variants differ only in using Base64 NO_WRAP,
 * so their output has no line breaks. A separate byte-array method uses ECB with PKCS7 padding and
 * no IV.
 */
package com.talrario.gamehalltv.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESSecretUtil
{

	// 加密名称
	private static String ENCRYPTION = "AES";
	// 算法模式
	private static String SCHEME = "CBC";
	// 填充方案
	private static String COMPLEMENTWAY = "PKCS5Padding";
	// 加密 key
	private static String ENCRYPT_KEY;
	// 加密cbc key
	private static String ENCRYPT_CBC_KEY;
	// H5加密
	private static String H5_ENCRYPT_KEY;
	/**
	 * Null until the first encryptionH5 or decryptionH5 call fills it from JNITool; it is passed
	 * as the IV to Encrypt and Decrypt.
	 */
	private static String H5_ENCRYPT_CBC_KEY;

	// 觅视通加密
	private static String MISHITONG_ENCRYPT_KEY;
	/**
	 * Null until the first MiShiTong encrypt or decrypt call fills it from JNITool; it is passed
	 * as the IV.
	 */
	private static String MISHITONG_ENCRYPT_CBC_KEY;

	/**
	 * 加密
	 */
	public static String Encrypt(String content, String pwdKey, String iv) throws Exception
	{
		// The key string's bytes are used as they are, so AES needs them to be 16, 24 or 32 bytes
		// and the IV 16 bytes, or init throws.
		byte[] raw = pwdKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, ENCRYPTION);
		Cipher cipher = Cipher.getInstance(ENCRYPTION + "/" + SCHEME + "/" + COMPLEMENTWAY);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] encrypted = cipher.doFinal(content.getBytes());
		// Base64.DEFAULT breaks the output into 76-character lines ending in a newline, so long
		// ciphertexts span several lines.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	// cpa id用到的加密，Base64结果不换行
	public static String CpaEncrypt(String content, String pwdKey, String iv) throws Exception
	{
		byte[] raw = pwdKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, ENCRYPTION);
		Cipher cipher = Cipher.getInstance(ENCRYPTION + "/" + SCHEME + "/" + COMPLEMENTWAY);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] encrypted = cipher.doFinal(content.getBytes());
		// NO_WRAP keeps the whole result on one line.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * 解密
	 */
	public static String Decrypt(String content, String pwdKey, String iv)
	{
		try
		{
			// The key is read as ASCII here, while the encrypt methods use the default charset;
			// for an ASCII key both give the same bytes.
			byte[] raw = pwdKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, ENCRYPTION);
			Cipher cipher = Cipher.getInstance(ENCRYPTION + "/" + SCHEME + "/" + COMPLEMENTWAY);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
			byte[] encrypted1 = Base64.decode(content, Base64.DEFAULT);
			// A wrong key or IV, or corrupted input, makes doFinal throw, and the method then
			// returns an empty string instead of throwing.
			byte[] original = cipher.doFinal(encrypted1);
			String originalString = new String(original);
			return originalString;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * 解密
	 */
	public static String CpaDecrypt(String content, String pwdKey, String iv)
	{
		try
		{
			byte[] raw = pwdKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, ENCRYPTION);
			Cipher cipher = Cipher.getInstance(ENCRYPTION + "/" + SCHEME + "/" + COMPLEMENTWAY);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
			// Decodes with NO_WRAP to match CpaEncrypt's output; on failure it returns an empty
			// string, as Decrypt does.
			byte[] encrypted1 = Base64.decode(content, Base64.NO_WRAP);
			byte[] original = cipher.doFinal(encrypted1);
			String originalString = new String(original);
			return originalString;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Works on raw bytes in ECB mode, so no IV is used; returns null if the cipher cannot be
	 * created or the key length is not valid for AES.
	 */
	public static byte[] encryption(byte[] content, byte[] password)
	{
		SecretKeySpec secretKey = new SecretKeySpec(password, "AES");
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return cipher.doFinal(content);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static String encryption(String content)
	{
		// Fetched from JNITool only while null, then reused by every later call to encryption,
		// cpaEncryption, decryption and cpaDecryption.
		if (ENCRYPT_KEY == null) ENCRYPT_KEY = JNITool.getBitmapCode();
		if (ENCRYPT_CBC_KEY == null)
		{
			ENCRYPT_CBC_KEY = JNITool.getBitmapIvCode();
		}

		try
		{
			// If Encrypt throws, the exception is printed and the content is returned unchanged.
			content = Encrypt(content, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	// 用于Cpa 专用加密
	public static String cpaEncryption(String content)
	{
		if (ENCRYPT_KEY == null) ENCRYPT_KEY = JNITool.getBitmapCode();
		if (ENCRYPT_CBC_KEY == null)
		{
			ENCRYPT_CBC_KEY = JNITool.getBitmapIvCode();
		}

		try
		{
			content = CpaEncrypt(content, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	public static String decryption(String content)
	{
		if (ENCRYPT_KEY == null) ENCRYPT_KEY = JNITool.getBitmapCode();
		if (ENCRYPT_CBC_KEY == null)
		{
			ENCRYPT_CBC_KEY = JNITool.getBitmapIvCode();
		}
		try
		{
			// Decrypt catches its own errors and returns "", so a failed decryption gives an empty
			// string here rather than the input.
			content = Decrypt(content, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	// Cpa专用解密所设置
	public static String cpaDecryption(String content)
	{
		if (ENCRYPT_KEY == null) ENCRYPT_KEY = JNITool.getBitmapCode();
		if (ENCRYPT_CBC_KEY == null) ENCRYPT_CBC_KEY = JNITool.getBitmapIvCode();
		try
		{
			// As with decryption, a failure comes back as an empty string from CpaDecrypt.
			content = CpaDecrypt(content, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	public static String encryptionMiShiTong(String content)
	{
		if (MISHITONG_ENCRYPT_KEY == null)
		{
			// Shared with decryptionMiShiTong; whichever of the two runs first fills both fields.
			MISHITONG_ENCRYPT_KEY = JNITool.getiMiBitmapCode();
		}
		if (MISHITONG_ENCRYPT_CBC_KEY == null)
		{
			MISHITONG_ENCRYPT_CBC_KEY = JNITool.getMiBitmapIvCode();
		}
		try
		{
			content = Encrypt(content, MISHITONG_ENCRYPT_KEY, MISHITONG_ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	public static String decryptionMiShiTong(String content)
	{
		if (MISHITONG_ENCRYPT_KEY == null)
		{
			MISHITONG_ENCRYPT_KEY = JNITool.getiMiBitmapCode();
		}
		if (MISHITONG_ENCRYPT_CBC_KEY == null)
		{
			MISHITONG_ENCRYPT_CBC_KEY = JNITool.getMiBitmapIvCode();
		}
		try
		{
			content = Decrypt(content, MISHITONG_ENCRYPT_KEY, MISHITONG_ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

	public static String encryptionH5(String content)
	{
		if (H5_ENCRYPT_KEY == null)
		{
			// Shared with decryptionH5; whichever of the two runs first fills both fields.
			H5_ENCRYPT_KEY = JNITool.getH5BitmapCode();
		}
		if (H5_ENCRYPT_CBC_KEY == null)
		{
			H5_ENCRYPT_CBC_KEY = JNITool.getH5BitmapIvCode();
		}
		try
		{
			content = Encrypt(content, H5_ENCRYPT_KEY, H5_ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	public static String decryptionH5(String content)
	{
		if (H5_ENCRYPT_KEY == null)
		{
			H5_ENCRYPT_KEY = JNITool.getH5BitmapCode();
		}
		if (H5_ENCRYPT_CBC_KEY == null)
		{
			H5_ENCRYPT_CBC_KEY = JNITool.getH5BitmapIvCode();
		}
		try
		{
			content = Decrypt(content, H5_ENCRYPT_KEY, H5_ENCRYPT_CBC_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}

}
