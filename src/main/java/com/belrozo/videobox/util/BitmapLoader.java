/*
 * Decodes image files into bitmaps, optionally through the shared BitmapCache, keyed by path and
 * the file's last-modified time. The public loaders are thin wrappers that fix a size, a cache
 * flag, a null policy and a pixel config. All of them end in decodeBitmap, which checks the cache,
 * decodes either at full size or through a sized decode, and stores each fresh result back in the
 * cache. Because the modification time is part of the key, an edited file misses its old entry and
 * is decoded again.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrozo.videobox.VideoBoxApp;
import com.fenberix.shibeigaoxin.util.CameraFileUtils;

import java.io.File;

import us.zoom.androidlib.util.BitmapCache;
import us.zoom.androidlib.util.StringUtil;

/**
 * Loads bitmaps from files, going through the shared bitmap cache.
 */
public abstract class BitmapLoader {
    /**
     * Stores the image under a key built from key, category and modification time; a null image is
     * not stored.
     */
    public static void cacheBitmap(String key, String category, Bitmap image, long lastModifiedTime) {
        if ((key != null) || (category != null)) {
            if (image != null) {
                BitmapCache cache = BitmapCache.getInstance();
                BitmapCache.CacheKey cacheKey = new BitmapCache.CacheKey(key, category, lastModifiedTime);
                cache.put(cacheKey, image);
            }
        }

    }

    /**
     * Full-size, cached ARGB_8888 load that decodes from disk on a cache miss.
     */
    public static Bitmap loadBitmap(String filepath) {
        return loadBitmapNoSize(filepath, false);
    }

    public static Bitmap loadBitmapSized(String filepath, int recommendedSize) {
        return loadBitmapCached(filepath, recommendedSize, false);
    }

    public static Bitmap loadBitmapCached(String filepath, int recommSize, boolean canbeNull) {
        return loadBitmapWithFlags(filepath, recommSize, true, canbeNull);
    }

    public static Bitmap loadBitmapWithFlags(String filepath, int recommSize, boolean useCache, boolean canbeNull) {
        return decodeBitmap(filepath, recommSize, useCache, canbeNull, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap decodeBitmap(String filepath, int recommendedSize, boolean useCache, boolean canbeNull, Bitmap.Config preferredConfig) {
        if (StringUtil.isEmptyOrNull(filepath)) {
            return null;
        }
        File f = new File(filepath);
        if (!f.exists()) {
            return null;
        }
        long lastModifiedTime = f.lastModified();
        Bitmap image = null;
        if (useCache) {
            image = getCachedBitmap(filepath, null, lastModifiedTime);
        }
        if (image != null) {
            return image;
        }
        // Not cached; callers that accept null skip loading from file
        if ((useCache) && (canbeNull)) {
            return null;
        }

        // A size of zero or below means full size; any positive size goes to the sized decode
        // helper instead.
        if (recommendedSize <= 0) {
            // to load the original size of this image
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (preferredConfig != null) {
                options.inPreferredConfig = preferredConfig;
            }

            // Each OutOfMemoryError raises inSampleSize by one and retries (1, 2, 3 and so on);
            // past 32 the method gives up with null, and any other exception also gives null.
            while (true) {
                try {
                    image = BitmapFactory.decodeFile(filepath, options);
                    break;
                } catch (OutOfMemoryError outOfMemory) {
                    // retry with a smaller sample size
                    options.inSampleSize++;
                    if (options.inSampleSize > 32) {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            }


        } else {
            // decode a scaled-down bitmap for the requested size
            image = CameraFileUtils.decodeBitmapFromUri(VideoBoxApp.getInstance(), Uri.fromFile(f), recommendedSize, false);

        }
        if (image != null) {
            if (useCache) {
                cacheBitmap(filepath, null, image, lastModifiedTime);
            }
        }
        return image;
    }

    /**
     * Full-size decode with a chosen config that neither reads nor fills the cache.
     */
    public static Bitmap decodeBitmapWithConfig(String filepath, Bitmap.Config preferredConfig) {
        return decodeBitmap(filepath, -1, false, false, preferredConfig);
    }

    /**
     * With canbeNull true this only looks in the cache and returns null on a miss, without
     * decoding the file.
     */
    public static Bitmap loadBitmapNoSize(String filepath, boolean canbeNull) {
        return loadBitmapCached(filepath, -1, canbeNull);
    }

    /**
     * Returns null without a lookup when both key and category are null.
     */
    public static Bitmap getCachedBitmap(String key, String category, long lastModifiedTime) {
        if ((key == null) && (category == null)) {
            return null;
        }
        return BitmapCache.getInstance().get(BitmapCache.CacheKey.create(key, category, lastModifiedTime));
    }
}
