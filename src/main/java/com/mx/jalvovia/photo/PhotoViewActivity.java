/*
 * Acts as a short-lived relay: PhotoTools starts it with a key extra, it launches either the
 * camera writing to a given file or the system image picker, forwards the result to
 * PhotoTools.onActivityResult, and then finishes.
 */
package com.mx.jalvovia.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mx.jalvovia.base.ActivityBase;
import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.global.GlobalCallback;

import java.io.File;

/**
 * 照片显示辅助类
 */
public class PhotoViewActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// The key extra selects the flow: photo also carries the target folder and file name, and
		// pic needs nothing more.
		if(it.getStringExtra("key").equals("photo")) {
			String imgPath = it.getStringExtra("imgPath");
			String imgName = it.getStringExtra("imgName");
			launchPhotoCapturePicture(imgPath, imgName);
		} else if(it.getStringExtra("key").equals("pic")) {
			launchPhotoPicker();
		}
	}

	/**
	 * 利用系统关联从图库中选择图片
	 */
	public void launchPhotoPicker() {
		Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
		startActivityForResult(intent, Constant.CHOOSE_PICTURE_REQUEST);
	}

	/**
	 * 通过intent至系统中选择摄像功能拍摄图片
	 */
	public void launchPhotoCapturePicture(String imgPath, String imgName) {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT with a file Uri makes the camera write the full image to that file rather
		// than return it in the result intent, which is why PhotoTools reads the file by path.
		Uri uriPath = Uri.fromFile(new File(imgPath, imgName));
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriPath);
		startActivityForResult(getImageByCamera, Constant.TAKE_PHOTO_REQUEST);
	}

	/**
	 * 接收回调结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constant.TAKE_PHOTO_REQUEST: { //拍照
			PhotoTools.onActivityResult(requestCode, resultCode, data, this);
			break;
		}
		case Constant.CHOOSE_PICTURE_REQUEST: { //选择
			PhotoTools.onActivityResult(requestCode, resultCode, data, this);
			break;
		}
		}
		// Finishing after every result, including unknown request codes, returns the user to the
		// screen that called PhotoTools.
		finish();
	}

	@Override
	protected GlobalCallback.LoadingListener getLoadingView() {
		return null;
	}
}
