/*
 * Plain holder of three integer fields plus text kept as a lines array and two strings.
 */
package cn.org.bjca.anysign.android.api.core.info;

public class TextInfo{

    public int count;

    public int size;

    public int type;

    public String[] lines;

    public String text;

    public String content;
}
