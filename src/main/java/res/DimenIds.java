package res;

/** Dimension resource ids, read by name. */
public abstract class DimenIds {
    public static int calendarTextSize = R.dimen.calendarTextSize;
}
