/*
 * Holds int constants in public static fields that are not final, so each value is read at run
 * time and any code may reassign it. Being abstract, the class cannot be instantiated. The
 * letter-named entries all share the high half 0x7F04, and the last two entries copy values from
 * R.attr.
 */
package app.res2;

import app.resources.R;

public abstract class AttrIds {
    /**
     * Uppercase entries rise with the letter but skip values, e.g. C is 0x7F040309 right after B
     * at 0x7F040302, so an id cannot be derived by adding one to its neighbour.
     */
    public static int attrUpperA = 0x7F040301;
    public static int attrUpperB = 0x7F040302;
    public static int attrUpperC = 0x7F040309;
    public static int attrUpperD = 0x7F040317;
    public static int attrUpperE = 0x7F040318;
    public static int attrUpperF = 0x7F040319;
    public static int attrUpperG = 0x7F040342;
    public static int attrUpperH = 0x7F040345;
    public static int attrUpperI = 0x7F040346;
    public static int attrUpperJ = 0x7F040348;
    public static int attrUpperK = 0x7F04034A;
    public static int attrUpperL = 0x7F04034B;
    public static int attrUpperM = 0x7F04034C;
    public static int attrUpperN = 0x7F040350;
    public static int attrUpperO = 0x7F040351;
    public static int attrUpperP = 0x7F040352;
    public static int attrUpperQ = 0x7F040354;
    public static int attrUpperR = 0x7F040357;
    public static int attrUpperS = 0x7F040373;
    public static int attrUpperT = 0x7F0403B5;
    public static int attrUpperU = 0x7F040409;
    public static int attrUpperV = 0x7F040462;
    public static int attrUpperW = 0x7F040463;
    public static int attrUpperX = 0x7F040464;
    public static int attrUpperY = 0x7F040465;
    public static int attrUpperZ = 0x7F040466;
    /**
     * Each lowercase name up to k pairs with a 0-suffixed twin. The plain name sits low in the
     * range (here 0x7F04003E), while the twin sits just above the uppercase block (0x7F040467
     * follows Z at 0x7F040466), so value order does not follow declaration order.
     */
    public static int attrLowerA = 0x7F04003E;
    public static int attrLowerA0 = 0x7F040467;
    public static int attrLowerB = 0x7F040058;
    public static int attrLowerB0 = 0x7F040468;
    public static int attrLowerC = 0x7F04007F;
    public static int attrLowerC0 = 0x7F040469;
    public static int attrLowerD = 0x7F040081;
    public static int attrLowerD0 = 0x7F04049C;
    public static int attrLowerE = 0x7F0400B7;
    public static int attrLowerE0 = 0x7F0404AA;
    public static int attrLowerF = 0x7F0400D5;
    public static int attrLowerF0 = 0x7F0404BC;
    public static int attrLowerG = 0x7F0400FC;
    public static int attrLowerG0 = 0x7F0404C9;
    public static int attrLowerH = 0x7F0400FD;
    public static int attrLowerH0 = 0x7F0404DA;
    public static int attrLowerI = 0x7F0400FF;
    public static int attrLowerI0 = 0x7F0404EA;
    public static int attrLowerJ = 0x7F040101;
    public static int attrLowerJ0 = 0x7F04051A;
    public static int attrLowerK = 0x7F04010F;
    public static int attrLowerK0 = 0x7F04051E;
    /**
     * From l onward the lowercase entries have no 0-suffixed twin.
     */
    public static int attrLowerL = 0x7F040111;
    public static int attrLowerM = 0x7F040118;
    public static int attrLowerN = 0x7F04011F;
    public static int attrLowerO = 0x7F040125;
    public static int attrLowerP = 0x7F040127;
    public static int attrLowerQ = 0x7F0401A2;
    public static int attrLowerR = 0x7F0401A5;
    public static int attrLowerS = 0x7F0401A6;
    public static int attrLowerT = 0x7F0401A7;
    public static int attrLowerU = 0x7F0401A9;
    public static int attrLowerV = 0x7F040257;
    public static int attrLowerW = 0x7F040258;
    public static int attrLowerX = 0x7F0402F3;
    public static int attrLowerY = 0x7F0402F4;
    public static int attrLowerZ = 0x7F0402F7;

    // meeting library
    public static int theme = R.attr.theme;
    /**
     * Both fields here are copied from R.attr once, when AttrIds is initialized; if those R fields
     * are changed later, these copies keep the old value.
     */
    public static int themeOverlay = R.attr.materialThemeOverlay;
}
