/*
 * Plays one video from the server. The list row passed in the intent supplies the toolbar title
 * and a relative path, which is joined to the server base address and streamed into a VideoView
 * with standard playback controls.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.res.ResourceIds;
import res.LayoutIds;

import com.fenberix.shibeigaoxin.bean.VideoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;

/**
 * Plays the video of the list row handed in under "bean" (a VideoList.ListBean), from the server's files.
 */
public class VideoPlayActivity extends BaseActivity {
    public VideoView videoView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_video_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoList.ListBean bean = (VideoList.ListBean) getIntent().getSerializableExtra("bean");
        initToolbarTitle(bean.getTitle());
        videoView = findViewById(ResourceIds.video_view);
        videoView.setMediaController(new MediaController(this));
        // The path is appended as it is, with no separator added between it and the base address.
        videoView.setVideoURI(Uri.parse(AppConstants.IMAGE_BASE_URL + bean.getVideopath()));
        // VideoView holds this request and begins playback once the stream has been prepared.
        videoView.start();
    }
}
