/*
 * Holds one string value with a fixed default; the field carries no serialization annotation.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

public class Nonce {
	public String value = "1386655344912";
}
