/*
 * Pairs one label with an array of string values; neither field carries a serialization
 * annotation.
 */
package cn.org.bjca.anysign.android.api.core.info;

public class StringPair {

    public String label;

    public String[] values;
}
