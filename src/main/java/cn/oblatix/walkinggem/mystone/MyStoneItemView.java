/*
 * A card view for one stone in a list. AndroidAnnotations inflates the @EViewGroup layout and
 * injects the @ViewById fields. bindView fills the image, price, name, status tag and date, then
 * setBtnsVisibility chooses which action buttons show from the item's flags. The getters hand
 * those buttons to the list adapter, which attaches the click listeners.
 */
package cn.oblatix.walkinggem.mystone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.models.StoneListResponse;

import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.glide.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.mystone_item_view)
public class MyStoneItemView extends RelativeLayout {

    @ViewById
    Button btnDiscard;
    @ViewById
    Button btnReshape;
    @ViewById
    TextView tvDate;
    @ViewById
    TextView tvProductName;
    @ViewById
    RelativeLayout llDetail;
    @ViewById
    Button btnDecorate;
    @ViewById
    View vDivider1;
    @ViewById
    ImageView ivProductImage;
    @ViewById
    Button btnCaving;
    @ViewById
    Button btnCutting;
    @ViewById
    LinearLayout llTitle;
    @ViewById
    LinearLayout llBottom;
    @ViewById
    Button btnSendBack;
    @ViewById
    View vDivider;
    @ViewById
    TextView tvPrice;
    @ViewById
    PriceTextView ptvPrice;
    @ViewById
    TextView tvTag;
    /**
     * Kept from whichever constructor ran, so that bindView can pass it to ImageUtil.
     */
    Context context;


    public MyStoneItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * llBottom and vDivider always change together, so the divider never shows without the button
     * row.
     */
    public void hideBtn() {
        llBottom.setVisibility(GONE);
        vDivider.setVisibility(GONE);
    }

    public void showBtn() {
        llBottom.setVisibility(VISIBLE);
        vDivider.setVisibility(VISIBLE);
    }



    public MyStoneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bindView(StoneListResponse.InfoBean item) {
        ImageUtil.load(context, Configuration.fetchImageUrl(item.getImage()), ivProductImage);
        ptvPrice.setText(item.getPrice());

        tvProductName.setText(item.getName());
        tvProductName.setText(item.getName());
        tvTag.setText(item.getStatus_text());
        setBtnsVisibility(item);

        // For example, a datetime of "86400" becomes 86400000 ms, which is 1970-01-02 in UTC; the
        // day shown follows the device's default time zone. A null or non-numeric datetime makes
        // Long.parseLong throw NumberFormatException.
        Date date = new Date();

        // datetime is in seconds
        date.setTime(Long.parseLong(item.getDatetime()) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvDate.setText(sdf.format(date));
    }

    /**
     * Every button is hidden first because a view is reused for different items, and buttons left
     * visible by an earlier item must not carry over. The flags are tested in priority order:
     * can_cutting wins over can_reshaping, which wins over can_carving. So an item with both the
     * cutting and carving flags shows only the cut and send-back buttons. With no flag set, the
     * whole bottom row is hidden.
     */
    private void setBtnsVisibility(StoneListResponse.InfoBean item) {
        btnCaving.setVisibility(GONE);
        btnDecorate.setVisibility(GONE);
        btnDiscard.setVisibility(GONE);
        btnSendBack.setVisibility(GONE);
        btnCutting.setVisibility(GONE);
        btnReshape.setVisibility(GONE);
        if(item.isCan_cutting()) {
            showBtn();
            btnCutting.setVisibility(VISIBLE);
            btnSendBack.setVisibility(VISIBLE);
        } else if (item.isCan_reshaping()) {
            showBtn();
            btnDiscard.setVisibility(VISIBLE);
            btnReshape.setVisibility(VISIBLE);
            btnSendBack.setVisibility(VISIBLE);
            btnDecorate.setVisibility(VISIBLE);
        } else if (item.isCan_carving()) {
            showBtn();
            btnDiscard.setVisibility(VISIBLE);
            btnCaving.setVisibility(VISIBLE);
            btnSendBack.setVisibility(VISIBLE);
            btnDecorate.setVisibility(VISIBLE);
        } else {
            hideBtn();
        }
    }

    public Button getBtnDiscard() {
        return btnDiscard;
    }

    public Button getBtnReshape() {
        return btnReshape;
    }

    public Button getBtnSendBack() {
        return btnSendBack;
    }

    public Button getBtnDecorate() {
        return btnDecorate;
    }

    public Button getBtnCutting() {
        return btnCutting;
    }

    public Button getBtnCaving() {
        return btnCaving;
    }
}
