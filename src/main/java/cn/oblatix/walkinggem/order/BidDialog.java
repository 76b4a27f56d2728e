/*
 * Dialog for placing a bid on one product. It shows the product's image, name, current price and
 * price step, a countdown between its start and end times, and a numeric entry for the bid. The
 * entry starts at the caller's price plus one step, moves by the step and may not go below a
 * minimum. Each countdown tick, the countdown end and each buy tap call refreshPrice, which
 * fetches the latest bid price and moves the price, countdown window and minimum with it. The buy
 * button hands the entry and the dialog to ButtonClickListener, and dismiss releases the countdown
 * before closing.
 */
package cn.oblatix.walkinggem.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.view.CountDownItemView;
import cn.oblatix.walkinggem.common.view.EditNumber;
import cn.oblatix.walkinggem.common.view.EditNumber_;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.BidLastPriceResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.OrderService;

import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;

import java.util.Locale;

public class BidDialog extends Dialog {
    private Button btnBuy, btnCancel;
    private CountDownItemView countdownItemView;
    private EditNumber editNumber;
    private ImageView ivImage;
    private TextView tvName;
    private PriceTextView ptvCurrentPrice, ptvPriceStep;

    /**
     * Base price from the caller; the first minimum bid is this plus one step.
     */
    private String price;
    private ProductsEntity item;
    /**
     * Used for image loading and cast to Activity in refreshPrice, so the dialog must be
     * constructed with an Activity context.
     */
    private Context context;

    public ButtonClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * May be null, in which case the buy button only refreshes the price.
     */
    ButtonClickListener buttonClickListener;

    public interface ButtonClickListener {
        /**
         * Gets the entry's text and the dialog itself, so the receiver decides whether to close
         * it.
         */
        void onBtnBuyClick(String price, Dialog dialog);
    }

    public BidDialog(Context context, String price, ProductsEntity item) {
        super(context);
        this.context = context;
        this.price = price;
        this.item = item;
        // Views are built during construction; a listener set afterwards still works because it is
        // read at click time.
        init();
    }

    public BidDialog(Context context, int themeResId, String price, ProductsEntity item) {
        super(context, themeResId);
        this.context = context;
        this.price = price;
        this.item = item;
        init();
    }

    private void init() {
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bid_item_dialog);

        ivImage = (ImageView) findViewById(R.id.ivImage);
        countdownItemView = (CountDownItemView) findViewById(R.id.countdown);
        tvName = (TextView) findViewById(R.id.tvName);
        ptvCurrentPrice = (PriceTextView) findViewById(R.id.ptvCurrentPrice);
        ptvPriceStep = (PriceTextView) findViewById(R.id.ptvPriceStep);
        editNumber = (EditNumber_) findViewById(R.id.editNumber);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnBuy = (Button) findViewById(R.id.btnBuy);

        ImageUtil.load(context, item.getImage(), ivImage);

        countdownItemView.setTimeType(CountDownItemView.TimeType.DHMS);
        // Item times are epoch seconds and are multiplied by 1000 for milliseconds, e.g.
        // 1500000000 becomes 1500000000000.
        countdownItemView.setTime(
                ToolUtils.parseLong(item.getStartTime()) * 1000L,
                ToolUtils.parseLong(item.getEndTime()) * 1000L,
                R.color.white_text);
        // Every second of the countdown posts a request for the latest price, and reaching the end
        // time posts one more.
        countdownItemView.setmTimeListener(new CountDownItemView.onTimeListener() {
            @Override
            public void onLoopSecond(long time) {
                refreshPrice();
            }

            @Override
            public void onEndTime() {
                refreshPrice();
            }
        });
        countdownItemView.startRefresh();

        tvName.setText(item.getName());
        ptvCurrentPrice.setText(item.getPrice());
        ptvPriceStep.setText(item.getPriceStep());
        editNumber.setIsDouble(true);
        // With price "100" and step "5", both the minimum and the initial entry become 105, shown
        // as "105.00".
        double numberDouble = ToolUtils.parseDouble(price);
        numberDouble = numberDouble + ToolUtils.parseDouble(item.getPriceStep());
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        String numberString = String.format(Locale.US, "%.2f", numberDouble);
        editNumber.setmMinValue(numberDouble);
        editNumber.setNumber(numberString);
        editNumber.setStep(ToolUtils.parseDouble(item.getPriceStep()));
        editNumber.setOnNumberChangedListener(new EditNumber.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(String number, boolean isPlus) {
            }

            @Override
            public int getNumber() {
                return 0;
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    // The listener is notified with the current entry first, and the price is
                    // refreshed afterwards.
                    buttonClickListener.onBtnBuyClick(editNumber.getNumber(), BidDialog.this);
                }
                refreshPrice();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void refreshPrice() {
        // The cast requires the Activity context noted on the context field.
        WebRestService.postReq(new OrderService.GetBidLastPrice(item.getId()), new RSRequestListenerBase<BidLastPriceResponse>((Activity) context) {
            @Override
            public void onSuccessResult(BidLastPriceResponse response) {
                ptvCurrentPrice.setText(response.getInfo().getPrice());
                // The server's start and end times are also in seconds and are converted the same
                // way as in init.
                countdownItemView.updateTime(ToolUtils.parseLong(response.getInfo().getStart_time()) * 1000L
                        , ToolUtils.parseLong(response.getInfo().getEnd_time()) * 1000L);

                double numberDouble = ToolUtils.parseDouble(response.getInfo().getPrice());
                numberDouble = numberDouble + ToolUtils.parseDouble(item.getPriceStep());
                // The minimum follows the latest price, and the entry is only ever raised, never
                // lowered. With latest price 110 and step 5, an entry of 112 becomes 115.00, while
                // 120 is left as it is.
                editNumber.setmMinValue(numberDouble);
                if (ToolUtils.parseDouble(editNumber.getNumber()) < numberDouble) {
                    String numberString = String.format(Locale.US, "%.2f", numberDouble);
                    editNumber.setNumber(numberString);
                }
            }
        }, false);
    }

    @Override
    public void dismiss() {
        // The countdown view is released before closing on every path through dismiss, including
        // the cancel button.
        countdownItemView.release();
        super.dismiss();
    }

}
