package velbetor.lib;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Time-based Mobile-OTP: the lowercase hex MD5 of the time step (seconds since the epoch divided by
 * the interval, in decimal) followed by the pin and the key, cut to its first digits characters.
 */
public class MyOptTool {

	public String getKey(int interval, int digits, String pin, String key) {
		// Integer division gives one counter per step. For example, 1,000,000,059 s / 30 =
		// 33,333,335, the same for every second from …050 to …079. An interval of 0 throws
		// ArithmeticException.
		long counter = System.currentTimeMillis() / 1000 / interval;
		try {
			// The counter goes in as decimal text, with no separator before the pin and key.
			byte[] md5 = MessageDigest.getInstance("MD5").digest((counter + pin + key).getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so the hex is always 32 characters. digits must be 0-32.
			return String.format("%032x", new BigInteger(1, md5)).substring(0, digits);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);// every Java platform has MD5
		}
	}
}
