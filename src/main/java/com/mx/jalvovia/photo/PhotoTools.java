/*
 * Captures a photo through the camera or picks one from the gallery, then shrinks it, rotates it
 * and saves it as a JPEG with a square thumbnail. It reports both file paths, or an error code, to
 * a listener. A launch method first runs checkDir, which creates an img folder under the app's
 * external files directory and fixes imgPath, and then starts PhotoViewActivity, whose result
 * comes back to the static onActivityResult. That method decodes with sampling, then
 * scaleImgAndSave and generateThumbnail write files named by ImageNameGenerator from the shared
 * counter imgNum. All state is static, so every instance shares the path, counter, sizes and
 * listener.
 */
package com.mx.jalvovia.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.utils.MyPermissionManager;
import com.mx.jalvovia_lib.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoTools {

    //使用图片文件存储路径
    private static String imgPath = "";
    //使用图片序列
    private static int imgNum = 1;
    //使用图片名称生成器
    private static ImageNameGenerator imgGen = new ImageNameGenerator();
    //图像回调接口
    private static PhotoToolsListener mListener = null;

    public PhotoTools() {

    }

    //构造中设置回调接口
    public PhotoTools(PhotoToolsListener listener) {
        // Stores the listener in a static field, so the newest instance's listener replaces any
        // earlier one for all callers.
        mListener = listener;
    }

    //错误码类型
    //存储空间未挂载
    public static final int ERR_DIR = 1;
    //启动进程失败或用户取消
    public static final int ERR_INTENT = 2;
    //生成图片失败
    public static final int ERR_BITMAP = 3;

    //图片最大尺寸
    private static int mImageSize = 800;
    //缩略图最大尺寸
    private static int mThumbnailSize = 128;

    /**
     * 清除图片存储目录文件
     *
     * @param context
     */
    public static void clearDir(Activity context) {
        // Builds the same img folder path that checkDir creates, so files can be cleared even
        // before a launch has set imgPath.
        String strPath = new String(context.getExternalFilesDir(null) + "/img");
        if(!strPath.isEmpty()) {
            File imgDir = new File(strPath);
            if(imgDir.isDirectory()) {
                for (File file : imgDir.listFiles()) {
                    file.delete();
                }
            }
            // Resetting the counter restarts names at image1.jpg, matching the now emptied folder.
            imgGen.reset();
        }
    }

    /**
     * 清除图片存储目录文件
     */
    public static void clearDir() {
        // An empty imgPath means no launch has run checkDir yet, so nothing is cleared and the
        // counter is left as is.
        if(!imgPath.isEmpty()) {
            File imgDir = new File(imgPath);
            if(imgDir.isDirectory()) {
                for (File file : imgDir.listFiles()) {
                    file.delete();
                }
            }
            imgGen.reset();
        }
    }

    /**
     * 响应拍照或选择图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
        // An empty imgPath means checkDir never ran, so there is no known target file; a cancelled
        // picker or camera also lands here with ERR_INTENT.
        if(resultCode != Activity.RESULT_OK || imgPath.isEmpty()) {
            if(mListener != null) {
                mListener.onFailed(ERR_INTENT);
            }
            return;
        }
        switch (requestCode) {
            case Constant.TAKE_PHOTO_REQUEST: { //拍照
                //计算图片缩放比例
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only reads the size of the file the camera wrote at imgPath plus
                // the current image name, so the returned bitmap is null and is replaced below.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath + imgGen.imgName(), options);
                // tmpValue ends as the longer side of the stored image.
                int tmpValue;
                if (options.outHeight < options.outWidth) {
                    tmpValue = options.outWidth;
                } else {
                    tmpValue = options.outHeight;
                }
                //计算图片旋转角度
                int rotate = getBitmapOrientation(imgPath + imgGen.imgName());
                options.inJustDecodeBounds = false;
                // Sampling applies only when the longer side is at least twice mImageSize: for
                // example, 3264 / 800 = 4 gives inSampleSize 4, while 1500 / 800 = 1 decodes at
                // full size and leaves exact scaling to scaleImgAndSave.
                if ((tmpValue / mImageSize) >= 2) {
                    options.inSampleSize = tmpValue / mImageSize;
                }
                //获得拍摄回来的图片
                bitmap = BitmapFactory.decodeFile(imgPath + imgGen.imgName(), options);
                if (bitmap != null) {
                    // After the full decode, outWidth and outHeight hold the decoded size, so
                    // scaling works on the sampled bitmap's dimensions.
                    bitmap = scaleImgAndSave(options.outWidth, options.outHeight, rotate, bitmap);
                    // A null from scaleImgAndSave is reported as ERR_BITMAP inside
                    // generateThumbnail; the counter advances only after full success, so a failed
                    // attempt reuses the same names.
                    if (generateThumbnail(bitmap) == true) {
                        bitmap.recycle();
                        if(mListener != null) {
                            mListener.onSuccess(imgPath + imgGen.imgName()
                                    , imgPath + imgGen.thumbnailName());
                        }
                        // Advancing after the callback keeps the reported paths pointing at this
                        // image and gives the next capture fresh file names.
                        imgGen.moveNext();
                    }
                } else {
                    if(mListener != null) {
                        mListener.onFailed(ERR_INTENT);
                    }
                }
                break;
            }
            case Constant.CHOOSE_PICTURE_REQUEST: { //选择
                ContentResolver resolver = context.getContentResolver();
                //照片原始地址
                Uri originalUri = data.getData();
                // Asks the content provider for the orientation column; rotation is taken only
                // when exactly one row comes back, otherwise it stays 0.
                Cursor cursor = context.getContentResolver().query(originalUri,
                        new String[] {"orientation"}, null, null, null);
                int rotate = 0;
                if (cursor != null && 1 == cursor.getCount()) {
                    cursor.moveToFirst();
                    rotate = cursor.getInt(0);
                }
                // The cursor is closed whether or not a row was read.
                if (cursor != null) {
                    cursor.close();
                }
                Bitmap bitmap = null;
                //通过Uri，读取Bitmap
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    AssetFileDescriptor assetFileDescriptor =
                            resolver.openAssetFileDescriptor(originalUri, "r");
                    // Same two-pass decode as the camera branch, but both passes read the one file
                    // descriptor opened from the chosen Uri.
                    BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
                    int tmpValue;
                    if (options.outHeight < options.outWidth) {
                        tmpValue = options.outWidth;
                    } else {
                        tmpValue = options.outHeight;
                    }
                    options.inJustDecodeBounds = false;
                    if ((tmpValue / mImageSize) >= 2) {
                        options.inSampleSize = tmpValue / mImageSize;
                    }
                    bitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
                    assetFileDescriptor.close();
                } catch (FileNotFoundException e) {
                    // The attempt ends here, so the listener receives this one failure only.
                    e.printStackTrace();
                    if(mListener != null) {
                        mListener.onFailed(ERR_BITMAP);
                    }
                    return;
                } catch (IOException e) {
                    // If the exception comes before the second decode, bitmap stays null and
                    // control falls through to the ERR_INTENT report below rather than ERR_BITMAP.
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // The decoded bitmap's own dimensions are passed, which already reflect any
                    // sampling.
                    bitmap = scaleImgAndSave(bitmap.getWidth(), bitmap.getHeight(), rotate, bitmap);
                    if (generateThumbnail(bitmap) == true) {
                        bitmap.recycle();
                        if(mListener != null) {
                            mListener.onSuccess(imgPath + imgGen.imgName()
                                    , imgPath + imgGen.thumbnailName());
                        }
                        imgGen.moveNext();
                    }
                } else {
                    if(mListener != null) {
                        mListener.onFailed(ERR_INTENT);
                    }
                }
                break;
            }
        }
    }

    /**
     * 根据图片原始大小及旋转角度将图片缩放并旋转并存储到文件系统
     *
     * @param width
     * @param height
     * @param orientation
     * @param bitmap
     * @return
     */
    private static Bitmap scaleImgAndSave(int width, int height
            , int orientation, Bitmap bitmap) {
        // Stays null, and null is returned, when the input is null or writing the file fails;
        // callers pass the result straight to generateThumbnail, which reports that as ERR_BITMAP.
        Bitmap retBitmap = null;
        if(bitmap != null) {
            // The longer side is scaled down to mImageSize. For example, 1600x1200 with 800 gives
            // a rate of 0.5 and a result of 800x600. Square images take the first branch.
            if ((width >= height) && (width > mImageSize)) {
                double compressRate = (double)mImageSize / width;
                if (compressRate < 1.0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap
                            , (int)(bitmap.getWidth() * compressRate)
                            , (int)(bitmap.getHeight() * compressRate)
                            , false);
                }
            }
            else if ((height > width) && (height > mImageSize)) {
                double compressRate = (double)mImageSize / height;
                if (compressRate < 1.0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap
                            , (int)(bitmap.getWidth() * compressRate)
                            , (int)(bitmap.getHeight() * compressRate)
                            , false);
                }
            }
            // Rotation follows scaling, so the matrix transform runs on the smaller bitmap and the
            // rotated result is what gets written.
            if (bitmap != null) {
                if (orientation != 0) {
                    bitmap = rotateBitmap(bitmap, orientation);
                }
                try {
                    // Writes to the current image name, so for camera shots the full-size original
                    // file is replaced by the processed one.
                    saveFile(bitmap, imgPath + imgGen.imgName());
                    retBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retBitmap;
    }

    /**
     * 将图片按指定大小缩放出缩略图，并存储文件
     *
     * @param bitmap
     * @return
     */
    private static boolean generateThumbnail(Bitmap bitmap) {
        boolean result = false;
        // A null input means scaleImgAndSave failed, so the failure is reported here.
        if(bitmap == null) {
            if(mListener != null) {
                mListener.onFailed(ERR_BITMAP);
            }
        } else {
            // extractThumbnail scales and center-crops to a mThumbnailSize square; with
            // OPTIONS_RECYCLE_INPUT it recycles the input bitmap unless it returns that same
            // bitmap.
            Bitmap retBitmap = ThumbnailUtils.extractThumbnail(bitmap, mThumbnailSize
                    , mThumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            try {
                saveFile(retBitmap, imgPath + imgGen.thumbnailName());
                // If saving fails, the listener gets ERR_BITMAP, false is returned and the counter
                // does not advance.
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                if(mListener != null) {
                    mListener.onFailed(ERR_BITMAP);
                }
            }
        }
        return result;
    }

    /**
     * 生成并保存图片
     *
     * @param bm
     * @param path
     * @throws IOException
     */
    private static void saveFile(Bitmap bm, String path) throws IOException {
        File myCaptureFile = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // JPEG at quality 80; an existing file at the path is overwritten, and the stream is
            // closed in finally even when compress or flush throws, with the IOException passed to
            // the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * 计算图片的旋转角度
     *
     * @param path
     * @return
     */
    private static int getBitmapOrientation(String path) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file is treated as unrotated.
            return 0;
        }

        int rotate = 0;
        // Only the three pure rotation tags map to degrees; a missing tag defaults to
        // ORIENTATION_NORMAL, and flipped or transposed values also yield 0.
        switch (exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            rotate = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            rotate = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            rotate = 270;
            break;
        }
        return rotate;
    }

    /**
     * 按一定角度旋转图片
     *
     * @param bitmap
     * @param orientationDegree
     * @return
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        // Rotates about the origin; createBitmap sizes the output to the rotated bounds, so 90 or
        // 270 swaps width and height, and filter true smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0
                , bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public static void setListener(PhotoToolsListener listener) {
        // Replaces the single static listener used by every result and failure report.
        mListener = listener;
    }

    /**
     * 移除回调接口
     */
    public static void removeListener() {
        // After this, results and errors are dropped, because every report checks the listener for
        // null.
        mListener = null;
    }

    /**
     * 开始从文件系统中选择图片
     */
    public void launchPhotoPicker(Activity activity) {
        // checkDir must succeed before launching because it sets imgPath, which onActivityResult
        // requires.
        if(!checkDir(activity)) {
            if(mListener != null) {
                mListener.onFailed(ERR_DIR);
            }
        } else {
            Intent it = new Intent(activity, PhotoViewActivity.class);
            it.putExtra("key", "pic");
            activity.startActivity(it);
        }
    }

    /**
     * 开始调用相机拍照
     */
    public void launchPhotoCapturePicture(final Activity activity) {
        // On Android 6.0 and later the camera permission is checked at runtime; if it is missing,
        // a request is made and the method returns, calling itself again from onGetPermission once
        // granted or showing a toast on refusal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA);
            if(cameraPermission != PackageManager.PERMISSION_GRANTED) {
                MyPermissionManager myPermissionManager = MyPermissionManager.getInstance();
                myPermissionManager.requestPermission(activity, new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        launchPhotoCapturePicture(activity);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(activity, R.string.permission_fail_camera, Toast.LENGTH_LONG).show();
                    }
                }, Constant.PermissionRequestCode.PhotoTools, new String[]{Manifest.permission.CAMERA});
                return;
            }
        }
        if(!checkDir(activity)) {
            if(mListener != null) {
                mListener.onFailed(ERR_DIR);
            }
            return;
        }
        // The folder and current name go to PhotoViewActivity so the camera writes its output to
        // exactly the file that onActivityResult later decodes.
        Intent it = new Intent(activity, PhotoViewActivity.class);
        it.putExtra("key", "photo");
        it.putExtra("imgPath", imgPath);
        it.putExtra("imgName", imgGen.imgName());
        activity.startActivity(it);
    }

    /**
     * 检查目录，并设置成员imgPath的值
     *
     * @param context
     * @return true-目录正确，false-目录错误
     */
    private boolean checkDir(Activity context) {
        // Creates a single img level under the app's external files directory; if the folder still
        // does not exist afterwards, the caller reports ERR_DIR.
        File file = new File(context.getExternalFilesDir(null),"/img");
        if(!file.exists()){
            file.mkdir();
        }
        boolean result;
        if(file.exists() == true) {
            // imgPath is set only here and only while empty, so the first successful path is kept
            // for later calls.
            if(imgPath.isEmpty()) {
                imgPath = file.getAbsolutePath() + "/";
            }
            result =  true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 设置图片最大尺寸
     */
    public void setImageSize(int mx) {
        // Non-positive values are ignored; the static field changes the limit for all instances
        // and both decode branches.
        if(mx > 0) {
            mImageSize = mx;
        }
    }

    /**
     * 设置缩略图最大尺寸
     */
    public void setThumbnailSize(int mx) {
        // Non-positive values are ignored and the previous thumbnail edge stays.
        if(mx > 0) {
            mThumbnailSize = mx;
        }
    }

    /**
     * 回调接口
     */
    public interface PhotoToolsListener {
        /**
         * Receives the absolute paths of the processed image and its thumbnail.
         */
        void onSuccess(String imgPath, String thumbnailPath);
        /**
         * errCode is one of ERR_DIR, ERR_INTENT or ERR_BITMAP.
         */
        void onFailed(int errCode);
    }

    /**
     * 图片命名生成器
     */
    static class ImageNameGenerator {
        public String imgName() {
            // Names come from the outer static imgNum, so all generators share one sequence; with
            // imgNum 3 this gives image3.jpg and image3_thumbnail.jpg.
            return new String("image" + imgNum + ".jpg");
        }
        public String thumbnailName() {
            return new String("image" + imgNum + "_thumbnail.jpg");
        }
        public void moveNext() {
            imgNum++;
        }
        public void reset() {
            imgNum = 1;
        }
    }
}
