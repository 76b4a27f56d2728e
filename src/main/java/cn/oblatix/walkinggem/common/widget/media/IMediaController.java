/*
 * Declares the calls a media controller widget offers: showing it (with or without a timeout),
 * hiding it, querying whether it is showing, anchoring it to a view, enabling it and binding it to
 * a MediaController player.
 */
package cn.oblatix.walkinggem.common.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	/* interface for MediaController */
	void hide();
	boolean isShowing();
	void setAnchorView(View view);
	void setEnabled(boolean enabled);
	void show();
	void show(int timeout);
	void showOnce(View view);
	void setMediaPlayer(MediaController.MediaPlayerControl player);

}
