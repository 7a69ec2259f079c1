/*
 * Row contract for ListItemAdapter, which reads the title and enabled flag.
 */
package app.dialog;

import android.graphics.drawable.Drawable;

public interface ListItem {
    public String getTitle();
    public Drawable getIcon();
    public boolean isEnabled();
}
