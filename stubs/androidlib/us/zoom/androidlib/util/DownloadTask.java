/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cache.FileCache;

/** Downloads a URL into a FileCache and reports to its listener on the main thread. */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public interface Listener {
        void onDownloadStarted(DownloadTask task, String url);
        void onDownloadProgress(DownloadTask task, int progress, int max);
        void onDownloadFailed(DownloadTask task, String url);
        void onDownloadCompleted(DownloadTask task, String url, FileCache cache);
    }

    private final Listener listener;
    private final String url;
    private final FileCache cache;

    public DownloadTask(Listener listener, String url, FileCache cache) {
        this.listener = listener;
        this.url = url;
        this.cache = cache;
    }

    @Override
    protected void onPreExecute() {
        listener.onDownloadStarted(this, url);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File tmp = new File(cache.getFile(url).getPath() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(cache.getFile(url));
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            listener.onDownloadCompleted(this, url, cache);
        } else {
            listener.onDownloadFailed(this, url);
        }
    }
}
