// Stand-in for the Megvii FaceID liveness SDK (com.megvii): an outside service/device, not the real SDK.
// There is no licence server here: a licence is never obtained.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class Manager {
    public Manager(Context context) {
    }

    public boolean registerLicenseManager(ILicenseManager licenseManager) {
        return licenseManager != null;
    }

    /** Asks for a licence for this device; the answer is always no licence. */
    public Map<String, Long> takeLicenseFromNetwork(String uuid) {
        return Collections.emptyMap();
    }
}
