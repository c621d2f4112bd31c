/*
 * Integer codes for detection prompts and results. The 1xx codes describe the frame (lighting,
 * distance, blur, face count and position), 2xx mark the start of an action check, and 3xx are
 * final outcomes.
 */
package com.pingan.paeauth.config;

/**
 * TOO_RIGHT is 108 and TOO_LEFT is 109, the reverse of their declaration order, so compare by
 * value and do not rely on order.
 */
public class UserTips {

	/**
	 * 光线太暗
	 */
	public static final int TOO_DARK = 101;

	/**
	 * 光线太亮
	 */
	public static final int TOO_LIGHT = 102;

	/**
	 * 距离太远
	 */
	public static final int TOO_FAR = 103;

	/**
	 * 脸部模糊
	 */
	public static final int TOO_BLUR = 104;

	/**
	 * 图像中有多个人脸
	 */
	public static final int MUTII_FACE = 105;

	/**
	 * 有人脸
	 */
	public static final int HAS_FACE = 106;

	/**
	 *  没人脸
	 */
	public static final int NO_FACE = 107;
	
	/**
	 * 人脸靠左
	 */
	public static final int TOO_LEFT = 109;
	
	/**
	 * 人脸靠右
	 */
	public static final int TOO_RIGHT = 108;
	
	/**
	 * 人脸靠上
	 */
	public static final int TOO_UP = 110;
	
	/**
	 * 人脸靠下
	 */
	public static final int TOO_DOWN = 111;
	
	/**
	 * 距离太近
	 */
	public static final int TOO_NEAR = 112;
	
	/**
	 * 开始检测张嘴
	 */
	public static final int DECTECT_MOUTH_START = 201;

	//	检测随机方向点头开始
	public static final int DECTECT_HEAD_START = 202;


	/**
	 * 检测成功
	 */
	public static final int DETECTION_SUCCESS = 301;

	/**
	 * 转向攻击（检测失败）
	 */
	public static final int DETECTION_FAILED_DISCONTINUITYATTACK = 302;
	

}
