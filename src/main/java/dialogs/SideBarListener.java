package dialogs;

/**
 * Hears the letter picked on a SideBar, and the end of the touch.
 */
public interface SideBarListener {
    void onTouchingLetterChanged(String letter);

    void onTouchingEnd();
}
