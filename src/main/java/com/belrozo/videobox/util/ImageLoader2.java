/*
 * Shows remote images and GIFs in views, backed by a file cache under the app cache directory.
 * Each show call first looks for the URL's file in the cache and displays it at once. Otherwise it
 * starts a DownloadTask into the same cache and displays the file when the download completes. The
 * view's tag is set to the URL on both paths, and completion callbacks draw only if the tag still
 * equals that URL, so a view reused for another URL is not overwritten by an earlier download.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cache.FileCache;
import com.belrozo.videobox.view.ZMGifView;

import java.io.File;

import storage.AppDirs;
import us.zoom.androidlib.util.DownloadTask;

public class ImageLoader2 {

    public File cacheDir;

    public FileCache fileCache;

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static ImageLoader2 instance;

    public ImageLoader2() {
        cacheDir = new File(AppDirs.getCachePath() + "/imgcache");
        // Files live in an imgcache folder; the second argument is 7 * 24 * 3600 = 604800.
        fileCache = new FileCache(cacheDir, 7 * 24 * 3600);
    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void showGif(final ZMGifView gifView, final View progressbar, String url) {
        if (gifView == null || TextUtils.isEmpty(url)) {
            return;
        }
        File f = fileCache.getFile(url);
        // A cached file is shown at once, without starting a download.
        if (f != null && f.exists()) {
            gifView.setTag(url);
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            if (gifView.getVisibility() != View.VISIBLE) {
                gifView.setVisibility(View.VISIBLE);
            }
            gifView.setGifResourse(f.getAbsolutePath());
        } else {
            gifView.setTag(url);
            download(url, new DownloadTask.Listener() {
                @Override
                public void onDownloadStarted(DownloadTask task, String url) {

                }

                @Override
                public void onDownloadProgress(DownloadTask task, int progress, int max) {
                }

                // A failed download leaves the view as it was, with any progress bar still
                // showing.
                @Override
                public void onDownloadFailed(DownloadTask task, String url) {
                }

                @Override
                public void onDownloadCompleted(DownloadTask task, String url, FileCache cache) {
                    if (url != null && url.equals(gifView.getTag())) {
                        File f = cache.getFile(url);
                        if (f == null) {
                            return;
                        }
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                        }
                        if (gifView.getVisibility() != View.VISIBLE) {
                            gifView.setVisibility(View.VISIBLE);
                        }
                        gifView.setGifResourse(f.getAbsolutePath());
                    }
                }
            });
        }
    }

    public void showImage(final ImageView imageView, String url, final int sz) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        File f = fileCache.getFile(url);
        if (f != null && f.exists()) {
            imageView.setTag(url);
            // First asks the bitmap cache only. On a miss it decodes the cached file at the
            // requested size, which also stores the result in the bitmap cache.
            Bitmap bmp = BitmapLoader.loadBitmapNoSize(f.getAbsolutePath(), true);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                return;
            }
            bmp = BitmapLoader.loadBitmapSized(f.getAbsolutePath(), sz);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                return;
            }
        }
        // Reached when the file is not cached or could not be decoded, so such a file is
        // downloaded again.
        imageView.setTag(url);
        download(url, new DownloadTask.Listener() {
            @Override
            public void onDownloadStarted(DownloadTask task, String url) {

            }

            @Override
            public void onDownloadProgress(DownloadTask task, int progress, int max) {
            }

            @Override
            public void onDownloadFailed(DownloadTask task, String url) {
            }

            @Override
            public void onDownloadCompleted(DownloadTask task, String url, FileCache cache) {
                if (url != null && url.equals(imageView.getTag())) {
                    File f = cache.getFile(url);
                    if (f == null) {
                        return;
                    }
                    Bitmap bmp = BitmapLoader.loadBitmapSized(f.getAbsolutePath(), sz);
                    if (bmp != null) {
                        imageView.setImageBitmap(bmp);
                    }
                }
            }
        });
    }

    public void download(String url, DownloadTask.Listener completion) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The task is handed fileCache, and the completion callback reads the downloaded file from
        // the cache it receives.
        DownloadTask task = new DownloadTask(completion, url, fileCache);
        task.execute(new Void[] {});
    }

    /**
     * Returns the cache's file for the URL, or null for an empty URL; callers check exists, since
     * the file may not be there yet.
     */
    public File getCachedFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return fileCache.getFile(url);
    }
}
