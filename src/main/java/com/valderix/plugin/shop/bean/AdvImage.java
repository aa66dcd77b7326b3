/*
 * Holds one ad image path, which AppStart turns into an absolute address.
 */
package com.valderix.plugin.shop.bean;

public class AdvImage {
	public String advImage;
}
