/*
 * Four reassignable int constants with consecutive values starting at 0x7F02001E.
 */
package app.res2;

public abstract class IconIds {
    public static int icon1 = 0x7F02001E;
    public static int icon2 = 0x7F02001F;
    public static int icon3 = 0x7F020020;
    public static int icon4 = 0x7F020021;
}
