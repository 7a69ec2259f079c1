/*
 * Twenty-two integer ids kept as public static fields of an abstract class with no other members;
 * the fields are not final, so an assignment anywhere changes the value every later reader sees.
 */
package app.resources;

public abstract class BoolIds {
    /**
     * The values run without a gap from 2131034116 for boolA to 2131034137 for boolV, one step per
     * letter in declaration order.
     */
    public static int boolA = 2131034116;
    public static int boolB = 2131034117;
    public static int boolC = 2131034118;
    public static int boolD = 2131034119;
    public static int boolE = 2131034120;
    public static int boolF = 2131034121;
    public static int boolG = 2131034122;
    public static int boolH = 2131034123;
    public static int boolI = 2131034124;
    public static int boolJ = 2131034125;
    public static int boolK = 2131034126;
    public static int boolL = 2131034127;
    public static int boolM = 2131034128;
    public static int boolN = 2131034129;
    public static int boolO = 2131034130;
    public static int boolP = 2131034131;
    public static int boolQ = 2131034132;
    public static int boolR = 2131034133;
    public static int boolS = 2131034134;
    public static int boolT = 2131034135;
    public static int boolU = 2131034136;
    public static int boolV = 2131034137;
}
