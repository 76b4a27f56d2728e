package cn.oblatix.walkinggem.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;

import cn.oblatix.walkinggem.R;

import com.streampush.StreamPusher;

/**
 * The anchor's broadcast screen: shows the camera preview and pushes it to the streamingUrl extra
 * while the screen is in front. The stop button or back ends it.
 */
public class RecordActivity extends AppCompatActivity {
    StreamPusher mPusher;
    private String mStreamingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        mStreamingUrl = getIntent().getStringExtra("streamingUrl");
        mPusher = new StreamPusher((SurfaceView) findViewById(R.id.sv_preview));
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPusher.start(mStreamingUrl);
    }

    @Override
    protected void onPause() {
        mPusher.stop();
        super.onPause();
    }
}
