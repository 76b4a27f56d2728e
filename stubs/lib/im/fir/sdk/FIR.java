// Stand-in for the FIR crash-report SDK (im.fir.sdk.FIR). No crash service here: init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {

    public static void init(Context context) {
    }
}
