/*
 * An Intent that opens PhotoPickerActivity, with setters that store picker options as extras under
 * fixed keys.
 */
package com.sybevik.jhqd.view.activity.photo;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }
    /**
     * 是否显示拍照按钮
     * @param state
     */
    public void setShowCarema(boolean state){
        this.putExtra("show_camera", state);
    }
    /**
     * 最多选择照片数量
     * @param count
     */
    public void setMaxTotal(int count){
        this.putExtra("max_select_count", count);
    }
    /**
     * 选择模式
     * @param selectModel
     */
    public void setSelectModel(SelectModel selectModel){
        // The select mode's toString must be a decimal number, or parseInt throws
        // NumberFormatException.
        this.putExtra("select_count_mode", Integer.parseInt(selectModel.toString()));
    }

    /**
     * 默认选择集
     * @param imagePathis
     */
    public void setSelectedPaths(ArrayList<String> imagePathis) {
        // Paths passed here become the picker's preselected set under "default_result".
        this.putStringArrayListExtra("default_result", imagePathis);
    }
    public void setImageConfig(ImageConfig imageConfig){
        this.putExtra("image_config", imageConfig);
    }
}
