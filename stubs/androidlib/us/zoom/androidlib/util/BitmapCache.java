/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Objects;

public class BitmapCache {
    public static class CacheKey {
        public final String key;
        public final String category;
        public final long lastModified;

        public CacheKey(String key, String category, long lastModified) {
            this.key = key;
            this.category = category;
            this.lastModified = lastModified;
        }

        public static CacheKey create(String key, String category, long lastModified) {
            return new CacheKey(key, category, lastModified);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey k = (CacheKey) o;
            return lastModified == k.lastModified && Objects.equals(key, k.key) && Objects.equals(category, k.category);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, category, lastModified);
        }
    }

    private static BitmapCache instance;
    private final LruCache<CacheKey, Bitmap> cache = new LruCache<CacheKey, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(CacheKey key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(CacheKey key) {
        return cache.get(key);
    }

    public void put(CacheKey key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
