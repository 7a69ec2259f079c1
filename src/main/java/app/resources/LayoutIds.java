/*
 * Integer ids as public static fields of an abstract class: 302 fixed literals in rows per letter
 * and seven fields that copy R.layout values when the class is initialized. Each literal row
 * spreads across separate numeric runs, so ids cannot be derived from one another and each must be
 * read from its own field. The fields are not final; an assignment anywhere changes the value
 * every later reader sees.
 */
package app.resources;

public abstract class LayoutIds {
    /**
     * Up rows for A through P have six fields, the letter alone and then suffixes 0 to 4; rows Q
     * through Z stop at suffix 3. Values climb run by run: Up plain 2131493591 to 2131493624, Up 0
     * 2131493659 to 2131493686, Up 1 2131493714 to 2131493739, Up 2 2131493767 to 2131493794, Up 3
     * 2131493824 to 2131493850, Up 4 2131493882 to 2131493898.
     */
    public static int layoutUpA = 2131493591;
    public static int layoutUpA0 = 2131493659;
    public static int layoutUpA1 = 2131493714;
    public static int layoutUpA2 = 2131493767;
    public static int layoutUpA3 = 2131493824;
    public static int layoutUpA4 = 2131493882;
    /**
     * layoutUpA 2131493591 and layoutUpB 2131493592 are adjacent, but layoutUpC is 2131493594, so
     * the plain Up run is not gapless.
     */
    public static int layoutUpB = 2131493592;
    public static int layoutUpB0 = 2131493660;
    public static int layoutUpB1 = 2131493715;
    public static int layoutUpB2 = 2131493768;
    public static int layoutUpB3 = 2131493825;
    public static int layoutUpB4 = 2131493883;
    public static int layoutUpC = 2131493594;
    public static int layoutUpC0 = 2131493661;
    public static int layoutUpC1 = 2131493716;
    public static int layoutUpC2 = 2131493769;
    public static int layoutUpC3 = 2131493826;
    public static int layoutUpC4 = 2131493884;
    public static int layoutUpD = 2131493597;
    public static int layoutUpD0 = 2131493662;
    public static int layoutUpD1 = 2131493717;
    public static int layoutUpD2 = 2131493770;
    public static int layoutUpD3 = 2131493827;
    public static int layoutUpD4 = 2131493885;
    /**
     * layoutUpE0 is 2131493664 although layoutUpD0 is 2131493662, one of the skips in the
     * 0-suffixed Up run; another follows at layoutUpP0, 2131493676.
     */
    public static int layoutUpE = 2131493598;
    public static int layoutUpE0 = 2131493664;
    /**
     * The 1-suffixed Up run has no gaps: layoutUpA1 2131493714 through layoutUpZ1 2131493739 step
     * by one per letter.
     */
    public static int layoutUpE1 = 2131493718;
    public static int layoutUpE2 = 2131493771;
    public static int layoutUpE3 = 2131493828;
    public static int layoutUpE4 = 2131493887;
    public static int layoutUpF = 2131493599;
    public static int layoutUpF0 = 2131493665;
    public static int layoutUpF1 = 2131493719;
    public static int layoutUpF2 = 2131493772;
    public static int layoutUpF3 = 2131493829;
    public static int layoutUpF4 = 2131493888;
    public static int layoutUpG = 2131493600;
    public static int layoutUpG0 = 2131493666;
    public static int layoutUpG1 = 2131493720;
    public static int layoutUpG2 = 2131493773;
    public static int layoutUpG3 = 2131493830;
    public static int layoutUpG4 = 2131493889;
    public static int layoutUpH = 2131493601;
    public static int layoutUpH0 = 2131493667;
    public static int layoutUpH1 = 2131493721;
    public static int layoutUpH2 = 2131493774;
    public static int layoutUpH3 = 2131493831;
    public static int layoutUpH4 = 2131493890;
    public static int layoutUpI = 2131493604;
    public static int layoutUpI0 = 2131493668;
    public static int layoutUpI1 = 2131493722;
    public static int layoutUpI2 = 2131493775;
    public static int layoutUpI3 = 2131493832;
    public static int layoutUpI4 = 2131493891;
    public static int layoutUpJ = 2131493606;
    public static int layoutUpJ0 = 2131493669;
    public static int layoutUpJ1 = 2131493723;
    public static int layoutUpJ2 = 2131493776;
    public static int layoutUpJ3 = 2131493833;
    public static int layoutUpJ4 = 2131493892;
    public static int layoutUpK = 2131493607;
    public static int layoutUpK0 = 2131493670;
    public static int layoutUpK1 = 2131493724;
    public static int layoutUpK2 = 2131493777;
    public static int layoutUpK3 = 2131493834;
    public static int layoutUpK4 = 2131493893;
    public static int layoutUpL = 2131493608;
    public static int layoutUpL0 = 2131493671;
    public static int layoutUpL1 = 2131493725;
    public static int layoutUpL2 = 2131493778;
    public static int layoutUpL3 = 2131493835;
    public static int layoutUpL4 = 2131493894;
    public static int layoutUpM = 2131493609;
    public static int layoutUpM0 = 2131493672;
    public static int layoutUpM1 = 2131493726;
    public static int layoutUpM2 = 2131493779;
    public static int layoutUpM3 = 2131493836;
    public static int layoutUpM4 = 2131493895;
    public static int layoutUpN = 2131493610;
    public static int layoutUpN0 = 2131493673;
    public static int layoutUpN1 = 2131493727;
    public static int layoutUpN2 = 2131493780;
    public static int layoutUpN3 = 2131493837;
    public static int layoutUpN4 = 2131493896;
    public static int layoutUpO = 2131493611;
    public static int layoutUpO0 = 2131493674;
    /**
     * layoutUpO2 is 2131493782 after layoutUpN2 2131493780, and layoutUpU2 is 2131493789 after
     * layoutUpT2 2131493787; the 2-suffixed Up run has these two gaps.
     */
    public static int layoutUpO1 = 2131493728;
    public static int layoutUpO2 = 2131493782;
    public static int layoutUpO3 = 2131493838;
    public static int layoutUpO4 = 2131493897;
    public static int layoutUpP = 2131493612;
    public static int layoutUpP0 = 2131493676;
    public static int layoutUpP1 = 2131493729;
    public static int layoutUpP2 = 2131493783;
    public static int layoutUpP3 = 2131493839;
    public static int layoutUpP4 = 2131493898;
    /**
     * From layoutUpQ on, rows have no 4-suffixed field; the last one is layoutUpP4 at 2131493898.
     */
    public static int layoutUpQ = 2131493613;
    public static int layoutUpQ0 = 2131493677;
    public static int layoutUpQ1 = 2131493730;
    public static int layoutUpQ2 = 2131493784;
    public static int layoutUpQ3 = 2131493840;
    public static int layoutUpR = 2131493614;
    public static int layoutUpR0 = 2131493678;
    public static int layoutUpR1 = 2131493731;
    public static int layoutUpR2 = 2131493785;
    public static int layoutUpR3 = 2131493841;
    public static int layoutUpS = 2131493615;
    public static int layoutUpS0 = 2131493679;
    public static int layoutUpS1 = 2131493732;
    public static int layoutUpS2 = 2131493786;
    /**
     * layoutUpS3 is 2131493843, skipping one value after layoutUpR3 2131493841.
     */
    public static int layoutUpS3 = 2131493843;
    public static int layoutUpT = 2131493616;
    public static int layoutUpT0 = 2131493680;
    public static int layoutUpT1 = 2131493733;
    public static int layoutUpT2 = 2131493787;
    public static int layoutUpT3 = 2131493844;
    public static int layoutUpU = 2131493617;
    public static int layoutUpU0 = 2131493681;
    public static int layoutUpU1 = 2131493734;
    public static int layoutUpU2 = 2131493789;
    public static int layoutUpU3 = 2131493845;
    public static int layoutUpV = 2131493618;
    public static int layoutUpV0 = 2131493682;
    public static int layoutUpV1 = 2131493735;
    public static int layoutUpV2 = 2131493790;
    public static int layoutUpV3 = 2131493846;
    public static int layoutUpW = 2131493619;
    public static int layoutUpW0 = 2131493683;
    public static int layoutUpW1 = 2131493736;
    public static int layoutUpW2 = 2131493791;
    public static int layoutUpW3 = 2131493847;
    public static int layoutUpX = 2131493622;
    public static int layoutUpX0 = 2131493684;
    public static int layoutUpX1 = 2131493737;
    public static int layoutUpX2 = 2131493792;
    public static int layoutUpX3 = 2131493848;
    public static int layoutUpY = 2131493623;
    public static int layoutUpY0 = 2131493685;
    public static int layoutUpY1 = 2131493738;
    public static int layoutUpY2 = 2131493793;
    public static int layoutUpY3 = 2131493849;
    /**
     * layoutUpZ (2131493624) is one below layoutA0 (2131493625), and layoutUpZ3 (2131493850) one
     * below layoutLowerA4 (2131493851): each Up run is followed by the next suffix's run of the
     * second set.
     */
    public static int layoutUpZ = 2131493624;
    public static int layoutUpZ0 = 2131493686;
    public static int layoutUpZ1 = 2131493739;
    public static int layoutUpZ2 = 2131493794;
    public static int layoutUpZ3 = 2131493850;
    /**
     * The second set has the six-per-row shape for all 26 letters, named layoutX and layoutX0 and
     * then layoutLowerX1 to layoutLowerX4. Its runs are plain 2131493564 to 2131493590, 0
     * 2131493625 to 2131493654, 1 2131493687 to 2131493713, 2 2131493740 to 2131493766, 3
     * 2131493795 to 2131493823 and 4 2131493851 to 2131493879, each lying below the Up run of the
     * same suffix.
     */
    public static int layoutA = 2131493564;
    public static int layoutA0 = 2131493625;
    public static int layoutLowerA1 = 2131493687;
    public static int layoutLowerA2 = 2131493740;
    public static int layoutLowerA3 = 2131493795;
    public static int layoutLowerA4 = 2131493851;
    public static int layoutB = 2131493565;
    public static int layoutB0 = 2131493626;
    public static int layoutLowerB1 = 2131493688;
    public static int layoutLowerB2 = 2131493741;
    public static int layoutLowerB3 = 2131493796;
    public static int layoutLowerB4 = 2131493852;
    public static int layoutC = 2131493566;
    public static int layoutC0 = 2131493627;
    public static int layoutLowerC1 = 2131493689;
    public static int layoutLowerC2 = 2131493742;
    public static int layoutLowerC3 = 2131493798;
    public static int layoutLowerC4 = 2131493853;
    public static int layoutD = 2131493567;
    public static int layoutD0 = 2131493628;
    public static int layoutLowerD1 = 2131493690;
    public static int layoutLowerD2 = 2131493743;
    public static int layoutLowerD3 = 2131493799;
    public static int layoutLowerD4 = 2131493854;
    public static int layoutE = 2131493568;
    public static int layoutE0 = 2131493629;
    public static int layoutLowerE1 = 2131493691;
    public static int layoutLowerE2 = 2131493744;
    public static int layoutLowerE3 = 2131493801;
    public static int layoutLowerE4 = 2131493855;
    public static int layoutF = 2131493569;
    /**
     * layoutF0 2131493631 follows layoutE0 2131493629, so the 0-suffixed run of this set skips
     * values too, again at layoutQ0 2131493644 and layoutW0 2131493651.
     */
    public static int layoutF0 = 2131493631;
    public static int layoutLowerF1 = 2131493692;
    public static int layoutLowerF2 = 2131493745;
    public static int layoutLowerF3 = 2131493802;
    public static int layoutLowerF4 = 2131493856;
    public static int layoutG = 2131493570;
    public static int layoutG0 = 2131493632;
    public static int layoutLowerG1 = 2131493693;
    public static int layoutLowerG2 = 2131493746;
    public static int layoutLowerG3 = 2131493803;
    public static int layoutLowerG4 = 2131493857;
    public static int layoutH = 2131493571;
    public static int layoutH0 = 2131493633;
    public static int layoutLowerH1 = 2131493694;
    public static int layoutLowerH2 = 2131493747;
    public static int layoutLowerH3 = 2131493804;
    public static int layoutLowerH4 = 2131493858;
    public static int layoutI = 2131493572;
    public static int layoutI0 = 2131493634;
    public static int layoutLowerI1 = 2131493695;
    public static int layoutLowerI2 = 2131493748;
    public static int layoutLowerI3 = 2131493805;
    public static int layoutLowerI4 = 2131493859;
    public static int layoutJ = 2131493573;
    public static int layoutJ0 = 2131493635;
    public static int layoutLowerJ1 = 2131493696;
    public static int layoutLowerJ2 = 2131493749;
    public static int layoutLowerJ3 = 2131493806;
    public static int layoutLowerJ4 = 2131493860;
    public static int layoutK = 2131493574;
    public static int layoutK0 = 2131493636;
    public static int layoutLowerK1 = 2131493697;
    public static int layoutLowerK2 = 2131493750;
    public static int layoutLowerK3 = 2131493807;
    public static int layoutLowerK4 = 2131493861;
    public static int layoutL = 2131493575;
    public static int layoutL0 = 2131493637;
    public static int layoutLowerL1 = 2131493698;
    public static int layoutLowerL2 = 2131493751;
    public static int layoutLowerL3 = 2131493808;
    public static int layoutLowerL4 = 2131493862;
    /**
     * layoutM is 2131493576 and layoutN 2131493578, the only gap in the plain run of this set.
     */
    public static int layoutM = 2131493576;
    public static int layoutM0 = 2131493638;
    public static int layoutLowerM1 = 2131493699;
    public static int layoutLowerM2 = 2131493752;
    public static int layoutLowerM3 = 2131493809;
    public static int layoutLowerM4 = 2131493863;
    public static int layoutN = 2131493578;
    public static int layoutN0 = 2131493639;
    public static int layoutLowerN1 = 2131493700;
    public static int layoutLowerN2 = 2131493753;
    public static int layoutLowerN3 = 2131493810;
    public static int layoutLowerN4 = 2131493864;
    public static int layoutO = 2131493579;
    public static int layoutO0 = 2131493640;
    /**
     * layoutLowerO1 2131493702 and layoutLowerO2 2131493755 each skip one value after their N
     * fields, the only gaps in the 1- and 2-suffixed runs of this set; the 3- and 4-suffixed runs
     * have more, such as layoutLowerC3 2131493798 after 2131493796.
     */
    public static int layoutLowerO1 = 2131493702;
    public static int layoutLowerO2 = 2131493755;
    public static int layoutLowerO3 = 2131493811;
    public static int layoutLowerO4 = 2131493866;
    public static int layoutP = 2131493580;
    public static int layoutP0 = 2131493641;
    public static int layoutLowerP1 = 2131493703;
    public static int layoutLowerP2 = 2131493756;
    public static int layoutLowerP3 = 2131493812;
    public static int layoutLowerP4 = 2131493867;
    public static int layoutQ = 2131493581;
    public static int layoutQ0 = 2131493644;
    public static int layoutLowerQ1 = 2131493704;
    public static int layoutLowerQ2 = 2131493757;
    public static int layoutLowerQ3 = 2131493813;
    public static int layoutLowerQ4 = 2131493868;
    public static int layoutR = 2131493582;
    public static int layoutR0 = 2131493645;
    public static int layoutLowerR1 = 2131493705;
    public static int layoutLowerR2 = 2131493758;
    public static int layoutLowerR3 = 2131493814;
    public static int layoutLowerR4 = 2131493869;
    public static int layoutS = 2131493583;
    public static int layoutS0 = 2131493646;
    public static int layoutLowerS1 = 2131493706;
    public static int layoutLowerS2 = 2131493759;
    public static int layoutLowerS3 = 2131493815;
    public static int layoutLowerS4 = 2131493870;
    public static int layoutT = 2131493584;
    public static int layoutT0 = 2131493647;
    public static int layoutLowerT1 = 2131493707;
    public static int layoutLowerT2 = 2131493760;
    public static int layoutLowerT3 = 2131493817;
    public static int layoutLowerT4 = 2131493872;
    public static int layoutU = 2131493585;
    public static int layoutU0 = 2131493648;
    public static int layoutLowerU1 = 2131493708;
    public static int layoutLowerU2 = 2131493761;
    public static int layoutLowerU3 = 2131493818;
    public static int layoutLowerU4 = 2131493873;
    public static int layoutV = 2131493586;
    public static int layoutV0 = 2131493649;
    public static int layoutLowerV1 = 2131493709;
    public static int layoutLowerV2 = 2131493762;
    public static int layoutLowerV3 = 2131493819;
    public static int layoutLowerV4 = 2131493874;
    public static int layoutW = 2131493587;
    public static int layoutW0 = 2131493651;
    public static int layoutLowerW1 = 2131493710;
    public static int layoutLowerW2 = 2131493763;
    public static int layoutLowerW3 = 2131493820;
    public static int layoutLowerW4 = 2131493876;
    public static int layoutX = 2131493588;
    public static int layoutX0 = 2131493652;
    public static int layoutLowerX1 = 2131493711;
    public static int layoutLowerX2 = 2131493764;
    public static int layoutLowerX3 = 2131493821;
    public static int layoutLowerX4 = 2131493877;
    public static int layoutY = 2131493589;
    public static int layoutY0 = 2131493653;
    public static int layoutLowerY1 = 2131493712;
    public static int layoutLowerY2 = 2131493765;
    public static int layoutLowerY3 = 2131493822;
    public static int layoutLowerY4 = 2131493878;
    /**
     * layoutZ (2131493590) ends the plain run one below layoutUpA (2131493591); layoutLowerZ4
     * (2131493879) ends the set's last run, below layoutUpA4 (2131493882).
     */
    public static int layoutZ = 2131493590;
    public static int layoutZ0 = 2131493654;
    public static int layoutLowerZ1 = 2131493713;
    public static int layoutLowerZ2 = 2131493766;
    public static int layoutLowerZ3 = 2131493823;
    public static int layoutLowerZ4 = 2131493879;

    // meeting library
    public static int questionDetailItemActionAnswerFirst = R.layout.meeting_qa_answer_first;
    /**
     * These seven fields, questionDetailItemActionAnswerFirst through zm_avatar_item, copy
     * R.layout values under names that differ from the R.layout names they read, such as
     * zm_avatar_item reading R.layout.meeting_avatar_item, so tracing a layout means following the
     * R.layout name.
     */
    public static int questionDetailItemActionNewAnswer = R.layout.meeting_qa_new_answer;
    public static int questionDetailItemAnswer = R.layout.meeting_qa_answer;
    /**
     * Each of the five questionDetailItem fields reads a distinct R.layout entry, so none of them
     * is an alias of another.
     */
    public static int questionDetailItemLiveAnswering = R.layout.meeting_qa_live;
    public static int questionDetailItemQuestion = R.layout.meeting_qa_question;
    /**
     * sip_password_input_dialog reads R.layout.meeting_sip_password, which no other field in this
     * class reads.
     */
    public static int sip_password_input_dialog = R.layout.meeting_sip_password;
    public static int zm_avatar_item = R.layout.meeting_avatar_item;
}
