/*
 * Grid of local photo thumbnails with an add cell, capped at maxPhoto pictures. The photos list
 * holds the paths plus an "add" marker, the same value as ImageItemView.AddTag. The list is turned
 * into ImageItems and pushed to the adapter after every change. Tapping add opens PhotoUtil's
 * picker, and on success addPhoto inserts the path and the grid is rebuilt. Deleting removes the
 * path and restores the marker at the end. Results go to PicUploadCallbackListener.
 */
package com.mx.jalvovia.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mx.jalvovia.common.adapter.MyListViewAdapter;
import com.mx.jalvovia.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多照片上传View ，可设置最多照片数
 */
public class MutiplePicUploadView extends NoScrollGridView {

    private MyListViewAdapter<ImageItem, ImageItemView> mAdapter;
    /**
     * Each ImageItem is also given this same list as its third argument.
     */
    private List<String> photos = new ArrayList<String>();
    private int maxPhoto = 0;
    private Context context;
    final String addImage = "add";
    PicUploadCallbackListener listener;

    public MutiplePicUploadView(Context context) {
        super(context);
        this.context = context;
    }

    public MutiplePicUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Each call appends another add marker, so it is meant to run once before the grid is used.
     */
    public void init(final Activity activity, final int maxPhoto, final PicUploadCallbackListener listener) {
        this.listener = listener;
        this.maxPhoto = maxPhoto;
        mAdapter = new MyListViewAdapter<ImageItem, ImageItemView>(context) {

            @Override
            protected ImageItemView build(Context context) {
                ImageItemView imageItemView = new ImageItemView(context);
                imageItemView.setShowDeleteBtn(true);
                imageItemView.setWebOrLocal(ImageItemView.TYPE_LOCAL);
                imageItemView.setOnAddClickListener(new ImageItemView.OnAddClickListener() {
                    @Override
                    public void onAddClick() {
                        // The size includes the marker. With maxPhoto 3, the list [a, b, add] has
                        // size 3, so the picker still opens, and addPhoto then swaps the marker
                        // for the third photo.
                        if (photos.size() > maxPhoto) {
                            listener.onPicUploadCallback(CallbackType.MAXPIC);
                        } else {
                            PhotoUtil.chooseUploadPic(activity, new PhotoUtil.UploadPicResultListener() {
                                @Override
                                public void onSuccess(String imgPath, String thumbnailPath) {
                                    addPhoto(imgPath);
                                    List<ImageItem> imageItems = new ArrayList<ImageItem>();
                                    for (int i = 0; i < photos.size(); i++) {
                                        // The path is used for both the first and second ImageItem
                                        // arguments; the picker's thumbnail path is not used.
                                        ImageItem imageItem = new ImageItem(photos.get(i), photos.get(i), photos);
                                        imageItems.add(imageItem);
                                    }
                                    mAdapter.updateList(imageItems);
                                    listener.onPicUploadCallback(CallbackType.SUCCESS);
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                    listener.onPicUploadCallback(CallbackType.FAIL);
                                }
                            });
                        }
                    }
                });

                imageItemView.setOnItemClickListener(new ImageItemView.OnItemClickListener() {
                    @Override
                    public void onImgClick(View v, ImageItem mImageItem) {

                    }

                    @Override
                    public void onDeleteBtnClick(View v, ImageItem item) {
                        // Removal is by path, and the marker is appended at the end. For example,
                        // deleting b from [a, b, c] gives [a, c, add].
                        if (photos != null) {
                            photos.remove(item.getThumbnailSrc());
                        }
                        if(!photos.contains(addImage)){
                            photos.add(addImage);
                        }
                        List<ImageItem> imageItems = new ArrayList<ImageItem>();
                        for (int i = 0; i < photos.size(); i++) {
                            ImageItem imageItem = new ImageItem(photos.get(i), photos.get(i), photos);
                            imageItems.add(imageItem);
                        }
                        mAdapter.updateList(imageItems);
                    }
                });

                return imageItemView;
            }
        };

        this.setAdapter(mAdapter);

        photos.add(addImage);

        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        for (String photo : photos) {
            ImageItem imageItem = new ImageItem(photo, photo, photos);
            imageItems.add(imageItem);
        }
        mAdapter.updateList(imageItems);
    }

    /**
     * Nothing happens when maxPhoto is zero or less. Below the limit, the photo goes just before
     * the last entry, so [a, add] becomes [a, b, add]. At the limit the marker is swapped for the
     * photo. Above it, only the marker is removed and the photo is not added.
     */
    public void addPhoto(String photoPath) {
        if (maxPhoto > 0 && photos != null) {
            int num = photos.size();
            if (num > maxPhoto) {
                photos.remove(addImage);
            } else if (num == maxPhoto) {
                if (photos.remove(addImage)) {
                    photos.add(photoPath);
                }
            } else {
                photos.add(num - 1, photoPath);
            }
        }
    }


    public enum CallbackType {
        MAXPIC, SUCCESS, FAIL
    }

    public interface PicUploadCallbackListener {
        public void onPicUploadCallback(CallbackType type);
    }

}
