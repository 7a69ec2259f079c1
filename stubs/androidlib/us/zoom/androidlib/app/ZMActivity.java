/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** Base activity that tracks the activity in front and tells global listeners of new activities. */
public class ZMActivity extends AppCompatActivity {
    public interface ActivityListener extends IListener {
        void onActivityCreated(ZMActivity activity);
        void onMovedToBackground();
        void onUserActivity();
    }

    private static final ListenerList globalListeners = new ListenerList();
    private static final ArrayList<ZMActivity> activities = new ArrayList<>();
    private boolean active;

    public static void addGlobalActivityListener(ActivityListener listener) {
        globalListeners.add(listener);
    }

    /** The most recently resumed activity that is still alive, or null. */
    public static ZMActivity getFrontActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        for (IListener l : globalListeners.getAll()) {
            ((ActivityListener) l).onActivityCreated(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        activities.remove(this);
        activities.add(this);
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        for (IListener l : globalListeners.getAll()) {
            ((ActivityListener) l).onUserActivity();
        }
    }
}
