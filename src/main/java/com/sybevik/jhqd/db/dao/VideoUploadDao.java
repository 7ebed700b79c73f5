/*
 * Stores one upload record per sign id and lets callers look it up by sign id, list records by
 * user id, or delete one.
 */
package com.sybevik.jhqd.db.dao;

import android.text.TextUtils;

import com.sybevik.jhqd.bean.video.VideoUploadDbBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

public class VideoUploadDao {

    private BaseDBDao<VideoUploadDbBean> dao ;

    public VideoUploadDao(){
        dao = new BaseDBDao<>(VideoUploadDbBean.class);
    }

    /**
     * This acts only when the video id is non-empty, the sign id is non-zero and a record already
     * exists. It then stores the video id and sets the path to an empty string. Otherwise nothing
     * is written.
     */
    public void insertByVideoId(int signid , String videoid){
        if(!TextUtils.isEmpty(videoid) && signid != 0){
            VideoUploadDbBean videoUploadDbBean = queryById(signid);
            if(videoUploadDbBean != null){
                videoUploadDbBean.setVideoid(videoid);
                videoUploadDbBean.setVideopath("");
                dao.insertOrUpdate(videoUploadDbBean);
            }
        }
    }

    public void insert(VideoUploadDbBean videoUploadDbBean){
        dao.insertOrUpdate(videoUploadDbBean);
    }

    public VideoUploadDbBean queryById(int signid){
        return (VideoUploadDbBean) dao.queryById(signid);
    }

    /**
     * Matches the userid column against the id converted to text.
     */
    public List<VideoUploadDbBean> queryByAll(int userid){
        return dao.queryByName("userid" , ""+userid);
    }

    public void deleteById(int signid){
        dao.deleteDataById(signid);
    }

}
