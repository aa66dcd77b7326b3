/*
 * Plain holder for app version, type and download address, all kept as strings.
 */
package com.valderix.plugin.shop.bean;

public class AppInfo {
	public String VersionCode;
	public String VersionId;
	public String AppType;
	public String DownloadUrl;
}
