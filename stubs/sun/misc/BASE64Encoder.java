// Stand-in for the JDK-internal sun.misc.BASE64Encoder, which Java 17 no longer has.
// Only the members Ende calls; the work is done by java.util.Base64's MIME encoder.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] buf) {
		return Base64.getMimeEncoder().encodeToString(buf);
	}

	public String encodeBuffer(byte[] buf) {
		return encode(buf) + "\r\n";
	}
}
