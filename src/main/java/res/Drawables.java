package res;

/** Drawable resource ids, read by name. */
public abstract class Drawables {
}
