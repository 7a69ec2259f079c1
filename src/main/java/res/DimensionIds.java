package res;

/** Dimension resource ids, read by name. */
public abstract class DimensionIds {
    public static int sideBarTextSize = R.dimen.sideBarTextSize;
}
