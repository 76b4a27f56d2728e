/*
 * Shows a two-item dialog, taking a photo or choosing from the phone's album, and starts the
 * matching PhotoTools action. PhotoTools results are passed unchanged to the caller's
 * UploadPicResultListener. Nothing happens when ToolUtils.isEffective rejects the activity.
 */
package com.mx.jalvovia.utils;

import android.app.Activity;

import com.mx.jalvovia.photo.PhotoTools;

import java.util.ArrayList;

/**
 * 拍照工具类
 */
public class PhotoUtil {

    /**
     * 选择拍照或者本地照片
     * @param activity
     * @param listener
     */
    public static void chooseUploadPic(final Activity activity, final UploadPicResultListener listener) {
        if (!ToolUtils.isEffective(activity)) {
            return;
        }
        // The order of this list sets the click positions: 0 captures a picture and 1 opens the
        // picker.
        ArrayList<String> choiceList = new ArrayList<>();
        choiceList.add("拍照");
        choiceList.add("从手机相册选择");
        PhotoTools.PhotoToolsListener photoToolsListener = new PhotoTools.PhotoToolsListener() {
            @Override
            public void onSuccess(String imgPath, String thumbnailPath) {
                listener.onSuccess(imgPath, thumbnailPath);
            }

            @Override
            public void onFailed(int statusCode) {
                listener.onFailed(statusCode);

            }
        };
        // A new PhotoTools is created on each call, before the dialog, and the click handler uses
        // it.
        final PhotoTools tools = new PhotoTools(photoToolsListener);

        ViewUtil.showAlertDialog(activity, null, choiceList, new ViewUtil.AlertdialogListChooseListener() {

            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        tools.launchPhotoCapturePicture(activity);
                        break;
                    case 1:
                        tools.launchPhotoPicker(activity);
                        break;
                    default:
                        break;
                }
            }

            // Cancelling calls nothing on the listener, so the caller gets neither success nor
            // failure.
            @Override
            public void onCancelClick() {

            }

        });
    }

    /**
     * 选择图片回调
     */
    public interface UploadPicResultListener {
        public void onSuccess(String imgPath, String thumbnailPath);

        public void onFailed(int statusCode);
    }
}
