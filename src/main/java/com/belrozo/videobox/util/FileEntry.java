/*
 * Describes one file item by name, Uri, size, availability and selectability.
 */
package com.belrozo.videobox.util;

import android.net.Uri;

public interface FileEntry {
    public String getName();
    public Uri getUri();
    public long getSize();
    public boolean isAvailable();
    public boolean isSelectable();
}
