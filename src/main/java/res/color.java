package res;

/** Colour resource ids, read by name. */
public abstract class color {
    public static int main_color = R.color.main_color;
}
