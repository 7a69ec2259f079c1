/*
 * show() lays the mask over the activity's decor view, wires the close clicks, then adds a UI-less
 * listener fragment under FRAGMENT_TAG. The lifecycle calls that fragment forwards arrive here,
 * and onDestroyView takes the mask down with the page. remove() acts only while the mask is
 * attached and tells the builder's listener after detaching, just as show() tells it after
 * attaching.
 */
package guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fenberix.shibeigaoxin.bieGuide.GuideBuilder;
import com.fenberix.shibeigaoxin.bieGuide.GuideLayout;
import com.fenberix.shibeigaoxin.bieGuide.ListenerFragment;
import com.fenberix.shibeigaoxin.bieGuide.V4ListenerFragment;

/**
 * One guide page built by GuideBuilder: show() lays a GuideLayout mask with the builder's highlights over the
 * activity, with the builder's tip layout on it (padded by the offsets: left, top, right, bottom); a click on the
 * layout's anchor view, or on the mask when cancelable, removes it. The page goes away with its activity.
 */
public class ConfBasePage implements ConfContainer {

    public static final String FRAGMENT_TAG = "listener_fragment";

    public GuideBuilder builder;
    public GuideLayout guideLayout;
    public ViewGroup parent;

    public ConfBasePage(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.getActivity();
        parent = (ViewGroup) activity.getWindow().getDecorView();
        guideLayout = new GuideLayout(activity);
        guideLayout.setHighLights(builder.getHighLights());
        if (builder.getLayoutId() != 0) {
            // With attachToRoot true, inflate returns guideLayout itself, so the anchor lookup
            // below searches the whole mask.
            View tip = LayoutInflater.from(activity).inflate(builder.getLayoutId(), guideLayout, true);
            int[] offsets = builder.getOffsets();
            // The offsets are applied only when exactly four values are given; otherwise the mask
            // keeps its default padding.
            if (offsets != null && offsets.length == 4) {
                guideLayout.setPadding(offsets[0], offsets[1], offsets[2], offsets[3]);
            }
            // An anchor id of 0, or an id not found in the layout, leaves no anchor to close the
            // page.
            View anchor = builder.getAnchorId() != 0 ? tip.findViewById(builder.getAnchorId()) : null;
            if (anchor != null) {
                anchor.setOnClickListener(v -> remove());
            }
        }
        if (builder.isCancelable()) {
            guideLayout.setOnClickListener(v -> remove());
        }
        // Added to the decor view so the mask covers the whole window, including any action bar.
        parent.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A FragmentActivity gets the support-library fragment, any other activity the platform
        // one. commitAllowingStateLoss lets show() run even after the activity has saved its
        // state.
        if (activity instanceof FragmentActivity) {
            V4ListenerFragment fragment = new V4ListenerFragment();
            fragment.listener = this;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            ListenerFragment fragment = new ListenerFragment();
            fragment.setListener(this);
            activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        if (builder.getListener() != null) {
            builder.getListener().onShowed(this);
        }
    }

    public boolean isShowing() {
        // Showing means the mask exists and is still attached to a parent.
        return guideLayout != null && guideLayout.getParent() != null;
    }

    public void remove() {
        // This guard makes repeated calls, such as a click followed by onDestroyView, detach and
        // notify only once.
        if (!isShowing()) {
            return;
        }
        parent.removeView(guideLayout);
        if (builder.getListener() != null) {
            builder.getListener().onRemoved(this);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
        // The page's view is going away, so the mask is detached with it.
        remove();
    }

    @Override
    public void onDestroy() {
    }
}
