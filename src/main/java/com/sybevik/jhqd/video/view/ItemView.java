/*
 * Holds no state; it only nests two callbacks, one deleting by list position, one adding a
 * VideoFileInfoBean.
 */
package com.sybevik.jhqd.video.view;

import com.sybevik.jhqd.bean.video.VideoFileInfoBean;

public class ItemView {
    public interface OnDeleteListener{
        void onDelete(int position);
    }
    public interface OnAddListener{
        void onAdd(VideoFileInfoBean resultBean);
    }

}
