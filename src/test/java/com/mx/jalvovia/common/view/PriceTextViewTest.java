/*
 * Inflates the app's product item layout under AppTheme, finds its PriceTextView and checks the
 * text and size spans that setText builds. A second test checks the same symbol span on a view
 * made in code.
 */
package com.mx.jalvovia.common.view;

import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import cn.oblatix.walkinggem.AppRunner;
import cn.oblatix.walkinggem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The build's pipeline end to end: aapt's R and styleables, a library view inflated from an app layout under the app's theme. */
@RunWith(AppRunner.class)
public class PriceTextViewTest {

    @Test
    public void inflatedPriceShowsSymbolAndShrunkDecimals() {
        View item = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.products_item_view, null);
        PriceTextView price = (PriceTextView) item.findViewById(R.id.ptvPrice);
        price.setText(1234.5);

        // 1234.5 is shown with two decimals after the symbol, and getPrice gives the same digits
        // without it.
        assertEquals("\u00a51234.50", price.getText().toString());
        assertEquals("1234.50", price.getPrice());
        Spanned shown = (Spanned) price.getText();
        RelativeSizeSpan[] symbol = shown.getSpans(0, 1, RelativeSizeSpan.class);
        assertEquals(0.6f, symbol[0].getSizeChange(), 0.001f);
        // For the 8-character text this covers indices 5 to 8, which is ".50". getSpans also
        // returns spans that only overlap the range, so a count of exactly one means the symbol
        // span does not reach it.
        RelativeSizeSpan[] decimals = shown.getSpans(shown.length() - 3, shown.length(), RelativeSizeSpan.class);
        assertEquals(1, decimals.length);
    }

    @Test
    public void codeBuiltPriceShowsSymbol() {
        PriceTextView price = new PriceTextView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        price.setText(12.0);

        RelativeSizeSpan[] symbol = ((Spanned) price.getText()).getSpans(0, 1, RelativeSizeSpan.class);
        assertEquals(0.6f, symbol[0].getSizeChange(), 0.001f);
    }
}
