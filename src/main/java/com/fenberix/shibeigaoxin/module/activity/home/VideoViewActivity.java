/*
 * Plays a bundled raw video chosen by the intent's "name" extra, with an empty title and the back
 * button hidden. The name is resolved by reflection to an int field of ConfPageController, and
 * that int is turned into an android.resource URI that the VideoView starts playing at once.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import app.res.ColorIds;
import res.ConfPageController;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.lang.reflect.Field;

public class VideoViewActivity extends BaseActivity {
    public VideoView videoView;
    public String resName;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarDrawable(ColorIds.title_bar_video);
        initToolbarTitle("");

        hideBackButton();

        resName = getIntent().getStringExtra("name");
        videoView = (VideoView) findViewById(ResourceIds.video_view);

        // the raw resource id is looked up by its field name
        int videoId = 0;
        try {
            // If the field is missing or cannot be read, the exception is printed and videoId
            // stays 0. Playback is then still set up with that id.
            Field field = ConfPageController.class.getDeclaredField(resName);
            videoId = field.getInt(this);
            Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // The URI is the package name followed by the numeric resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
        videoView.start();
    }

}
