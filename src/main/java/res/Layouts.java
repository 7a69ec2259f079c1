package res;

/** Layout resource ids, read by name. */
public abstract class Layouts {
}
