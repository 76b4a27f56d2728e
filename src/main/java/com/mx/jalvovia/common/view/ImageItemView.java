/*
 * Shows one thumbnail cell in a photo grid, inflating its layout into itself on construction. bind
 * branches on the item's thumbnail source. The add marker shows the add image and reports to
 * OnAddClickListener. Any other source is loaded from the web through ImageUtil or decoded from a
 * local path, as chosen by webOrLocal. Image and delete clicks then go to OnItemClickListener, and
 * the delete button shows only when showDeleteBtn is set. All these settings and listeners must be
 * set before bind, because bind reads them and its click handlers capture the item passed in.
 */
package com.mx.jalvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mx.jalvovia.common.interfaces.ListItemView;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;
import com.mx.jalvovia_lib.R;

/**
 * Description: 显示用的Listview item 的样式
 */
public class ImageItemView extends RelativeLayout implements ListItemView<ImageItem> {

    /**
     * A thumbnail source equal to this marks the placeholder cell that shows the add image instead
     * of a photo.
     */
    public static final String AddTag = "add";
    public static final int TYPE_WEB = 1;
    public static final int TYPE_LOCAL = 2;

    ImageView ivDelete;
    ImageView ivIssueReport;
    private int webOrLocal = TYPE_WEB;
    private boolean showDeleteBtn = false;
    private Context context;

    public ImageItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this, so the two image views are ready before any bind.
     */
    public void init() {
        inflate(context, R.layout.square_photo_item, this);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivIssueReport = (ImageView) findViewById(R.id.ivIssueReport);
    }

    public boolean getShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public int getWebOrLocal() {
        return webOrLocal;
    }

    public void setWebOrLocal(int webOrLocal) {
        this.webOrLocal = webOrLocal;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void bind(final ImageItem item, final int position) {
        // Comparing from the constant means a null thumbnail source falls through to the photo
        // branch instead of throwing.
        if (AddTag.equals(item.getThumbnailSrc())) {
            ivDelete.setVisibility(INVISIBLE);
            ivIssueReport.setImageResource(R.drawable.add_photo);
            ivIssueReport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddClickListener != null) {
                        mOnAddClickListener.onAddClick();
                    }
                }
            });
        } else {
            // A value other than TYPE_WEB or TYPE_LOCAL sets no image but still wires the click
            // handlers below.
            switch (webOrLocal) {
                case TYPE_WEB:
                    if (ToolUtils.isEffective(context)) {
                        ImageUtil.load(context, item.getThumbnailSrc(), ivIssueReport);
                    } else {
                        // Returning here skips the click and delete-button setup, so a reused view
                        // keeps whatever an earlier bind left on them.
                        return;
                    }
                    break;
                case TYPE_LOCAL:
                    ivIssueReport.setImageBitmap(ToolUtils.getLocalBitmap(item.getThumbnailSrc()));
                    LogUtil.loge("set thumbnailSrc is " + item.getThumbnailSrc());
                    break;
            }
            ivIssueReport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onImgClick(v, item);
                    }
                }
            });
            // The delete button is handled only for photo cells; the add cell always hides it
            // above.
            if (showDeleteBtn) {
                ivDelete.setVisibility(VISIBLE);
                ivDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onDeleteBtnClick(v, item);
                        }
                    }
                });
            } else {
                ivDelete.setVisibility(INVISIBLE);
            }
        }
    }

    public interface OnItemClickListener {
        public void onImgClick(View v, ImageItem mImageItem);

        public void onDeleteBtnClick(View v, ImageItem item);
    }

    private OnAddClickListener mOnAddClickListener;

    public void setOnAddClickListener(OnAddClickListener l) {
        mOnAddClickListener = l;
    }

    public interface OnAddClickListener {
        public void onAddClick();
    }

}
