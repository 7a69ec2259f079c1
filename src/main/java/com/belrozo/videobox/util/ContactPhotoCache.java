/*
 * Loads contact photos from the Android contacts provider and keeps the decoded bitmaps in a
 * shared per-id cache. Lookups check the cache first and fall back to opening and decoding the
 * photo stream; each load, found or not, writes its result back so a repeated lookup skips the
 * provider. Cache access is synchronized on the single instance.
 */
package com.belrozo.videobox.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.WeakHashMap;

import us.zoom.androidlib.util.LogUtil;

public class ContactPhotoCache {
    public static final String TAG = "d";

    public static ContactPhotoCache instance = null;

    /**
     * Values are either a Bitmap or the Integer 0 marker; keys are boxed ids held weakly, so an
     * entry can disappear and is then loaded again.
     */
    public WeakHashMap bitmapCache = new WeakHashMap();

    public ContactPhotoCache() {
    }

    public synchronized static ContactPhotoCache getInstance() {
        if (instance == null) {
            instance = new ContactPhotoCache();
        }
        return instance;
    }

    public synchronized Bitmap getPhoto(Context context, int contactId) {
        return getPhotoOrCached(context, contactId, false);
    }

    public synchronized Bitmap getPhotoOrCached(Context context, int contactId, boolean onlyFromCache) {
        if (context == null) {
            return null;
        }
        // Three outcomes: a Bitmap is returned, no entry triggers a load unless onlyFromCache is
        // set, and the 0 marker returns null without touching the provider.
        Object bitmap = getCached(contactId);
        if (bitmap instanceof Bitmap) {
            return (Bitmap) bitmap;
        } else if (bitmap == null) {
            if (onlyFromCache) {
                return null;
            }
            return loadContactPhoto(context, contactId);
        }
        return null;
    }

    public static Bitmap loadContactPhoto(Context context, int contactId) {
        if (context == null) {
            return null;
        }
        InputStream photoDataStream = openContactPhoto(context, contactId);
        if (photoDataStream == null) {
            getInstance().putBitmap(contactId, null);
            return null;
        }
        // decodeStream returns null for undecodable data, and putBitmap then stores the 0 marker.
        Bitmap photo = BitmapFactory.decodeStream(photoDataStream);
        try {
            photoDataStream.close();
        } catch (Exception e) {
            LogUtil.logException(TAG, e, "close InputStream exception");
        }
        getInstance().putBitmap(contactId, photo);
        return photo;
    }

    public static InputStream openContactPhoto(Context context, int contactId) {
        // A negative id, a missing resolver or any exception from the provider gives null, which
        // the caller caches as a missing photo.
        if (contactId < 0) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return null;
        }
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        if (contactUri == null) {
            return null;
        }
        try {
            return ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
        } catch (Exception e) {
        }
        return null;
    }

    // a missing photo is cached as 0 so it is not looked up again
    public final synchronized void putBitmap(int contactId, Bitmap bitmap) {
        if (bitmap != null) {
            bitmapCache.put(contactId, bitmap);
        } else {
            bitmapCache.put(contactId, 0);
        }
    }

    public final synchronized Object getCached(int contactId) {
        return bitmapCache.get(contactId);
    }
}
