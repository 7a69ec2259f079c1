/*
 * Integer ids grouped as public static fields of an abstract class: a first block of fixed
 * literals and a second block that copies its values from R.color fields. The literal fields keep
 * the number written here, while the R-backed ones take whatever R.color holds when this class is
 * initialized. None of the fields is final, so code that assigns to one changes what every later
 * reader sees.
 */
package app.resources;

public abstract class ColorIds {
    /**
     * colorUpA (2131100589) is one more than colorZ (2131100588), so numerically the colorUp run
     * follows the plain color run even though it is declared first.
     */
    public static int colorUpA = 2131100589;
    public static int colorUpB = 2131100590;
    public static int colorUpC = 2131100591;
    public static int colorUpD = 2131100592;
    public static int colorUpE = 2131100593;
    /**
     * The colorUp run has gaps, for example colorUpE 2131100593 then colorUpF 2131100598, so these
     * ids cannot be reached by counting from colorUpA.
     */
    public static int colorUpF = 2131100598;
    public static int colorUpG = 2131100601;
    public static int colorUpH = 2131100605;
    public static int colorUpI = 2131100606;
    public static int colorUpJ = 2131100611;
    public static int colorUpK = 2131100614;
    public static int colorUpL = 2131100618;
    public static int colorUpM = 2131100619;
    public static int colorUpN = 2131100621;
    public static int colorUpO = 2131100622;
    public static int colorUpP = 2131100638;
    public static int colorUpQ = 2131100639;
    public static int colorUpR = 2131100642;
    public static int colorUpS = 2131100643;
    public static int colorUpT = 2131100644;
    public static int colorUpU = 2131100653;
    public static int colorUpV = 2131100654;
    public static int colorUpW = 2131100655;
    public static int colorUpX = 2131100656;
    public static int colorUpY = 2131100660;
    public static int colorUpZ = 2131100661;
    /**
     * The plain and LowerX0 fields are declared in alternating pairs, but their values come from
     * two separate runs: colorA to colorZ lie between 2131100543 and 2131100588, colorLowerA0 to
     * colorLowerP0 between 2131100663 and 2131100709.
     */
    public static int colorA = 2131100543;
    public static int colorLowerA0 = 2131100663;
    public static int colorB = 2131100544;
    public static int colorLowerB0 = 2131100664;
    public static int colorC = 2131100545;
    public static int colorLowerC0 = 2131100672;
    public static int colorD = 2131100546;
    public static int colorLowerD0 = 2131100673;
    public static int colorE = 2131100547;
    public static int colorLowerE0 = 2131100674;
    public static int colorF = 2131100548;
    public static int colorLowerF0 = 2131100687;
    public static int colorG = 2131100549;
    public static int colorLowerG0 = 2131100688;
    public static int colorH = 2131100550;
    public static int colorLowerH0 = 2131100701;
    public static int colorI = 2131100551;
    public static int colorLowerI0 = 2131100702;
    public static int colorJ = 2131100552;
    public static int colorLowerJ0 = 2131100703;
    public static int colorK = 2131100553;
    public static int colorLowerK0 = 2131100704;
    public static int colorL = 2131100554;
    public static int colorLowerL0 = 2131100705;
    public static int colorM = 2131100555;
    public static int colorLowerM0 = 2131100706;
    public static int colorN = 2131100556;
    public static int colorLowerN0 = 2131100707;
    /**
     * colorN 2131100556 jumps to colorO 2131100564; colorA through colorN before it are
     * consecutive.
     */
    public static int colorO = 2131100564;
    public static int colorLowerO0 = 2131100708;
    public static int colorP = 2131100572;
    /**
     * colorLowerP0 is the last of the LowerX0 fields; from colorQ on, only the plain letter fields
     * continue.
     */
    public static int colorLowerP0 = 2131100709;
    public static int colorQ = 2131100573;
    public static int colorR = 2131100577;
    public static int colorS = 2131100578;
    public static int colorT = 2131100582;
    public static int colorU = 2131100583;
    public static int colorV = 2131100584;
    public static int colorW = 2131100585;
    public static int colorX = 2131100586;
    public static int colorY = 2131100587;
    public static int colorZ = 2131100588;

    // meeting library
    public static int avatar_bg_1 = R.color.avatar_bg_1;
    /**
     * The eighteen fields of this block, avatar_bg_1 through zm_lower_e0, hold R.color values
     * rather than literals, each under the same name as the R.color field it reads, so they follow
     * whatever R.color defines instead of a number fixed in this file.
     */
    public static int avatar_bg_2 = R.color.avatar_bg_2;
    public static int avatar_bg_3 = R.color.avatar_bg_3;
    public static int avatar_bg_4 = R.color.avatar_bg_4;
    public static int avatar_bg_5 = R.color.avatar_bg_5;
    public static int avatar_bg_6 = R.color.avatar_bg_6;
    public static int avatar_bg_7 = R.color.avatar_bg_7;
    public static int avatar_bg_8 = R.color.avatar_bg_8;
    public static int avatar_bg_9 = R.color.avatar_bg_9;
    public static int avatar_bg_10 = R.color.avatar_bg_10;
    public static int avatar_bg_11 = R.color.avatar_bg_11;
    public static int avatar_bg_12 = R.color.avatar_bg_12;
    public static int edgeColorDefault = R.color.edgeColorDefault;
    public static int edgeColorStyle1 = R.color.edgeColorStyle1;
    public static int edgeColorStyle2 = R.color.edgeColorStyle2;
    public static int watermarkColor = R.color.watermarkColor;
    public static int zm_lower_d0 = R.color.zm_lower_d0;
    public static int zm_lower_e0 = R.color.zm_lower_e0;
}
