package org.galtania.vuforia.lib.android.ar.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BTCrypto {
	/**
	 * The licence key stays hidden: there is no decoder, so this always refuses.
	 */
	public static String decrypt(String key, String data) throws GeneralSecurityException {
		throw new GeneralSecurityException("No decoder for the hidden key.");
	}

	/**
	 * The SHA-1 digest of the text's UTF-8 bytes, as lower-case hex.
	 */
	public static String digString(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("SHA-1")
				.digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
