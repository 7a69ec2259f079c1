/*
 * Maps eight service grid array ids, four grids for each of two tabs, to camelCase field names.
 * Each value is the R.array id under the matching snake_case name.
 */
package res;

/** String-array resource ids, read by name. */
public abstract class ArrayResIds {
    public static int tabOneGridOne = R.array.service_tab_one_grid_one;
    public static int tabOneGridTwo = R.array.service_tab_one_grid_two;
    public static int tabOneGridThree = R.array.service_tab_one_grid_three;
    public static int tabOneGridFour = R.array.service_tab_one_grid_four;
    public static int tabTwoGridOne = R.array.service_tab_two_grid_one;
    public static int tabTwoGridTwo = R.array.service_tab_two_grid_two;
    public static int tabTwoGridThree = R.array.service_tab_two_grid_three;
    public static int tabTwoGridFour = R.array.service_tab_two_grid_four;
}
