/*
 * Seven integer ids in public static fields; menuA to menuF run 2131689474 to 2131689479, then
 * menuG jumps to 2131689483.
 */
package app.resources;

public abstract class MenuIds {
    public static int menuA = 2131689474;
    public static int menuB = 2131689475;
    public static int menuC = 2131689476;
    public static int menuD = 2131689477;
    public static int menuE = 2131689478;
    public static int menuF = 2131689479;
    public static int menuG = 2131689483;
}
