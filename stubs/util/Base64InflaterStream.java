// Stand-in for the 2D engine's base64 input stream: reads base64 text and gives the decoded bytes.
package util;

import android.util.Base64InputStream;

import java.io.InputStream;

public class Base64InflaterStream extends Base64InputStream {
	/** flags as android.util.Base64 takes them; 0 decodes standard base64, skipping line breaks. */
	public Base64InflaterStream(InputStream in, int flags) {
		super(in, flags);
	}
}
