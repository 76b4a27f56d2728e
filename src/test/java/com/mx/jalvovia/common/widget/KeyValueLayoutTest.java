/*
 * Builds a KeyValueLayout with its one-argument constructor under AppTheme and sets key, value and
 * units. It checks the key and value text colors against app color resources, and the units view's
 * text and visibility.
 */
package com.mx.jalvovia.common.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import cn.oblatix.walkinggem.AppRunner;
import cn.oblatix.walkinggem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The key/value row built in code, as a screen would add one. */
@RunWith(AppRunner.class)
public class KeyValueLayoutTest {

    @Test
    public void codeBuiltRowShowsKeyValueAndUnits() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        KeyValueLayout row = new KeyValueLayout(context);
        row.setKeyText("重量");
        row.setValueText("12");
        row.setUnits("克");

        assertEquals(context.getResources().getColor(R.color.black_text), row.getKeyTextView().getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.black_second_text), row.getValueTextView().getCurrentTextColor());
        // The units view is looked up by id rather than through a getter. After setUnits it must
        // show the text and be visible.
        TextView units = (TextView) row.findViewById(R.id.tvUnits);
        assertEquals("克", units.getText().toString());
        assertEquals(View.VISIBLE, units.getVisibility());
    }
}
