/*
 * Holds int constants in public static fields that are not final, so each is read at run time and
 * may be reassigned. All values share the high half 0x7F09; the abstract class has no methods and
 * cannot be instantiated.
 */
package app.res2;

public abstract class ViewIds {
    /**
     * Uppercase entries rise from 0x7F09059F at A to 0x7F090620 at Z; A comes right after
     * lowercase z at 0x7F09059E.
     */
    public static int viewUpperA = 0x7F09059F;
    public static int viewUpperB = 0x7F0905A0;
    public static int viewUpperC = 0x7F0905CF;
    public static int viewUpperD = 0x7F0905D1;
    public static int viewUpperE = 0x7F0905D2;
    public static int viewUpperF = 0x7F0905D3;
    public static int viewUpperG = 0x7F0905D4;
    public static int viewUpperH = 0x7F0905F3;
    public static int viewUpperI = 0x7F0905F4;
    public static int viewUpperJ = 0x7F0905F5;
    public static int viewUpperK = 0x7F0905F6;
    public static int viewUpperL = 0x7F0905F7;
    public static int viewUpperM = 0x7F0905F8;
    public static int viewUpperN = 0x7F0905FB;
    public static int viewUpperO = 0x7F0905FD;
    public static int viewUpperP = 0x7F0905FE;
    public static int viewUpperQ = 0x7F090602;
    public static int viewUpperR = 0x7F090604;
    public static int viewUpperS = 0x7F090605;
    public static int viewUpperT = 0x7F090606;
    public static int viewUpperU = 0x7F090607;
    public static int viewUpperV = 0x7F090608;
    public static int viewUpperW = 0x7F09061D;
    public static int viewUpperX = 0x7F09061E;
    public static int viewUpperY = 0x7F09061F;
    public static int viewUpperZ = 0x7F090620;
    /**
     * Lowercase a to q each have a 0-suffixed twin. The twins start at 0x7F090621, right after Z,
     * and rise to 0x7F090BB7 at q0, so a twin sits far from its plain name.
     */
    public static int viewLowerA = 0x7F0901FC;
    public static int viewLowerA0 = 0x7F090621;
    public static int viewLowerB = 0x7F09022B;
    public static int viewLowerB0 = 0x7F090622;
    public static int viewLowerC = 0x7F09026A;
    public static int viewLowerC0 = 0x7F0908CC;
    public static int viewLowerD = 0x7F09029C;
    public static int viewLowerD0 = 0x7F090900;
    public static int viewLowerE = 0x7F0902B1;
    public static int viewLowerE0 = 0x7F090954;
    public static int viewLowerF = 0x7F0902F4;
    public static int viewLowerF0 = 0x7F090955;
    public static int viewLowerG = 0x7F0902F6;
    public static int viewLowerG0 = 0x7F0909D5;
    public static int viewLowerH = 0x7F0902F7;
    public static int viewLowerH0 = 0x7F0909D6;
    public static int viewLowerI = 0x7F0903E8;
    public static int viewLowerI0 = 0x7F0909DA;
    public static int viewLowerJ = 0x7F090422;
    public static int viewLowerJ0 = 0x7F0909DB;
    public static int viewLowerK = 0x7F0904D0;
    public static int viewLowerK0 = 0x7F0909DC;
    /**
     * From l to z the plain lowercase values are almost consecutive, 0x7F09058F to 0x7F09059E,
     * with only 0x7F09059C skipped between x and y.
     */
    public static int viewLowerL = 0x7F09058F;
    public static int viewLowerL0 = 0x7F0909DD;
    public static int viewLowerM = 0x7F090590;
    public static int viewLowerM0 = 0x7F0909DE;
    public static int viewLowerN = 0x7F090591;
    public static int viewLowerN0 = 0x7F0909DF;
    public static int viewLowerO = 0x7F090592;
    public static int viewLowerO0 = 0x7F090A41;
    public static int viewLowerP = 0x7F090593;
    public static int viewLowerP0 = 0x7F090B7A;
    public static int viewLowerQ = 0x7F090594;
    public static int viewLowerQ0 = 0x7F090BB7;
    /**
     * r to z have no 0-suffixed twin.
     */
    public static int viewLowerR = 0x7F090595;
    public static int viewLowerS = 0x7F090596;
    public static int viewLowerT = 0x7F090597;
    public static int viewLowerU = 0x7F090598;
    public static int viewLowerV = 0x7F090599;
    public static int viewLowerW = 0x7F09059A;
    public static int viewLowerX = 0x7F09059B;
    public static int viewLowerY = 0x7F09059D;
    public static int viewLowerZ = 0x7F09059E;
}
