/*
 * Hosts VideoListFragment with an "id" argument of "1" and waits for its list to fill. It taps the
 * first row's container, then builds VideoPlayActivity from the recorded Intent to check that the
 * title and video URI reach the player. The expected URI joins the "park.base.url" system
 * property, or a local default, with the upload path, so the test follows whichever server base
 * the run is pointed at.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.module.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @Test
    public void videoListOpensThePlayer() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        // The argument is set before the fragment is added, so it is already present when the
        // fragment creates its view.
        args.putString("id", "1");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(ResourceIds.recyclerView);
        // Polls at most 100 times at 100 ms, about ten seconds, idling the main looper each time
        // so results posted from other threads are delivered; if nothing arrives, getChildAt(0)
        // below fails.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("园区宣传片", ((TextView) list.getChildAt(0).findViewById(ResourceIds.title)).getText().toString());
        list.getChildAt(0).findViewById(ResourceIds.itemContainer).performClick();

        Intent play = shadowOf(host).getNextStartedActivity();
        // Launching the player from that same Intent checks what it reads out of the extras, not
        // just which class was named.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("园区宣传片", player.titleView.getText().toString());
        assertEquals(System.getProperty("park.base.url", "http://127.0.0.1:18080/") + "upload/a.mp4",
                shadowOf(player.videoView).getVideoURIString());
    }
}
