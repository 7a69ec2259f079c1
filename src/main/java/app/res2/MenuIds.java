/*
 * One reassignable int constant, menuIcon, whose low half is zero.
 */
package app.res2;

public abstract class MenuIds {
    public static int menuIcon = 0x7F0F0000;
}
