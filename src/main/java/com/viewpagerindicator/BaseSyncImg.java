/*
 * Gives implementers the shared ImageLoader and display options caching images both in memory and
 * on disk.
 */
package com.viewpagerindicator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface BaseSyncImg {
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions baseOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
}
