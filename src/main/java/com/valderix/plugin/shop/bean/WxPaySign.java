/*
 * Plain holder for the seven string fields of a WeChat payment request.
 */
package com.valderix.plugin.shop.bean;

public class WxPaySign {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String packageValue;
	public String noncestr;
	public String timestamp;
	public String sign;
}
