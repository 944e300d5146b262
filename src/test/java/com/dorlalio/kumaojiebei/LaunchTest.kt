package com.dorlalio.kumaojiebei

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream

/**
 * The start, as a user launches the app: the launcher activity loads the user config from the backend and goes on to
 * MainActivity. Prints the visible texts and saves a screenshot (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashLoadsTheConfigAndOpensMainWithItsFirstTabFilled() {
        Backend.server.reset()
        grantStartPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash can take longer than the default wait, so the limit is 15000 ms.
        waitUntil(15000) { splash.isFinishing }
        val main = startNext(MainActivity::class.java)
        val root = main.window.decorView
        // The screenshot waits until the backend has seen a client and the user config is stored.
        waitUntil { Backend.server.clients.isNotEmpty() && SPUtils.getString(main, SPConstants.USERCONFIG, null) != null }
        shot(root)
        val texts = visibleTexts(root)
        println("SCREEN: " + texts.joinToString(" | "))
        // The text list is the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("评估", "借款", "我的")))
    }

    private fun shot(root: View) {
        // The decor view is measured and laid out at 540x960 by hand, so the bitmap of that size
        // is drawn with content.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 540, 960)
        val bmp = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The output path comes from the shot.path system property, else target/start.png.
        val out = File(System.getProperty("shot.path", "target/start.png"))
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT: " + out.absolutePath)
    }
}
