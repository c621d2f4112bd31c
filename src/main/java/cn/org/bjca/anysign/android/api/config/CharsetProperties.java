package cn.org.bjca.anysign.android.api.config;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * Properties whose values are returned re-decoded as gb2312. If that charset is unsupported, the
 * value comes back as read.
 */
public final class CharsetProperties extends Properties {

	private static final long serialVersionUID = 1L;

	@Override
	public final String getProperty(String key) {
		String value = super.getProperty(key);
		if (value != null) {
			// properties are read as ISO8859-1; re-decode the raw bytes as gb2312
			try {
				value = new String(value.getBytes("ISO8859-1"), "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
