/*
 * Wraps Universal Image Loader. Both load calls share one set of options: the same placeholder for
 * loading, empty and failed images, and caching in memory and on disk. The rounded variant adds a
 * corner displayer.
 */
package com.fenberix.shibeigaoxin.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载：网络地址或本地路径，加载中和失败时显示占位图
 */
public class ImageLoader2 {

    public static void load(ImageView imageView, int placeholderRes, String url) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options(placeholderRes).build());
    }

    /**
     * 圆角图片，radius 为圆角像素
     */
    public static void load(ImageView imageView, int placeholderRes, String url, int radius) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView,
                options(placeholderRes).displayer(new RoundedBitmapDisplayer(radius)).build());
    }

    /**
     * Returns the builder unbuilt so that callers can add a displayer before build.
     */
    public static DisplayImageOptions.Builder options(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    public static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
