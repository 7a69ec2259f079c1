/*
 * Holds int constants in public static fields that are not final, so each is read when used and
 * can be reassigned anywhere. All values share the high half 0x7F11; the abstract class has no
 * methods.
 */
package app.res2;

public abstract class StringIds {
    /**
     * Uppercase entries climb from 0x7F1100A1 at A to 0x7F1100C2 at Z with small gaps, e.g. from B
     * at 0x7F1100A2 to C at 0x7F1100A5.
     */
    public static int stringUpperA = 0x7F1100A1;
    public static int stringUpperB = 0x7F1100A2;
    public static int stringUpperC = 0x7F1100A5;
    public static int stringUpperD = 0x7F1100A7;
    public static int stringUpperE = 0x7F1100A8;
    public static int stringUpperF = 0x7F1100A9;
    public static int stringUpperG = 0x7F1100AA;
    public static int stringUpperH = 0x7F1100AB;
    public static int stringUpperI = 0x7F1100AC;
    public static int stringUpperJ = 0x7F1100AD;
    public static int stringUpperK = 0x7F1100AE;
    public static int stringUpperL = 0x7F1100AF;
    public static int stringUpperM = 0x7F1100B0;
    public static int stringUpperN = 0x7F1100B1;
    public static int stringUpperO = 0x7F1100B2;
    public static int stringUpperP = 0x7F1100B3;
    public static int stringUpperQ = 0x7F1100B5;
    public static int stringUpperR = 0x7F1100B7;
    public static int stringUpperS = 0x7F1100BB;
    public static int stringUpperT = 0x7F1100BC;
    public static int stringUpperU = 0x7F1100BD;
    public static int stringUpperV = 0x7F1100BE;
    public static int stringUpperW = 0x7F1100BF;
    public static int stringUpperX = 0x7F1100C0;
    public static int stringUpperY = 0x7F1100C1;
    public static int stringUpperZ = 0x7F1100C2;
    /**
     * The two 0-suffixed entries are declared before the plain lowercase ones and hold values
     * above Z, 0x7F1100D2 and 0x7F1100F1, so declaration order differs from value order.
     */
    public static int stringLowerA0 = 0x7F1100D2;
    public static int stringLowerB0 = 0x7F1100F1;
    /**
     * Lowercase names hold the lowest values in the class, from 0x7F110021 at a to 0x7F1100A0 at
     * z, which ends one below A at 0x7F1100A1.
     */
    public static int stringLowerA = 0x7F110021;
    public static int stringLowerB = 0x7F110033;
    public static int stringLowerC = 0x7F110034;
    public static int stringLowerD = 0x7F110035;
    public static int stringLowerE = 0x7F110036;
    public static int stringLowerF = 0x7F110051;
    public static int stringLowerG = 0x7F110052;
    public static int stringLowerH = 0x7F11005A;
    public static int stringLowerI = 0x7F110065;
    public static int stringLowerJ = 0x7F110077;
    public static int stringLowerK = 0x7F110078;
    public static int stringLowerL = 0x7F110079;
    public static int stringLowerM = 0x7F11007A;
    public static int stringLowerN = 0x7F11007B;
    public static int stringLowerO = 0x7F110085;
    public static int stringLowerP = 0x7F110086;
    public static int stringLowerQ = 0x7F110087;
    public static int stringLowerR = 0x7F11008A;
    public static int stringLowerS = 0x7F11008F;
    public static int stringLowerT = 0x7F110098;
    public static int stringLowerU = 0x7F110099;
    public static int stringLowerV = 0x7F11009A;
    public static int stringLowerW = 0x7F11009B;
    public static int stringLowerX = 0x7F11009C;
    public static int stringLowerY = 0x7F11009D;
    public static int stringLowerZ = 0x7F1100A0;
}
