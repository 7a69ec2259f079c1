package app.resources;

/**
 * stringA through stringE are consecutive from 0x7F1204B1. stringF at 0x7F120515, stringG and
 * stringH are spaced apart.
 */
public abstract class StringIds {
    public static int stringA = 2131887281;
    public static int stringB = 2131887282;
    public static int stringC = 2131887283;
    public static int stringD = 2131887284;
    public static int stringE = 2131887285;
    public static int stringF = 2131887381;
    public static int stringG = 2131887387;
    public static int stringH = 2131887401;
}
