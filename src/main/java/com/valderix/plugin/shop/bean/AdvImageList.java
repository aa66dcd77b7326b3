/*
 * Parsed shape of the ad response: the ad images and a version number.
 */
package com.valderix.plugin.shop.bean;

import java.util.ArrayList;
import java.util.List;

public class AdvImageList { 
	public List<AdvImage> ImageList = new ArrayList<AdvImage>();
	public int version;
}
