/*
 * Serializable bottom tab entry: its name, normal image, selected-state image and target address.
 */
package com.valderix.plugin.shop.bean;

import java.io.Serializable;

public class BottomTab implements Serializable {
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 图片
	 */
	public String image;
	/**
	 * 选择状态后的图片
	 */
	public String overimage;
	/**
	 * 跳转网址
	 */
	public String url;
}
