package app.res;

/** Colour resource ids, read by name. */
public abstract class ColorIds2 {
    public static int manBuBg = R.color.manBuBg;
    public static int diBiaoBg = R.color.diBiaoBg;
}
