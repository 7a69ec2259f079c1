/*
 * Five integer ids as public static fields, with values from 2131166031 to 2131166046 and gaps
 * between them.
 */
package app.resources;

public abstract class DimenIds {
    public static int dimenA = 2131166031;
    public static int dimenB = 2131166039;
    public static int dimenC = 2131166040;
    public static int dimenD = 2131166044;
    public static int dimenE = 2131166046;
}
