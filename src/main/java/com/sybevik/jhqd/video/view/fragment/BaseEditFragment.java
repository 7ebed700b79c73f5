/*
 * Base fragment with empty start, resume and pause playback hooks that subclasses can override.
 */
package com.sybevik.jhqd.video.view.fragment;

import android.support.v4.app.Fragment;

public class BaseEditFragment extends Fragment {

    public void notifyStartPlay(){

    }
    public void notifyResumePlay(){

    }
    public void notifyPausePlay(){

    }
}
