// Stand-in for the JDK-internal sun.misc.BASE64Decoder, which Java 17 no longer has.
// Only the member Ende calls; the work is done by java.util.Base64's MIME decoder.
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String buf) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(buf);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
