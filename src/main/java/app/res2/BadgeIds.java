/*
 * Thirteen reassignable int constants, badge1 to badge13, share the high half 0x7F08 and rise with
 * the number, but not by one each time.
 */
package app.res2;

public abstract class BadgeIds {
    public static int badge1 = 0x7F0800CB;
    public static int badge2 = 0x7F0800F7;
    public static int badge3 = 0x7F08010B;
    public static int badge4 = 0x7F080153;
    public static int badge5 = 0x7F080155;
    public static int badge6 = 0x7F08015F;
    public static int badge7 = 0x7F080160;
    public static int badge8 = 0x7F080161;
    public static int badge9 = 0x7F08016A;
    public static int badge10 = 0x7F08016B;
    public static int badge11 = 0x7F08016D;
    public static int badge12 = 0x7F080173;
    public static int badge13 = 0x7F080184;
}
