package com.dorlalio.common.dagger.module

import android.app.Activity
import com.dorlalio.common.dagger.annotation.PerActivity
import dagger.Module
import dagger.Provides

/**
 * Per-activity binding of the Activity the component is built for.
 */
@Module
class ActivityModule(val activity: Activity) {

    /**
     * One Activity instance per component built with this scope.
     */
    @PerActivity
    @Provides
    internal fun providersActivity(): Activity {
        return activity
    }

}
