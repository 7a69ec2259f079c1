package app.res;

/** Drawable resource ids, read by name. */
public abstract class DrawableIds {
    public static int calendarBackground = R.drawable.calendar_background;
}
