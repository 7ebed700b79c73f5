package com.sybevik.jhqd.video;

/**
 * 视频播放状态
 */
public class PlayState {
	
	/**没有播放的状态**/
	public static final int STATE_NONE = 0;
	
	/**播放状态**/
	public static final int STATE_PLAY = 1;
	
	/**继续播放状态**/
	public static final int STATE_RESUME = 2;
	
	/**暂停播放**/
	public static final int STATE_PAUSE = 3;
	
	/**停止播放**/
	public static final int STATE_STOP = 4;
	
	/**取消操作**/
	public static final int STATE_CANCEL = 5;
	
	/**预览视频**/
	public static final int STATE_PREVIEW_AT_TIME = 6;
	
	/**剪切视频**/
	public static final int STATE_CUT = 7;

	/**开始生成**/
	public static final int STATE_GENERATE = 8;
	
	/**时光效果**/
	public static final int STATE_TIME_EFFECT = 9;

}
