/*
 * Three reassignable int constants with the high half 0x7F0A, ascending.
 */
package app.res2;

public abstract class DialogLayoutIds {
    public static int dialogLayout1 = 0x7F0A0003;
    public static int dialogLayout2 = 0x7F0A0027;
    public static int dialogLayout3 = 0x7F0A0033;
}
