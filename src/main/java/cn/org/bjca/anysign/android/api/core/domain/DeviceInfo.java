/*
 * Gathers device facts from android.os.Build and renders them as a small XML fragment. collect
 * fills a new instance through the setters, and toString builds the markup from the stored
 * strings.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.content.Context;

public class DeviceInfo {

	private String manufacturer;
	private String osVersion;
	private String serialNumber;

	/**
	 * The context is not read; Build.ID goes into serialNumber and SDK_INT, as a decimal string
	 * such as "30", goes into osVersion.
	 */
	public static DeviceInfo collect(Context context){
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setSerialNumber(android.os.Build.ID);
		deviceInfo.setOsVersion(android.os.Build.VERSION.SDK_INT + "");
		deviceInfo.setManufacturer(android.os.Build.MANUFACTURER);
		return deviceInfo;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Reads Build directly, so the result does not depend on collect having run.
	 */
	public int getSdkInt() {
		return android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public String toString(){
		StringBuffer deviceInfo = new StringBuffer();
		deviceInfo.append("<DeviceInfo>")      
        .append("<DeviceMF>"+manufacturer+"</DeviceMF>")
        .append("<DeivceOS>"+osVersion+"</DeivceOS>")
        .append("<DeiviceSN>"+serialNumber+"</DeiviceSN>")     
        .append("</DeviceInfo>");
		return deviceInfo.toString();
	}
}
