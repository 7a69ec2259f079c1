/*
 * Integer ids kept as public static fields of an abstract class, in two kinds: 205 fixed literals
 * and a block of 22 fields that copy R.drawable values when the class is initialized. Nothing here
 * maps one id to another, so each value is reached only through its own field. Because the fields
 * are not final, an assignment anywhere replaces the value for all later readers.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * Across both sets of literals, values climb run by run: plain A to Z 2131231243 to
     * 2131231334, Up A to Z 2131231339 to 2131231563, plain 0 2131231564 to 2131231696, Up 0
     * 2131231908 to 2131232024, Lower 1 2131232025 to 2131232112, Up 1 2131232116 to 2131232290,
     * Lower 2 2131232291 to 2131232409, Up 2 2131232410 to 2131232475.
     */
    public static int drawableUpA = 2131231339;
    public static int drawableUpA0 = 2131231908;
    public static int drawableUpA1 = 2131232116;
    public static int drawableUpA2 = 2131232410;
    /**
     * Within one suffix the Up values rise with the letter, for example drawableUpA 2131231339 and
     * drawableUpB 2131231365, but the step varies, so neighbours cannot be computed from one
     * another.
     */
    public static int drawableUpB = 2131231365;
    public static int drawableUpB0 = 2131231909;
    public static int drawableUpB1 = 2131232124;
    public static int drawableUpB2 = 2131232411;
    public static int drawableUpC = 2131231378;
    public static int drawableUpC0 = 2131231910;
    public static int drawableUpC1 = 2131232125;
    public static int drawableUpC2 = 2131232412;
    public static int drawableUpD = 2131231379;
    public static int drawableUpD0 = 2131231920;
    public static int drawableUpD1 = 2131232126;
    public static int drawableUpD2 = 2131232413;
    public static int drawableUpE = 2131231390;
    public static int drawableUpE0 = 2131231921;
    public static int drawableUpE1 = 2131232135;
    public static int drawableUpE2 = 2131232418;
    public static int drawableUpF = 2131231402;
    public static int drawableUpF0 = 2131231922;
    public static int drawableUpF1 = 2131232139;
    public static int drawableUpF2 = 2131232421;
    public static int drawableUpG = 2131231403;
    public static int drawableUpG0 = 2131231923;
    public static int drawableUpG1 = 2131232176;
    public static int drawableUpG2 = 2131232425;
    public static int drawableUpH = 2131231405;
    public static int drawableUpH0 = 2131231924;
    public static int drawableUpH1 = 2131232179;
    public static int drawableUpH2 = 2131232426;
    public static int drawableUpI = 2131231410;
    public static int drawableUpI0 = 2131231925;
    public static int drawableUpI1 = 2131232209;
    public static int drawableUpI2 = 2131232449;
    public static int drawableUpJ = 2131231413;
    public static int drawableUpJ0 = 2131231935;
    public static int drawableUpJ1 = 2131232227;
    public static int drawableUpJ2 = 2131232451;
    public static int drawableUpK = 2131231416;
    public static int drawableUpK0 = 2131231962;
    public static int drawableUpK1 = 2131232230;
    public static int drawableUpK2 = 2131232454;
    public static int drawableUpL = 2131231419;
    public static int drawableUpL0 = 2131231963;
    public static int drawableUpL1 = 2131232234;
    public static int drawableUpL2 = 2131232456;
    /**
     * drawableUpL 2131231419 to drawableUpM 2131231472 is one of the larger jumps in the
     * unsuffixed Up run, again showing the steps are uneven.
     */
    public static int drawableUpM = 2131231472;
    public static int drawableUpM0 = 2131231967;
    public static int drawableUpM1 = 2131232246;
    public static int drawableUpM2 = 2131232457;
    public static int drawableUpN = 2131231475;
    public static int drawableUpN0 = 2131231974;
    public static int drawableUpN1 = 2131232247;
    public static int drawableUpN2 = 2131232459;
    public static int drawableUpO = 2131231478;
    public static int drawableUpO0 = 2131231977;
    public static int drawableUpO1 = 2131232249;
    public static int drawableUpO2 = 2131232460;
    public static int drawableUpP = 2131231481;
    public static int drawableUpP0 = 2131231981;
    public static int drawableUpP1 = 2131232255;
    public static int drawableUpP2 = 2131232462;
    public static int drawableUpQ = 2131231507;
    public static int drawableUpQ0 = 2131231982;
    public static int drawableUpQ1 = 2131232260;
    public static int drawableUpQ2 = 2131232464;
    public static int drawableUpR = 2131231510;
    public static int drawableUpR0 = 2131231997;
    public static int drawableUpR1 = 2131232261;
    public static int drawableUpR2 = 2131232465;
    public static int drawableUpS = 2131231537;
    public static int drawableUpS0 = 2131232002;
    public static int drawableUpS1 = 2131232263;
    public static int drawableUpS2 = 2131232466;
    public static int drawableUpT = 2131231539;
    public static int drawableUpT0 = 2131232004;
    public static int drawableUpT1 = 2131232264;
    public static int drawableUpT2 = 2131232467;
    public static int drawableUpU = 2131231552;
    public static int drawableUpU0 = 2131232005;
    public static int drawableUpU1 = 2131232267;
    public static int drawableUpU2 = 2131232469;
    public static int drawableUpV = 2131231553;
    public static int drawableUpV0 = 2131232006;
    public static int drawableUpV1 = 2131232286;
    public static int drawableUpV2 = 2131232473;
    public static int drawableUpW = 2131231554;
    public static int drawableUpW0 = 2131232009;
    public static int drawableUpW1 = 2131232287;
    public static int drawableUpW2 = 2131232475;
    /**
     * From X on the Up rows have three fields, so the 2-suffixed Up fields end at drawableUpW2
     * (2131232475) and no drawableUpX2, drawableUpY2 or drawableUpZ2 exists.
     */
    public static int drawableUpX = 2131231555;
    public static int drawableUpX0 = 2131232012;
    public static int drawableUpX1 = 2131232288;
    public static int drawableUpY = 2131231556;
    public static int drawableUpY0 = 2131232015;
    public static int drawableUpY1 = 2131232289;
    /**
     * drawableUpZ (2131231563) is one below drawableA0 (2131231564), so the plain Up run ends
     * right where the plain 0-suffixed run begins.
     */
    public static int drawableUpZ = 2131231563;
    public static int drawableUpZ0 = 2131232024;
    public static int drawableUpZ1 = 2131232290;
    /**
     * The second set uses drawableX and drawableX0 but drawableLowerX1 and drawableLowerX2 for
     * suffixes 1 and 2, with all four present for every letter; each row spans four numeric runs,
     * such as 2131231243, 2131231564, 2131232025 and 2131232291 for A.
     */
    public static int drawableA = 2131231243;
    public static int drawableA0 = 2131231564;
    public static int drawableLowerA1 = 2131232025;
    public static int drawableLowerA2 = 2131232291;
    public static int drawableB = 2131231244;
    public static int drawableB0 = 2131231565;
    public static int drawableLowerB1 = 2131232028;
    public static int drawableLowerB2 = 2131232292;
    public static int drawableC = 2131231245;
    public static int drawableC0 = 2131231566;
    public static int drawableLowerC1 = 2131232030;
    public static int drawableLowerC2 = 2131232293;
    public static int drawableD = 2131231246;
    public static int drawableD0 = 2131231567;
    public static int drawableLowerD1 = 2131232031;
    public static int drawableLowerD2 = 2131232294;
    public static int drawableE = 2131231247;
    public static int drawableE0 = 2131231569;
    public static int drawableLowerE1 = 2131232032;
    public static int drawableLowerE2 = 2131232295;
    public static int drawableF = 2131231248;
    public static int drawableF0 = 2131231570;
    public static int drawableLowerF1 = 2131232034;
    public static int drawableLowerF2 = 2131232296;
    public static int drawableG = 2131231249;
    public static int drawableG0 = 2131231571;
    public static int drawableLowerG1 = 2131232037;
    public static int drawableLowerG2 = 2131232303;
    public static int drawableH = 2131231250;
    public static int drawableH0 = 2131231574;
    public static int drawableLowerH1 = 2131232038;
    public static int drawableLowerH2 = 2131232307;
    /**
     * drawableA through drawableI are consecutive, 2131231243 to 2131231251; drawableJ then jumps
     * to 2131231266.
     */
    public static int drawableI = 2131231251;
    public static int drawableI0 = 2131231577;
    public static int drawableLowerI1 = 2131232041;
    public static int drawableLowerI2 = 2131232308;
    public static int drawableJ = 2131231266;
    public static int drawableJ0 = 2131231593;
    public static int drawableLowerJ1 = 2131232042;
    public static int drawableLowerJ2 = 2131232309;
    public static int drawableK = 2131231267;
    public static int drawableK0 = 2131231594;
    public static int drawableLowerK1 = 2131232045;
    public static int drawableLowerK2 = 2131232310;
    public static int drawableL = 2131231268;
    public static int drawableL0 = 2131231595;
    public static int drawableLowerL1 = 2131232051;
    public static int drawableLowerL2 = 2131232311;
    public static int drawableM = 2131231269;
    public static int drawableM0 = 2131231607;
    public static int drawableLowerM1 = 2131232064;
    public static int drawableLowerM2 = 2131232312;
    public static int drawableN = 2131231271;
    public static int drawableN0 = 2131231609;
    public static int drawableLowerN1 = 2131232065;
    public static int drawableLowerN2 = 2131232321;
    public static int drawableO = 2131231272;
    public static int drawableO0 = 2131231615;
    public static int drawableLowerO1 = 2131232066;
    public static int drawableLowerO2 = 2131232330;
    public static int drawableP = 2131231284;
    public static int drawableP0 = 2131231617;
    public static int drawableLowerP1 = 2131232067;
    public static int drawableLowerP2 = 2131232333;
    public static int drawableQ = 2131231285;
    public static int drawableQ0 = 2131231628;
    public static int drawableLowerQ1 = 2131232074;
    public static int drawableLowerQ2 = 2131232334;
    public static int drawableR = 2131231290;
    public static int drawableR0 = 2131231629;
    public static int drawableLowerR1 = 2131232080;
    public static int drawableLowerR2 = 2131232361;
    public static int drawableS = 2131231291;
    public static int drawableS0 = 2131231630;
    public static int drawableLowerS1 = 2131232081;
    public static int drawableLowerS2 = 2131232362;
    public static int drawableT = 2131231303;
    public static int drawableT0 = 2131231641;
    public static int drawableLowerT1 = 2131232083;
    public static int drawableLowerT2 = 2131232363;
    public static int drawableU = 2131231304;
    public static int drawableU0 = 2131231642;
    public static int drawableLowerU1 = 2131232090;
    public static int drawableLowerU2 = 2131232364;
    public static int drawableV = 2131231308;
    public static int drawableV0 = 2131231652;
    public static int drawableLowerV1 = 2131232094;
    public static int drawableLowerV2 = 2131232390;
    public static int drawableW = 2131231309;
    public static int drawableW0 = 2131231693;
    public static int drawableLowerW1 = 2131232097;
    public static int drawableLowerW2 = 2131232391;
    public static int drawableX = 2131231332;
    public static int drawableX0 = 2131231694;
    public static int drawableLowerX1 = 2131232102;
    public static int drawableLowerX2 = 2131232398;
    public static int drawableY = 2131231333;
    public static int drawableY0 = 2131231695;
    public static int drawableLowerY1 = 2131232105;
    public static int drawableLowerY2 = 2131232402;
    /**
     * drawableZ (2131231334) sits five below drawableUpA (2131231339), the start of the plain Up
     * run.
     */
    public static int drawableZ = 2131231334;
    public static int drawableZ0 = 2131231696;
    /**
     * drawableLowerZ1 (2131232112) precedes drawableUpA1 (2131232116), and drawableLowerZ2
     * (2131232409) precedes drawableUpA2 (2131232410), matching the run order of the two sets.
     */
    public static int drawableLowerZ1 = 2131232112;
    public static int drawableLowerZ2 = 2131232409;

    // meeting library
    public static int coHostAvatar = R.drawable.meeting_avatar_cohost;
    /**
     * The 22 fields from coHostAvatar on take R.drawable values, and several share one:
     * defaultAvatar and zm_buddy_holder120 both read R.drawable.zm_buddy_holder120, so changing
     * that resource changes both.
     */
    public static int defaultAvatar = R.drawable.zm_buddy_holder120;
    public static int hostAvatar = R.drawable.meeting_avatar_host;
    /**
     * mutedIconOtherType and zm_conf_mute_orange read the same R.drawable field, as do
     * mutedIconType0 and zm_conf_mute below; each pair holds equal values unless one of them is
     * reassigned.
     */
    public static int mutedIconOtherType = R.drawable.zm_conf_mute_orange;
    public static int mutedIconType0 = R.drawable.zm_conf_mute;
    /**
     * The page dot and page indicator pairs are aliases: pageDotNormal and pageIndicatorNormal
     * both read zm_orientation_dot, while pageDotSelected and pageIndicatorSelected both read
     * zm_orientation_normal.
     */
    public static int pageDotNormal = R.drawable.zm_orientation_dot;
    public static int pageDotSelected = R.drawable.zm_orientation_normal;
    public static int pageIndicatorNormal = R.drawable.zm_orientation_dot;
    public static int pageIndicatorSelected = R.drawable.zm_orientation_normal;
    /**
     * The three quality icons read three distinct R.drawable fields, one default and one each for
     * level 0 and level 1.
     */
    public static int qualityIconDefault = R.drawable.meeting_quality_default;
    public static int qualityIconLevel0 = R.drawable.meeting_quality_level0;
    public static int qualityIconLevel1 = R.drawable.meeting_quality_level1;
    /**
     * shareIcon and shareIconConfApp read the same R.drawable.meeting_share_icon, so both names
     * yield one drawable id.
     */
    public static int shareIcon = R.drawable.meeting_share_icon;
    public static int shareIconConfApp = R.drawable.meeting_share_icon;
    public static int stamp = R.drawable.meeting_stamp;
    /**
     * The zm_ fields from here down use the R.drawable field name as their own; zm_conf_talking,
     * zm_conf_talking_orange, zm_conf_unmute and zm_conf_unmute_orange have no other alias in this
     * class.
     */
    public static int zm_buddy_holder120 = R.drawable.zm_buddy_holder120;
    public static int zm_conf_mute = R.drawable.zm_conf_mute;
    public static int zm_conf_mute_orange = R.drawable.zm_conf_mute_orange;
    public static int zm_conf_talking = R.drawable.zm_conf_talking;
    public static int zm_conf_talking_orange = R.drawable.zm_conf_talking_orange;
    public static int zm_conf_unmute = R.drawable.zm_conf_unmute;
    public static int zm_conf_unmute_orange = R.drawable.zm_conf_unmute_orange;
}
