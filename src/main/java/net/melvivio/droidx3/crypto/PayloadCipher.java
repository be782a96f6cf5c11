package net.melvivio.droidx3.crypto;

import net.melvivio.droidx3.a.PaddingRemover;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the settings server's payload: AES blocks under the given key, the padding stripped by
 * PaddingRemover (32-byte blocks), the text read in the given charset.
 */
public class PayloadCipher {

	public String decrypt(byte[] data, byte[] key, String charsetName) throws UnsupportedEncodingException {
		byte[] plain;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			plain = cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
		return new String(new PaddingRemover().unpad(plain, 32), charsetName);
	}
}
