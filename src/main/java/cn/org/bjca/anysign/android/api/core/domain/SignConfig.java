package cn.org.bjca.anysign.android.api.core.domain;

/**
 * These are mutable statics shared by the whole process, so a change affects every later reader.
 */
public class SignConfig
{
	public static boolean enableDebug = false;
	
	public static int qualityLevel = 70;
		
	public static int colorRed = 225;  
	public static int colorGreen = 225;  
	public static int colorBlue = 225;
	public static float scaleRatio = 1.5f;

	/** Line height of the ruled comment sheet, in px before density scaling. */
	public static int defaultLineHeight = 60;
	
	public static String keyAlgorithm = "RSA";
	
	public static String signAlgorithm = "RSA";
}
