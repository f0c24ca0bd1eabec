/*
 * Round-trips the file named by the first argument through each cipher in Ende, writing encrypted
 * and decrypted copies to the working directory.
 */
import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;

import lts.global.core.util.Ende;

public class test {

	public static void main(String[] args) throws IOException,
			InvalidAlgorithmParameterException {
		try {
			Ende.EncryptDecriptFile(Ende.AESEncrypt,new File(args[0]),new File("Encryptaaa.txt"));
			Ende.EncryptDecriptFile(Ende.AESDecrypt,new File("Encryptaaa.txt"),new File("Decryptaaa.txt"));
			
			for (int i = 1; i <= 3; i++) {
				// For i = 1, 2, 3 the codes run as (1,2), (3,4), (5,6). The decrypt call
				// overwrites the same i.txt it reads, which works because EncryptDecriptFile reads
				// the whole input before opening the output.
				Ende.EncryptDecriptFile(i * 2 - 1,new File(args[0]),new File("" + i + ".txt"));
				Ende.EncryptDecriptFile(i * 2, new File("" + i + ".txt"),new File("" + i + ".txt"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
