/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

public interface IListener {
}
