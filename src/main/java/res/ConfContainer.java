package res;

/** String-array resource ids, read by name (the service names of the home grid and the more-services screen). */
public abstract class ConfContainer {
    public static int firstTabNamesW = R.array.firstTabNamesW;
    public static int firstTabNamesX = R.array.firstTabNamesX;
    public static int firstTabNamesY = R.array.firstTabNamesY;
    public static int firstTabNamesZ = R.array.firstTabNamesZ;
    public static int secondTabNamesW = R.array.secondTabNamesW;
    public static int secondTabNamesX = R.array.secondTabNamesX;
    public static int secondTabNamesY = R.array.secondTabNamesY;
    public static int secondTabNamesZ = R.array.secondTabNamesZ;
    public static int module_names = R.array.module_names;
}
