package res;

/** View resource ids, read by name. */
public abstract class KeyboardIds {
    public static int provinceKeyboard = R.id.provinceKeyboard;
    public static int numberKeyboard = R.id.numberKeyboard;
}
