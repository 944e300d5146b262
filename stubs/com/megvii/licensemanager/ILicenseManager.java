// Stand-in for the Megvii FaceID liveness SDK (com.megvii): an outside service/device, not the real SDK.
package com.megvii.licensemanager;

/** A licence that a Manager fetches from the licence server. */
public interface ILicenseManager {
    /** Seconds of licence left; 0 when there is none. */
    long checkCachedLicense();
}
