/*
 * Round-trip tests for Ende's AES, DES, triple DES, Base64, RSA and file helpers: each one checks
 * that decrypting an encryption returns the input, and one test checks a fixed MD5 value. JUnit
 * builds a fresh Ende and a fresh temporary folder for every test.
 */
package lts.global.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EndeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Ende ende = new Ende();

	private final String text = "Ende 加密 round trip";

	@Test
	public void aesRoundTrip() throws Exception {
		assertEquals(text, ende.AESDecrypt(ende.AESEncrypt(text)));
		// Using 0 and -1 checks the byte[] overloads on values that are not printable text.
		byte[] bytes = { 0, -1, 7, 42 };
		assertArrayEquals(bytes, ende.AESDecrypt(ende.AESEncrypt(bytes)));
	}

	@Test
	public void desRoundTrip() throws Exception {
		assertEquals(text, ende.DESDecrypt(ende.DESEncrypt(text)));
	}

	@Test
	public void tripleDesRoundTrip() throws Exception {
		assertEquals(text, ende.TripleDESDecrypt(ende.TripleDESEncrypt(text)));
	}

	@Test
	public void md5OfKnownText() throws Exception {
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", ende.MD5Encrypt("abc"));
	}

	@Test
	public void base64RoundTrip() throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		assertArrayEquals(bytes, ende.BASE64Decrypt(ende.BASE64Encrypt(bytes)));
	}

	@Test
	public void rsaRoundTripOverSeveralChunks() throws Exception {
		// Reads the private pubkey field by reflection, so RSAEncrypt is given this instance's own
		// key string.
		Field field = Ende.class.getDeclaredField("pubkey");
		field.setAccessible(true);
		String pubkey = (String) field.get(ende);
		byte[] plain = "The quick brown fox jumps over the lazy dog. ".repeat(5).getBytes("UTF-8");
		byte[] cipher = ende.RSAEncrypt(plain, pubkey);
		// 45 characters times 5 is 225 bytes, and the ciphertext must be exactly three 128-byte
		// blocks.
		assertEquals(3 * 128, cipher.length);
		assertArrayEquals(plain, ende.RSADecrypt(cipher));
		// 20 copies of two three-byte characters give 120 bytes. Comparing bytes rather than
		// strings checks that nothing is lost if a chunk boundary splits a character.
		byte[] split = "加密".repeat(20).getBytes("UTF-8");
		assertArrayEquals(split, ende.RSADecrypt(ende.RSAEncrypt(split, pubkey)));
	}

	@Test
	public void fileRoundTripForEachCipher() throws Exception {
		File plain = folder.newFile("plain.txt");
		byte[] bytes = text.getBytes("UTF-8");
		Files.write(plain.toPath(), bytes);
		int[][] cases = { { Ende.AESEncrypt, Ende.AESDecrypt }, { Ende.DESEncrypt, Ende.DESDecrypt },
				{ Ende.TripleDESEncrypt, Ende.TripleDESDecrypt } };
		for (int[] c : cases) {
			File crypt = new File(folder.getRoot(), c[0] + ".txt");
			Ende.EncryptDecriptFile(c[0], plain, crypt);
			assertFalse(Arrays.equals(bytes, Files.readAllBytes(crypt.toPath())));
			// Source and target are the same file here, so the test relies on decrypting in place.
			Ende.EncryptDecriptFile(c[1], crypt, crypt);
			assertArrayEquals(bytes, Files.readAllBytes(crypt.toPath()));
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileThrows() throws Exception {
		// A missing source file must surface as a FileNotFoundException.
		Ende.EncryptDecriptFile(Ende.AESEncrypt, new File(folder.getRoot(), "missing.txt"), new File(folder.getRoot(), "out.txt"));
	}
}
