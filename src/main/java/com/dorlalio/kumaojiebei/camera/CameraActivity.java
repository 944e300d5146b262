/*
 * Shows a full-screen camera preview with optional face and emblem overlay frames, takes one
 * picture on a shutter tap and returns its bytes to the caller. The caller chooses which overlays
 * show with the int extra "frame". initViews wires the back button, the shutter button and the
 * preview's data callback. The shared takingPicture flag links the shutter tap to that callback,
 * so only one capture runs at a time. The captured bytes go back under the "imageResult" extra
 * with RESULT_OK, and the activity then finishes.
 */
package com.dorlalio.kumaojiebei.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalio.common.base.BaseActivity;
import com.dorlalio.kumaojiebei.R;

public class CameraActivity extends BaseActivity {

    private CameraSurfaceView mCameraSurfaceView;
    private ImageButton button;
    /**
     * Set on a shutter tap and cleared only in the data callback; while it is true, further taps
     * are ignored.
     */
    private Boolean takingPicture = false;
    private TextView tv_back;
    private ImageView frame_idface, frame_idemblem;

    @Override
    public int getLayoutId() {
        return R.layout.camera_me;
    }

    @Override
    public void initWindow() {
        super.initWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initViews() {
        super.initViews();
        mCameraSurfaceView = (CameraSurfaceView) this.findViewById(R.id.cameraSurfaceView);
        button = (ImageButton) this.findViewById(R.id.takePic);
        tv_back = (TextView) this.findViewById(R.id.tv_back);
        frame_idface = (ImageView) this.findViewById(R.id.frame_idface);
        frame_idemblem = (ImageView) this.findViewById(R.id.frame_idemblem);

        if (null != this.getIntent()) {
            // A missing extra reads as 0, which shows both frames. A value of 1 shows only the
            // face frame and 2 only the emblem frame; any other value leaves both frames as the
            // layout declares them.
            int frame = this.getIntent().getIntExtra("frame", 0);
            if (frame == 0) {
                frame_idface.setVisibility(View.VISIBLE);
                frame_idemblem.setVisibility(View.VISIBLE);
            } else if (frame == 1) {
                frame_idface.setVisibility(View.VISIBLE);
                frame_idemblem.setVisibility(View.INVISIBLE);
            } else if (frame == 2) {
                frame_idface.setVisibility(View.INVISIBLE);
                frame_idemblem.setVisibility(View.VISIBLE);
            }
        }

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result at Activity's default,
                // RESULT_CANCELED, so the caller gets no image.
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a double tap: a second tap before onDataResult fires starts no
                // second capture.
                if (!takingPicture) {
                    takingPicture = true;
                    mCameraSurfaceView.takePicture();
                }
            }
        });

        mCameraSurfaceView.setOnDataListener(new CameraSurfaceView.OnDataListener() {//设置照片回调
            @Override
            public void onDataResult(byte[] data) {
                // The flag is cleared before finishing, so the shutter would work again if the
                // activity stayed open.
                takingPicture = false;
                // The whole picture travels in the result Intent as a byte array, and the caller
                // must read it with the key "imageResult".
                setResult(Activity.RESULT_OK, new Intent().putExtra("imageResult", data));
                finish();
            }
        });
    }
}
