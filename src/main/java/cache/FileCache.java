package cache;

import java.io.File;

/** Files kept by URL in one folder; a file older than the given age (seconds) counts as missing. */
public class FileCache {
    public File dir;
    public long maxAgeSeconds;

    public FileCache(File dir, long maxAgeSeconds) {
        this.dir = dir;
        this.maxAgeSeconds = maxAgeSeconds;
        dir.mkdirs();
    }

    /** The file for the URL; it may not exist yet. */
    public File getFile(String url) {
        File f = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        if (f.exists() && System.currentTimeMillis() - f.lastModified() > maxAgeSeconds * 1000) {
            f.delete();
        }
        return f;
    }
}
