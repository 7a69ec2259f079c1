/*
 * Holds int constants in reassignable public static fields that all share the high half 0x7F12;
 * the abstract class has no methods.
 */
package app.res2;

public abstract class StyleIds {
    /**
     * Uppercase runs only from A to O, rising from 0x7F12043C to 0x7F12048C, and every uppercase
     * value is above every lowercase value.
     */
    public static int styleUpperA = 0x7F12043C;
    public static int styleUpperB = 0x7F12043D;
    public static int styleUpperC = 0x7F12043E;
    public static int styleUpperD = 0x7F120440;
    public static int styleUpperE = 0x7F120443;
    public static int styleUpperF = 0x7F120444;
    public static int styleUpperG = 0x7F120445;
    public static int styleUpperH = 0x7F12045D;
    public static int styleUpperI = 0x7F120468;
    public static int styleUpperJ = 0x7F120469;
    public static int styleUpperK = 0x7F12046A;
    public static int styleUpperL = 0x7F12047E;
    public static int styleUpperM = 0x7F120480;
    public static int styleUpperN = 0x7F120488;
    public static int styleUpperO = 0x7F12048C;
    /**
     * Lowercase values mostly rise with the letter, starting from 0x7F120182 at a.
     */
    public static int styleLowerA = 0x7F120182;
    public static int styleLowerB = 0x7F1201B3;
    public static int styleLowerC = 0x7F1201F3;
    public static int styleLowerD = 0x7F120219;
    public static int styleLowerE = 0x7F120246;
    public static int styleLowerF = 0x7F120318;
    public static int styleLowerG = 0x7F120359;
    public static int styleLowerH = 0x7F12035B;
    public static int styleLowerI = 0x7F12035C;
    public static int styleLowerJ = 0x7F12035D;
    public static int styleLowerK = 0x7F12035E;
    public static int styleLowerL = 0x7F120361;
    public static int styleLowerM = 0x7F120362;
    public static int styleLowerN = 0x7F120363;
    public static int styleLowerO = 0x7F120374;
    public static int styleLowerP = 0x7F1203A4;
    public static int styleLowerQ = 0x7F1203EC;
    public static int styleLowerR = 0x7F1203EE;
    public static int styleLowerS = 0x7F1203F1;
    public static int styleLowerT = 0x7F12041B;
    public static int styleLowerU = 0x7F12041C;
    public static int styleLowerV = 0x7F120424;
    public static int styleLowerW = 0x7F120430;
    public static int styleLowerX = 0x7F120436;
    /**
     * y is 0x7F120432, below x at 0x7F120436 and z at 0x7F120437, so letter order and value order
     * part here; sorting by one does not give the other.
     */
    public static int styleLowerY = 0x7F120432;
    public static int styleLowerZ = 0x7F120437;
}
