package com.dorlalio.common.base

import com.dorlalio.kumaojiebei.dropGraphs

/**
 * Robolectric runs each test in a new Application of this name in place of BaseApplication: each test starts as a new
 * process would, without the per-process objects that the last test's Application built.
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        dropGraphs()
        super.onCreate()
    }
}
