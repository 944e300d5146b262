/*
 * Provides the fragment's host Activity once per fragment-scoped component; if the fragment is not
 * attached at that point, null is kept.
 */
package com.dorlalio.common.dagger.module

import android.app.Activity
import android.support.v4.app.Fragment
import com.dorlalio.common.dagger.annotation.PerFragment
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(val fragment: Fragment) {

    @PerFragment
    @Provides
    internal fun providersActivity(): Activity? {
        return fragment.activity
    }

}
