package res;

/** Keyboard (xml) resource ids, read by name. */
public abstract class KeyboardIds {
    public static int provinceKeyboard = R.xml.provinceKeyboard;
    public static int numberKeyboard = R.xml.numberKeyboard;
}
