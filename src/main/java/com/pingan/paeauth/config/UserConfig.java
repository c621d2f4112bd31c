/*
 * Detection mode values in distinct bits, passed on through PaFaceDetectorManager.setDetectModes.
 */
package com.pingan.paeauth.config;

public class UserConfig {
	
	/**
	 * sdk检测普通正脸
	 */
	public static final int LDM_NORMAL_FACE = 1;
	/**
	 * sdk检测随机点头
	 */
	public static final int LDM_RANDOM_SINGLE = 2;
	/**
	 * sdk检测张嘴
	 */
	public static final int LDM_OPEN_MOUTH = 4;

}
