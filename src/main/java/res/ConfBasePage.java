package res;

/** Animation resource ids of TextBannerView's flips, read by name. */
public abstract class ConfBasePage {
    public static int defaultInAnimation = R.anim.text_banner_in;
    public static int defaultOutAnimation = R.anim.text_banner_out;
}
