/*
 * Holds int constants in public static non-final fields, so callers read the current value at run
 * time and may overwrite it. All entries share the high half 0x7F07; the class is abstract and has
 * no methods.
 */
package app.res2;

public abstract class DimenIds {
    /**
     * Upper A and B each have a 0-suffixed twin: A is 0x7F0701F2 and A0 is 0x7F070317, so a twin
     * lies well above its base name rather than next to it.
     */
    public static int dimenUpperA = 0x7F0701F2;
    public static int dimenUpperA0 = 0x7F070317;
    public static int dimenUpperB = 0x7F0701F3;
    public static int dimenUpperB0 = 0x7F07031C;
    /**
     * From C on, uppercase entries have no twin and rise with the letter, from 0x7F0701F9 at C to
     * 0x7F070261 at Z.
     */
    public static int dimenUpperC = 0x7F0701F9;
    public static int dimenUpperD = 0x7F070206;
    public static int dimenUpperE = 0x7F070207;
    public static int dimenUpperF = 0x7F070208;
    public static int dimenUpperG = 0x7F070209;
    public static int dimenUpperH = 0x7F07020A;
    public static int dimenUpperI = 0x7F07020B;
    public static int dimenUpperJ = 0x7F07023D;
    public static int dimenUpperK = 0x7F07023E;
    public static int dimenUpperL = 0x7F07023F;
    public static int dimenUpperM = 0x7F070245;
    public static int dimenUpperN = 0x7F07024D;
    public static int dimenUpperO = 0x7F07024E;
    public static int dimenUpperP = 0x7F07024F;
    public static int dimenUpperQ = 0x7F070250;
    public static int dimenUpperR = 0x7F070251;
    public static int dimenUpperS = 0x7F070252;
    public static int dimenUpperT = 0x7F070253;
    public static int dimenUpperU = 0x7F070254;
    public static int dimenUpperV = 0x7F070255;
    public static int dimenUpperW = 0x7F070256;
    public static int dimenUpperX = 0x7F07025A;
    public static int dimenUpperY = 0x7F07025B;
    public static int dimenUpperZ = 0x7F070261;
    /**
     * Every lowercase letter has a 0-suffixed twin. The plain names run from 0x7F07006E at a to
     * 0x7F0701D5 at z, below the uppercase block, and the twins run from 0x7F070262 at a0, right
     * after Z, to 0x7F070316 at z0.
     */
    public static int dimenLowerA = 0x7F07006E;
    public static int dimenLowerA0 = 0x7F070262;
    public static int dimenLowerB = 0x7F070078;
    public static int dimenLowerB0 = 0x7F070264;
    public static int dimenLowerC = 0x7F07007D;
    public static int dimenLowerC0 = 0x7F07026A;
    public static int dimenLowerD = 0x7F070081;
    public static int dimenLowerD0 = 0x7F07028A;
    public static int dimenLowerE = 0x7F070082;
    public static int dimenLowerE0 = 0x7F07028B;
    public static int dimenLowerF = 0x7F070087;
    public static int dimenLowerF0 = 0x7F07028D;
    public static int dimenLowerG = 0x7F070096;
    public static int dimenLowerG0 = 0x7F070291;
    public static int dimenLowerH = 0x7F070097;
    public static int dimenLowerH0 = 0x7F070292;
    public static int dimenLowerI = 0x7F07009A;
    public static int dimenLowerI0 = 0x7F070293;
    public static int dimenLowerJ = 0x7F07009C;
    public static int dimenLowerJ0 = 0x7F07029E;
    public static int dimenLowerK = 0x7F07009D;
    public static int dimenLowerK0 = 0x7F07029F;
    public static int dimenLowerL = 0x7F0700C2;
    public static int dimenLowerL0 = 0x7F0702A0;
    public static int dimenLowerM = 0x7F0700C3;
    public static int dimenLowerM0 = 0x7F0702A1;
    public static int dimenLowerN = 0x7F0700C6;
    public static int dimenLowerN0 = 0x7F0702A2;
    public static int dimenLowerO = 0x7F0700C7;
    public static int dimenLowerO0 = 0x7F0702A3;
    public static int dimenLowerP = 0x7F0700C8;
    public static int dimenLowerP0 = 0x7F0702B9;
    public static int dimenLowerQ = 0x7F0700CB;
    public static int dimenLowerQ0 = 0x7F0702BB;
    public static int dimenLowerR = 0x7F0700CF;
    public static int dimenLowerR0 = 0x7F0702D8;
    public static int dimenLowerS = 0x7F0700D1;
    public static int dimenLowerS0 = 0x7F0702DA;
    public static int dimenLowerT = 0x7F0700E0;
    public static int dimenLowerT0 = 0x7F0702E5;
    public static int dimenLowerU = 0x7F070103;
    public static int dimenLowerU0 = 0x7F0702FA;
    public static int dimenLowerV = 0x7F070105;
    public static int dimenLowerV0 = 0x7F070307;
    public static int dimenLowerW = 0x7F070107;
    public static int dimenLowerW0 = 0x7F07030D;
    public static int dimenLowerX = 0x7F070108;
    public static int dimenLowerX0 = 0x7F070314;
    public static int dimenLowerY = 0x7F070163;
    public static int dimenLowerY0 = 0x7F070315;
    public static int dimenLowerZ = 0x7F0701D5;
    /**
     * z0 at 0x7F070316 ends one below A0 at 0x7F070317, so the twins of both cases are adjacent by
     * value while declared far apart.
     */
    public static int dimenLowerZ0 = 0x7F070316;
}
