package com.evdarel.mobile.service.module.objects.address;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.spi.objects.ITargetAddress;

/**
 * The address of an HTTP host: name, port, protocol, and the relative URL of the current
 * request.
 * <p>
 * The address setting: when the Java system property {@value #ADDRESS_SETTING} holds
 * "host:port", that host and port replace the ones given here and those of the fixed URLs passed
 * through {@link #settingURL(String)}; unset, the given ones stand.
 */
public class HttpTargetAddress implements ITargetAddress {

	public static final String ADDRESS_SETTING = "bjea.server";

	private String mTargetName;
	private int mTargetPort;
	private String mRelativeURL = "";

	public HttpTargetAddress(String targetName) {
		this(targetName, AppConstsDefine.DEFAULT_HTTP_PORT);
	}

	public HttpTargetAddress(String targetName, int targetPort) {
		String setting = System.getProperty(ADDRESS_SETTING);
		if (setting != null && setting.length() > 0) {
			int colon = setting.lastIndexOf(':');
			targetName = setting.substring(0, colon);
			targetPort = Integer.parseInt(setting.substring(colon + 1));
		}
		mTargetName = targetName;
		mTargetPort = targetPort;
	}

	/**
	 * The given absolute URL ("http://host:port/path") with the setting's host and port.
	 */
	public static String settingURL(String url) {
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		HttpTargetAddress address = new HttpTargetAddress(url.substring(hostStart, url.lastIndexOf(':', pathStart)),
				Integer.parseInt(url.substring(url.lastIndexOf(':', pathStart) + 1, pathStart)));
		return address.getHostURL() + url.substring(pathStart);
	}

	@Override
	public String getTargetName() {
		return mTargetName;
	}

	public int getTargetPort() {
		return mTargetPort;
	}

	public String getTargetProtocol() {
		return AppConstsDefine.DEFAULT_HTTP_PROTOCOL;
	}

	public String getHostURL() {
		return getTargetProtocol() + "://" + mTargetName + ":" + mTargetPort;
	}

	public String getRelativeURL() {
		return mRelativeURL;
	}

	public void setRelativeURL(String relativeURL) {
		mRelativeURL = relativeURL;
	}
}
