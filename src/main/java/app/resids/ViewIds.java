package app.resids;

/**
 * Every field is a compile-time constant, so callers inline these values and must be recompiled
 * after any change.
 */
public final class ViewIds {
	/**
	 * Upper-case names come in three series: plain, "0" and "1". Within each series the value
	 * rises with the letter.
	 */
	public static final int viewIdUpperA = 2131362276;
	public static final int viewIdUpperA0 = 2131362808;
	public static final int viewIdUpperA1 = 2131363219;
	public static final int viewIdUpperB = 2131362296;
	public static final int viewIdUpperB0 = 2131362809;
	public static final int viewIdUpperB1 = 2131363220;
	public static final int viewIdUpperC = 2131362343;
	public static final int viewIdUpperC0 = 2131362839;
	public static final int viewIdUpperC1 = 2131363221;
	public static final int viewIdUpperD = 2131362344;
	public static final int viewIdUpperD0 = 2131362879;
	public static final int viewIdUpperD1 = 2131363222;
	public static final int viewIdUpperE = 2131362346;
	public static final int viewIdUpperE0 = 2131362893;
	public static final int viewIdUpperE1 = 2131363223;
	public static final int viewIdUpperF = 2131362347;
	public static final int viewIdUpperF0 = 2131362894;
	public static final int viewIdUpperF1 = 2131363226;
	public static final int viewIdUpperG = 2131362348;
	public static final int viewIdUpperG0 = 2131362895;
	public static final int viewIdUpperG1 = 2131363227;
	public static final int viewIdUpperH = 2131362359;
	public static final int viewIdUpperH0 = 2131362898;
	public static final int viewIdUpperH1 = 2131363230;
	public static final int viewIdUpperI = 2131362378;
	public static final int viewIdUpperI0 = 2131362899;
	public static final int viewIdUpperI1 = 2131363282;
	public static final int viewIdUpperJ = 2131362480;
	public static final int viewIdUpperJ0 = 2131362900;
	public static final int viewIdUpperJ1 = 2131363290;
	public static final int viewIdUpperK = 2131362481;
	public static final int viewIdUpperK0 = 2131362907;
	public static final int viewIdUpperK1 = 2131363293;
	public static final int viewIdUpperL = 2131362482;
	public static final int viewIdUpperL0 = 2131362908;
	public static final int viewIdUpperL1 = 2131363329;
	public static final int viewIdUpperM = 2131362483;
	public static final int viewIdUpperM0 = 2131362912;
	public static final int viewIdUpperM1 = 2131363330;
	public static final int viewIdUpperN = 2131362484;
	public static final int viewIdUpperN0 = 2131362914;
	public static final int viewIdUpperN1 = 2131363331;
	public static final int viewIdUpperO = 2131362485;
	public static final int viewIdUpperO0 = 2131362915;
	public static final int viewIdUpperO1 = 2131363332;
	public static final int viewIdUpperP = 2131362496;
	public static final int viewIdUpperP0 = 2131362919;
	public static final int viewIdUpperP1 = 2131363333;
	public static final int viewIdUpperQ = 2131362503;
	public static final int viewIdUpperQ0 = 2131362923;
	public static final int viewIdUpperQ1 = 2131363334;
	public static final int viewIdUpperR = 2131362529;
	public static final int viewIdUpperR0 = 2131362926;
	public static final int viewIdUpperR1 = 2131363335;
	public static final int viewIdUpperS = 2131362566;
	public static final int viewIdUpperS0 = 2131362931;
	public static final int viewIdUpperS1 = 2131363336;
	public static final int viewIdUpperT = 2131362585;
	public static final int viewIdUpperT0 = 2131362932;
	public static final int viewIdUpperT1 = 2131363361;
	public static final int viewIdUpperU = 2131362599;
	public static final int viewIdUpperU0 = 2131362933;
	public static final int viewIdUpperU1 = 2131363362;
	public static final int viewIdUpperV = 2131362605;
	public static final int viewIdUpperV0 = 2131362934;
	public static final int viewIdUpperV1 = 2131363373;
	public static final int viewIdUpperW = 2131362611;
	public static final int viewIdUpperW0 = 2131362935;
	public static final int viewIdUpperW1 = 2131363374;
	public static final int viewIdUpperX = 2131362613;
	public static final int viewIdUpperX0 = 2131362943;
	public static final int viewIdUpperX1 = 2131363375;
	public static final int viewIdUpperY = 2131362617;
	public static final int viewIdUpperY0 = 2131362956;
	public static final int viewIdUpperY1 = 2131363420;
	public static final int viewIdUpperZ = 2131362630;
	public static final int viewIdUpperZ0 = 2131362957;
	public static final int viewIdUpperZ1 = 2131363432;
	/**
	 * Lower-case names follow the same scheme. Their plain series sits below the upper-case plain
	 * series, and likewise for "0" and "1".
	 */
	public static final int viewIdLowerA = 2131361882;
	public static final int viewIdLowerA0 = 2131362667;
	public static final int viewIdLowerA1 = 2131362975;
	/**
	 * Only lower-case A to G have a "2" variant, and those values are the highest in this class.
	 */
	public static final int viewIdLowerA2 = 2131363441;
	public static final int viewIdLowerB = 2131361894;
	public static final int viewIdLowerB0 = 2131362677;
	public static final int viewIdLowerB1 = 2131362976;
	public static final int viewIdLowerB2 = 2131363451;
	public static final int viewIdLowerC = 2131361895;
	public static final int viewIdLowerC0 = 2131362678;
	public static final int viewIdLowerC1 = 2131362991;
	public static final int viewIdLowerC2 = 2131363475;
	public static final int viewIdLowerD = 2131361897;
	public static final int viewIdLowerD0 = 2131362693;
	public static final int viewIdLowerD1 = 2131362994;
	public static final int viewIdLowerD2 = 2131363496;
	public static final int viewIdLowerE = 2131361899;
	public static final int viewIdLowerE0 = 2131362711;
	public static final int viewIdLowerE1 = 2131362995;
	public static final int viewIdLowerE2 = 2131363509;
	public static final int viewIdLowerF = 2131361900;
	public static final int viewIdLowerF0 = 2131362714;
	public static final int viewIdLowerF1 = 2131363023;
	public static final int viewIdLowerF2 = 2131363514;
	public static final int viewIdLowerG = 2131361903;
	public static final int viewIdLowerG0 = 2131362718;
	public static final int viewIdLowerG1 = 2131363062;
	public static final int viewIdLowerG2 = 2131363517;
	/**
	 * From H onward the lower-case names stop at the "1" variant.
	 */
	public static final int viewIdLowerH = 2131361967;
	public static final int viewIdLowerH0 = 2131362727;
	public static final int viewIdLowerH1 = 2131363064;
	public static final int viewIdLowerI = 2131361995;
	public static final int viewIdLowerI0 = 2131362728;
	public static final int viewIdLowerI1 = 2131363107;
	public static final int viewIdLowerJ = 2131362005;
	public static final int viewIdLowerJ0 = 2131362729;
	public static final int viewIdLowerJ1 = 2131363111;
	public static final int viewIdLowerK = 2131362039;
	public static final int viewIdLowerK0 = 2131362737;
	public static final int viewIdLowerK1 = 2131363117;
	public static final int viewIdLowerL = 2131362044;
	public static final int viewIdLowerL0 = 2131362748;
	public static final int viewIdLowerL1 = 2131363151;
	public static final int viewIdLowerM = 2131362045;
	public static final int viewIdLowerM0 = 2131362749;
	public static final int viewIdLowerM1 = 2131363156;
	public static final int viewIdLowerN = 2131362048;
	public static final int viewIdLowerN0 = 2131362755;
	public static final int viewIdLowerN1 = 2131363157;
	public static final int viewIdLowerO = 2131362049;
	public static final int viewIdLowerO0 = 2131362757;
	public static final int viewIdLowerO1 = 2131363161;
	public static final int viewIdLowerP = 2131362050;
	public static final int viewIdLowerP0 = 2131362759;
	public static final int viewIdLowerP1 = 2131363172;
	public static final int viewIdLowerQ = 2131362072;
	public static final int viewIdLowerQ0 = 2131362760;
	public static final int viewIdLowerQ1 = 2131363175;
	public static final int viewIdLowerR = 2131362097;
	public static final int viewIdLowerR0 = 2131362762;
	public static final int viewIdLowerR1 = 2131363177;
	public static final int viewIdLowerS = 2131362198;
	public static final int viewIdLowerS0 = 2131362769;
	public static final int viewIdLowerS1 = 2131363184;
	public static final int viewIdLowerT = 2131362226;
	public static final int viewIdLowerT0 = 2131362780;
	public static final int viewIdLowerT1 = 2131363185;
	public static final int viewIdLowerU = 2131362229;
	public static final int viewIdLowerU0 = 2131362781;
	public static final int viewIdLowerU1 = 2131363186;
	public static final int viewIdLowerV = 2131362241;
	public static final int viewIdLowerV0 = 2131362782;
	public static final int viewIdLowerV1 = 2131363189;
	public static final int viewIdLowerW = 2131362243;
	public static final int viewIdLowerW0 = 2131362788;
	public static final int viewIdLowerW1 = 2131363194;
	public static final int viewIdLowerX = 2131362252;
	public static final int viewIdLowerX0 = 2131362799;
	public static final int viewIdLowerX1 = 2131363197;
	public static final int viewIdLowerY = 2131362253;
	public static final int viewIdLowerY0 = 2131362800;
	public static final int viewIdLowerY1 = 2131363215;
	public static final int viewIdLowerZ = 2131362254;
	public static final int viewIdLowerZ0 = 2131362807;
	public static final int viewIdLowerZ1 = 2131363216;
}
