package cn.oblatix.walkinggem.common.widget.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/**
 * The platform MediaController as an IMediaController.
 */
public class AndroidMediaController extends MediaController implements IMediaController {

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /** Anchors the controller to the view and shows it for the default time. */
    @Override
    public void showOnce(View view) {
        setAnchorView(view);
        show();
    }
}
