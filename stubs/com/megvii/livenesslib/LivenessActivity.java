// Stand-in for the Megvii FaceID liveness SDK (com.megvii): an outside service/device, not the real SDK.
// Without the native detector and a licence no liveness check can run: the screen returns
// RESULT_CANCELED at once.
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
