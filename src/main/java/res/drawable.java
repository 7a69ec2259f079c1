package res;

/** Drawable resource ids, read by name. */
public abstract class drawable {
    public static int white = R.drawable.white;
}
