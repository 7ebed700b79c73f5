package com.sybevik.jhqd.video.view;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 视频相关接口
 */

public interface IVideoView extends IBaseView{

}
