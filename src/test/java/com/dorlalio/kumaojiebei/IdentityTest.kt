package com.dorlalio.kumaojiebei

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import com.dorlalio.kumaojiebei.camera.CameraActivity
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity
import com.dorlalio.kumaojiebei.ui.activity.ShootingRequirementsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IdentityTest {

    /** Takes the ID photo of [position] through CameraActivity and hands the picture back to the screen. */
    private fun photograph(a: IdentityActivity, position: Int, frame: Int) {
        // Row position picks the ID side; the camera icon opens a sheet whose take-photo item
        // starts CameraActivity for a result.
        row(a, a.findViewById(R.id.rvIdentity), position).findViewById<View>(R.id.iv_camera).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvTakePhoto).performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities() // its second record of the same start
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request.intent).setup().get()
        // Frame 1 shows the face-side outline; any other frame hides it.
        assertEquals(frame == 1, camera.findViewById<View>(R.id.frame_idface).visibility == View.VISIBLE)
        val holder = Shadow.extract<ShadowSurfaceView>(camera.findViewById<SurfaceView>(R.id.cameraSurfaceView)).fakeSurfaceHolder
        // The fake surface holder does not call its callbacks by itself, so surfaceCreated is
        // invoked here before the shutter is pressed.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        camera.findViewById<View>(R.id.takePic).performClick()
        assertTrue(camera.isFinishing)
        // The camera was built apart from the screen, so its result code and intent are handed
        // back by hand.
        shadowOf(a).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    @Test
    fun idPhotosAreReadAndSubmittedThenTheBankCardStepOpens() {
        grantStartPermissions()
        val user = loggedInUser()
        // Every ID photo in this test is read as these fields.
        Backend.server.setIdCardOcr("张三", "11010519491231002X", "北京市公安局朝阳分局", "2015.01.01", "2035.01.01")
        val a = Robolectric.buildActivity(IdentityActivity::class.java).setup().get()
        // The liveness licence is refused, so the portrait capture stays closed.
        waitUntil { ShadowToast.getTextOfLatestToast() == "活体认证授权失败" }
        // Row 2 is the portrait; with the licence refused, its camera icon starts nothing.
        row(a, a.findViewById(R.id.rvIdentity), 2).findViewById<View>(R.id.iv_camera).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        a.findViewById<View>(R.id.btSubmit).performClick()
        // Submitting with no photos names the first missing side.
        assertEquals("请上传身份证正面图片", ShadowToast.getTextOfLatestToast())
        photograph(a, 0, 1)
        waitUntil { screenTexts(a).containsAll(listOf("张三", "11010519491231002X")) }
        // The clock moves on 2 s before each later submit click, so consecutive clicks are never
        // closer together than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals("请上传身份证反面图片", ShadowToast.getTextOfLatestToast())
        photograph(a, 1, 2)
        row(a, a.findViewById(R.id.rvIdentity), 2).findViewById<View>(R.id.iv_camera).performClick() // while the back photo uploads
        waitUntil { screenTexts(a).contains("北京市公安局朝阳分局") }
        // Exactly two uploads for this user: front and back.
        assertEquals(2, Backend.server.getUploads().count { it.userId == user.id })

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals(BankcardActivity::class.java.name, started().component!!.className)
        assertTrue(a.isFinishing)
        // Submitting stores the read name and number on the user and marks the identity item 40.
        assertEquals(listOf("张三", "11010519491231002X", 40), listOf(user.name, user.idCard, user.items["identity"]))
    }

    @Test
    fun aFrontPhotoThatCannotBeReadIsNotSubmitted() {
        grantStartPermissions()
        val user = loggedInUser()
        val a = Robolectric.buildActivity(IdentityActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "活体认证授权失败" }
        photograph(a, 0, 1)
        // The hint text disappears once the photo takes its place.
        waitUntil { !screenTexts(a).contains("请横拍身份证人像面，并保证身份证信息清楚可见") }
        a.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals("身份证正面信息识别不全，请重新上传", ShadowToast.getTextOfLatestToast())
        // The refused submit leaves the identity item unset.
        assertNull(user.items["identity"])
    }

    @Test
    fun shootingRequirementsShowTheGuideForTheSideGiven() {
        val res = RuntimeEnvironment.getApplication().resources
        // currentType 1001 and 1002 each select their own guide; bitmaps are compared by pixels,
        // as decoding gives a new instance.
        for ((type, guide) in listOf(1001 to R.drawable.identity_zhengmianyaoqiu, 1002 to R.drawable.identity_fanmianyaoqiu)) {
            val a = Robolectric.buildActivity(ShootingRequirementsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ShootingRequirementsActivity::class.java).putExtra("currentType", type)).setup().get()
            val shown = (a.findViewById<ImageView>(R.id.mLargeImageView).drawable as BitmapDrawable).bitmap
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(res, guide)))
        }
    }
}
