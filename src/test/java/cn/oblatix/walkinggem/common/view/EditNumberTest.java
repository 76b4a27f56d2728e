/*
 * Checks that EditNumber's decimal steps give dot-separated text even when the default locale uses
 * a comma.
 */
package cn.oblatix.walkinggem.common.view;

import android.view.ContextThemeWrapper;

import cn.oblatix.walkinggem.AppRunner;
import cn.oblatix.walkinggem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class EditNumberTest {

    @Test
    public void decimalStepsUnderCommaLocale() {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma, yet the number must still read "1.75".
        Locale.setDefault(Locale.GERMANY);
        try {
            EditNumber number = EditNumber_.build(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
            number.setIsDouble(true);
            number.setNumber("1.50");
            number.setStep(0.25);
            number.btnPlus.performClick();
            // 1.50 + 0.25 = 1.75; two minus steps then give 1.75 − 0.50 = 1.25.
            assertEquals("1.75", number.getNumber());
            number.btnMinus.performClick();
            number.btnMinus.performClick();
            assertEquals("1.25", number.getNumber());
        } finally {
            // Restores the default locale so later tests are not affected.
            Locale.setDefault(locale);
        }
    }
}
