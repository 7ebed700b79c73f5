package com.sybevik.jhqd.video.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sybevik.jhqd.video.view.elseview.VideoPictureJoinLoadingDialog;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片合成视频：把选中的图片（"pic_list"）合成一段视频，完成后进入视频剪切
 */
public class PictureJoinActivity extends Activity implements VideoPictureJoinLoadingDialog.OnLoadVideoListener {

    private static final int PICTURE_FPS = 20;
    private static final int PICTURE_MAX_SIZE = 720;

    private TXVideoEditer mTXVideoEditer;
    private VideoPictureJoinLoadingDialog videoPictureJoinLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);

        ArrayList<String> picList = getIntent().getStringArrayListExtra("pic_list");
        List<Bitmap> bitmapList = new ArrayList<>();
        if (picList != null) {
            for (String path : picList) {
                Bitmap bitmap = decodeBitmap(path);
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                }
            }
        }
        if (bitmapList.size() == 0) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mTXVideoEditer = new TXVideoEditer(this);
        if (mTXVideoEditer.setPictureList(bitmapList, PICTURE_FPS) != 0) {
            Toast.makeText(this, "图片合成失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoPictureJoinLoadingDialog = new VideoPictureJoinLoadingDialog(this, this);
        videoPictureJoinLoadingDialog.showDialog(mTXVideoEditer);
    }

    /**
     * 按最长边不超过 PICTURE_MAX_SIZE 缩小读取
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > PICTURE_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onSuccess(String filePath) {
        videoPictureJoinLoadingDialog.dismiss();
        Intent intent = new Intent(this, VideoCutterActivity.class);
        intent.putExtra("key_video_editer_path", filePath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String errorStr) {
        videoPictureJoinLoadingDialog.dismiss();
        Toast.makeText(this, "图片合成失败：" + errorStr, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTXVideoEditer != null) {
            mTXVideoEditer.release();
        }
    }
}
