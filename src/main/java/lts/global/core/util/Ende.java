/*
 * Provides AES-CBC, DES-ECB and Triple-DES-ECB ciphers that the constructor builds once from key
 * bytes and an IV held in fields, plus RSA, MD5 and Base64 helpers. The String overloads turn text
 * into UTF-8 bytes, run the cipher and Base64-encode the result, and the matching decrypt
 * overloads undo those steps in reverse. The byte[] overloads skip both the text step and the
 * Base64 step. RSA encrypts with a Base64 public key supplied by the caller and decrypts with
 * private key bytes held in a field, working in fixed-size chunks. EncryptDecriptFile reads a
 * whole file, passes it through one byte[] method chosen by an int code, and writes the result to
 * another file.
 */
package lts.global.core.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.ArrayUtils;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Ende {

	/**
	 * AES pair: both are initialised with the same key and IV, so dcipher reverses ecipher. The
	 * DES, Triple-DES and RSA fields below follow the same pattern of one cipher for each
	 * direction.
	 */
	private Cipher ecipher;
	private Cipher dcipher;
	private Cipher DESEncipher;
	private Cipher DESDecipher;
	private Cipher TripleDESEncipher;
	private Cipher TripleDESDecipher;
	private Cipher RSAEncipher;
	private Cipher RSADecipher;
	private byte[] keyBytes;
	private byte[] tripleDESKeyBytes;
	private byte[] privateKeyBytes;
	/**
	 * Fixed 16-byte IV, which matches the AES block size that CBC requires. Both AES ciphers share
	 * it through ivSpec, so ciphertext made with any other IV will not decrypt correctly here.
	 */
	private byte[] ivvalue_16 = { 1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8 };
	private IvParameterSpec ivSpec;
	
	private String pubkey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCu2KHayhmoUb53m8qYqg6V0be6Uizo2zxGB9ScN9AcFJPsh3OXPK0KOaa2BxikYKra0PhQbYaQKj6O66l+zrLbuho6rmRCi8MZ1YC9bDLzDdWSOshPKrGsz9eKgsyRFQF+I2SMHIpzncOuljthVFPt3LoqeA0thQ1Mbs5HUmw7xwIDAQAB";

	/**
	 * Codes for EncryptDecriptFile: each odd value encrypts, and the even value after it decrypts
	 * with the same algorithm. The test class relies on this by computing i*2-1 and i*2.
	 */
	public static final int AESEncrypt = 1;
	public static final int AESDecrypt = 2;
	public static final int DESEncrypt = 3;
	public static final int DESDecrypt = 4;
	public static final int TripleDESEncrypt = 5;
	public static final int TripleDESDecrypt = 6;

	/**
	 * Decodes the key material and then initialises every cipher. A checked exception is only
	 * printed, so any cipher field after the failing step stays null, and calls that use it throw
	 * NullPointerException.
	 */
	public Ende() {
		try {
			keyBytes = new BASE64Decoder().decodeBuffer("4cZhuxESIvZJTveeiOwE8g==");
			tripleDESKeyBytes = new BASE64Decoder().decodeBuffer("ShDdP2ozNhDMQgKM+q+oozSNKHWnnyxz");
			privateKeyBytes = new BASE64Decoder()
					.decodeBuffer("MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgIRGvTUAJ4OaomOChtJsoirmzylZmMKa4qRZUjpEFOA3Rk99CsVr+dXr4u1pAw6foHDUVQxqboA+PWprpUjIj3lxY3Icat5YcfnZXHNiypDpY7hYqYC3MU2uR3yxvpV02oSbNPIOZ6iLYhxbdRvj71NH8FDR+5rpbb8MK4EQZxpqjcJaSzJEdEDSFCIyXAO8N1WO7F/JHjvtlqk1J0InWvh2m6wYRND4iBesO1SqBF3MGcBBCGwWFFm+hmK/IBR9+SQ2NZqIDuIASzxajSgp9Dg/etZr+WO4nVBVR9mRgGeCtATH92qnQ/rd69hH7fTpttB0X728fNX7lNOMJMLTYCTi5Nb1KsoTbi1TmHnHURWSVPMhDm4DGksXtD+6o7ZuQZ6KcfqhL5jq4JAXbWfTSQ19Mdsbb4baI7PrYOnC+XHmtJDLBluXidx2LaD1V1hvMjYYXS6HfPZzg0UfvDQ2F7tDq34IkpC+PspNBCxjhdpYece/9nbhQcS0o3f2PU6msYAl7APeIfQ2NhTho6WTSiv82NWFlMB8GVvIi6/spS+VZQrdjgK1pLdN4a7XnOV26Ovrr37vB6Xw6qAxAuSOwZRPRCfm7HPAQMr/5MUbC61MFMx0PpuPsVVrG2Fvza2uUnsrwDK08cQChMiE7A7p3OHoN9pLBJb7HTb/qmvWb1Xq3Cjh5yaC/glmj8HPkpq6gZtOr5hHeMNVHAMT07gD0pH4ruWnSLiQ0k9iVqBjsuP+ANxRaXVlhpzsuEW183ylXYTd5WwGNgmrlGZpoGsfR31vAAeDRb9Ngz+tr==");
			ivSpec = new IvParameterSpec(ivvalue_16);
			SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
			dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			dcipher.init(Cipher.DECRYPT_MODE, spec, ivSpec);
			ecipher.init(Cipher.ENCRYPT_MODE, spec, ivSpec);

			// DES
			DESKeySpec DESspec = new DESKeySpec(keyBytes);
			// DESKeySpec uses only the first 8 bytes of keyBytes, so DES takes its key from the
			// start of the AES key bytes.
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(DESspec);// 创建密钥对象

			// The random source is passed to init, but ECB takes no IV, so a given input and key
			// always give the same output.
			SecureRandom sr = new SecureRandom();

			// 加密
			DESEncipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 指定Cipher对象实现加密或解密
			DESEncipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			// 解密
			DESDecipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			DESDecipher.init(Cipher.DECRYPT_MODE, securekey, sr);

			// TripleDES
			SecretKeySpec spec2 = new SecretKeySpec(tripleDESKeyBytes, "DESede");
			// 加密
			TripleDESEncipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");// 指定Cipher对象实现加密或解密
			TripleDESEncipher.init(Cipher.ENCRYPT_MODE, spec2, sr);

			// 解密
			TripleDESDecipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			TripleDESDecipher.init(Cipher.DECRYPT_MODE, spec2, sr);
			
			// RSA
			RSAEncipher=Cipher.getInstance("RSA");
			// These are only created here. They are initialised with a key inside RSAEncrypt and
			// RSADecrypt on every call, because the public key comes from the caller.
			RSADecipher=Cipher.getInstance("RSA");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects Base64 text as produced by AESEncrypt(String). doFinal resets dcipher afterwards, so
	 * the same instance can serve repeated calls. Input of the wrong length or with corrupted
	 * padding throws IllegalBlockSizeException or BadPaddingException.
	 */
	public String AESDecrypt(String CipherText) throws IllegalBlockSizeException, BadPaddingException,
			IOException {
		byte[] decdata = new BASE64Decoder().decodeBuffer(CipherText);
		byte[] decryptData = dcipher.doFinal(decdata);
		return new String(decryptData, "UTF-8");
	}

	/**
	 * Raw variant with no Base64 step, used by EncryptDecriptFile.
	 */
	public byte[] AESDecrypt(byte[] inp) throws IllegalBlockSizeException, BadPaddingException,
			IOException {
		byte[] decryptData = dcipher.doFinal(inp);
		return decryptData;		
	}

	/**
	 * PKCS5 padding always adds bytes: a 5-byte UTF-8 text becomes one 16-byte block, and a
	 * 16-byte text becomes 32 bytes before Base64 encoding.
	 */
	public String AESEncrypt(String PlainText) throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encryptData = ecipher.doFinal(PlainText.getBytes("UTF-8"));
		String encdata = new BASE64Encoder().encodeBuffer(encryptData);
		return encdata;
	}

	public byte[] AESEncrypt(byte[] inp) throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encryptData = ecipher.doFinal(inp);
		return encryptData;		
	}
	
	/**
	 * Same steps as AESDecrypt(String), but with 8-byte DES blocks and no IV.
	 */
	public String DESDecrypt(String CipherText) throws IllegalBlockSizeException, BadPaddingException,
			IOException {
		byte[] decdata = new BASE64Decoder().decodeBuffer(CipherText);
		byte[] decryptData = DESDecipher.doFinal(decdata);
		return new String(decryptData, "UTF-8");
	}
	public byte[] DESDecrypt(byte[] decdata) throws IllegalBlockSizeException, BadPaddingException,
	IOException {
		byte[] decryptData = DESDecipher.doFinal(decdata);
		return decryptData;		
	}

	/**
	 * DES pads to 8-byte blocks, so a 10-byte text becomes 16 bytes of ciphertext.
	 */
	public String DESEncrypt(String PlainText) throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encryptData = DESEncipher.doFinal(PlainText.getBytes("UTF-8"));
		String encdata = new BASE64Encoder().encodeBuffer(encryptData);
		return encdata;
	}

	public byte[] DESEncrypt(byte[] encdata) throws IllegalBlockSizeException, BadPaddingException,
	UnsupportedEncodingException {
		byte[] encryptData =DESEncipher.doFinal(encdata);
		return encryptData;
	}

	/**
	 * Decrypts Base64 text produced by TripleDESEncrypt(String) and reads the result as UTF-8.
	 */
	public String TripleDESDecrypt(String CipherText) throws IllegalBlockSizeException, BadPaddingException,
			IOException {
		byte[] decdata = new BASE64Decoder().decodeBuffer(CipherText);
		byte[] decryptData = TripleDESDecipher.doFinal(decdata);
		return new String(decryptData, "UTF-8");
	}
	public byte[] TripleDESDecrypt(byte[] decdata) throws IllegalBlockSizeException, BadPaddingException,
	IOException {
		byte[] decryptData = TripleDESDecipher.doFinal(decdata);
		return decryptData;		
	}

	/**
	 * Triple-DES also uses 8-byte blocks, padded as in DESEncrypt.
	 */
	public String TripleDESEncrypt(String PlainText) throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encryptData = TripleDESEncipher.doFinal(PlainText.getBytes("UTF-8"));
		String encdata = new BASE64Encoder().encodeBuffer(encryptData);
		return encdata;
	}

	public byte[] TripleDESEncrypt(byte[] encdata) throws IllegalBlockSizeException, BadPaddingException,
	UnsupportedEncodingException {
		byte[] encryptData =TripleDESEncipher.doFinal(encdata);
		return encryptData;
	}

	/**
	 * Hashes rather than encrypts: the 16-byte MD5 digest of the UTF-8 bytes is Base64-encoded
	 * into 24 characters, and there is no inverse.
	 */
	public String MD5Encrypt(String PlainText) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		BASE64Encoder base64en = new BASE64Encoder();
		String newstr = base64en.encode(md5.digest(PlainText.getBytes("UTF-8")));
		return newstr;
	}
	
	public String BASE64Encrypt(byte[] PlainText){
		return new BASE64Encoder().encode(PlainText);		
	}
	
	/**
	 * Returns null when decoding throws, so callers must check for null.
	 */
	public byte[] BASE64Decrypt(String CipherText){
		try {
			return new BASE64Decoder().decodeBuffer(CipherText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	// RSA
	public byte[] RSAEncrypt(byte[] PlainText,String publicKey) throws InvalidKeyException, Exception{
		// The public key is parsed and the shared cipher is re-initialised on every call, so each
		// call uses only the key it was given.
		RSAEncipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
		byte[] encodedByteArray=new byte[0];
		// encrypt in 100-byte chunks and concatenate the results
		for(int i=0;i<PlainText.length;i+=100){
			// subarray clamps its end index to the array length. For example, a 250-byte input
			// splits into chunks of 100, 100 and 50 bytes, and each chunk encrypts to one block
			// the size of the key modulus. An empty input skips the loop and returns an empty
			// array.
			byte[] subarray = ArrayUtils.subarray(PlainText, i, i+100);
			byte[] doFinal = RSAEncipher.doFinal(subarray);
			encodedByteArray=ArrayUtils.addAll(encodedByteArray, doFinal); 
		}		
		return  encodedByteArray;
	}
	

	public byte[] RSADecrypt(byte[] CipherText) throws InvalidKeyException, Exception{	
		// Decrypts with the key built from privateKeyBytes, so the input must have been encrypted
		// with the matching public key.
		RSADecipher.init(Cipher.DECRYPT_MODE, getPrivateKey());

		System.out.println(CipherText.length);
		byte[] decodedByteArray=new byte[0];
		// decrypt in 128-byte blocks and concatenate the results
		for(int i=0;i<CipherText.length;i+=128){
			// Assumes 128-byte blocks, which is the output size of a 1024-bit key. The 250-byte
			// example above gives 384 bytes, split at offsets 0, 128 and 256, which decrypt back
			// to 100, 100 and 50 bytes.
			byte[] doFinal = RSADecipher.doFinal(ArrayUtils.subarray(CipherText, i, i+128));
			decodedByteArray=ArrayUtils.addAll(decodedByteArray, doFinal);
		}		
		return decodedByteArray;
	}
	
	/**
	 * Expects Base64 text of an X.509 SubjectPublicKeyInfo encoding.
	 */
	private PublicKey getPublicKey(String key) throws Exception {
		byte[] keyBytes = new BASE64Decoder().decodeBuffer(key);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * privateKeyBytes must hold a PKCS#8 encoding.
	 */
	private PrivateKey getPrivateKey() throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	
	
	
	/**
	 * Builds a new Ende on each call, so every cipher starts from its initial state. Any exception
	 * is printed and then rethrown, so the method either returns true or throws and never returns
	 * false.
	 */
	public static boolean EncryptDecriptFile(int casetype, File inpfile, File outputfile) throws Exception{
		boolean rt=false;
		try {
			Ende ende=new Ende();
			InputStream in = new FileInputStream(inpfile);
			byte[] bytes;

			try {
				// Get the size of the file
				long length = inpfile.length();

				// You cannot create an array using a long type.
				// It needs to be an int type.
				// Before converting to an int type, check
				// to ensure that file is not larger than Integer.MAX_VALUE.
				if (length > Integer.MAX_VALUE) {
					throw new IOException("File is too large!");
				}

				// Create the byte array to hold the data
				bytes = new byte[(int) length];

				// Read in the bytes
				int offset = 0;
				int numRead = 0;
				// read returns -1 at end of stream, which stops the loop early if the file shrank
				// after its length was taken; the check below reports that case.
				while (offset < bytes.length && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0) {
					offset += numRead;
				}

				// Ensure all the bytes have been read in
				if (offset < bytes.length) {
					throw new IOException("Could not completely read file " + inpfile.getName());
				}
			} finally {
				// Close the input stream
				in.close();
			}

			// Opened only after reading, so the input may also be the output file
			OutputStream out = new FileOutputStream(outputfile);
			
			OutputStream output = null;
			 
			try {
			    output = new BufferedOutputStream(out);
			    // An unknown casetype writes nothing, leaves the output file truncated to empty,
			    // and still returns true.
			    switch (casetype) {
				case AESEncrypt:						
					output.write(ende.AESEncrypt(bytes));
					break;
				case AESDecrypt:
					output.write(ende.AESDecrypt(bytes));
					break;			
				case DESEncrypt:						
					output.write(ende.DESEncrypt(bytes));
					break;
				case DESDecrypt:
					output.write(ende.DESDecrypt(bytes));
					break;
				case TripleDESEncrypt:						
					output.write(ende.TripleDESEncrypt(bytes));
					break;
				case TripleDESDecrypt:
					output.write(ende.TripleDESDecrypt(bytes));
					break;
				default:
					break;
				}
			    
			} finally {
			         // Closing flushes the buffered bytes to the file and also closes out.
			         output.close();
			}		
			rt=true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return rt;		
	}
}
