package com.pingan.paeauth.mananger.impl;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;

/**
 * Detection progress and outcome listener, set through
 * PaFaceDetectorManager.setOnFaceDetectorListener.
 */
public interface IPaFaceDetector {
	
	/**
	 * 检测成功
	 * 
	 * @param frame
	 */
	public void detectSuccess(PAFaceDetectorFrame frame);

	/**
	 * 检测失败
	 * 
	 * @param res
	 *            失败的原因
	 */
	public void detectFailed(int res);

	/**
	 * 检测提示，可用于检测过程中给出的提示
	 * 
	 */
	public void detecting(int res);

}
