/*
 * Share payload parsed from page JSON: title, text, image address and web address.
 */
package com.valderix.plugin.shop.bean;

public class ShareModel {
	public String title;
	public String content;
	public String imgurl;
	public String weburl;
}
