// Stand-in for the Megvii FaceID liveness SDK (com.megvii): an outside service/device, not the real SDK.
// The licence check stays in force: no licence is ever held.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
