/*
 * Six reassignable int constants share the high half 0x7F06 and are in ascending order.
 */
package app.res2;

public abstract class ColorIds {
    public static int color1 = 0x7F060075;
    public static int color2 = 0x7F0602F6;
    public static int color3 = 0x7F060312;
    public static int color4 = 0x7F06032D;
    public static int color5 = 0x7F06032E;
    public static int color6 = 0x7F060331;
}
