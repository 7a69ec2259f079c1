/*
 * Fourteen integer ids held as public static fields of an abstract class; callers read them
 * directly, such as AttrIds.attrA.
 */
package app.resources;

public abstract class AttrIds {
    public static int attrA = 2130772026;
    public static int attrB = 2130772027;
    public static int attrC = 2130772028;
    public static int attrD = 2130772029;
    public static int attrE = 2130772030;
    /**
     * The values skip after attrE (2130772030 to 2130772033), so no id here can be found by adding
     * one to its neighbour.
     */
    public static int attrF = 2130772033;
    public static int attrG = 2130772035;
    public static int attrH = 2130772036;
    public static int attrI = 2130772037;
    public static int attrJ = 2130772039;
    public static int attrK = 2130772040;
    public static int attrL = 2130772041;
    public static int attrM = 2130772042;
    public static int attrN = 2130772043;
}
