/*
 * Shows one sample image picked by the integer extra "currentType", where 1001 and 1002 each
 * select a drawable. Each image is decoded twice: first for its bounds only, then at a sample size
 * from calculateInSampleSize that scales it to about screen size. The bitmap goes into a
 * CropImageView whose rectangular focus box is sized to the view after a short delay. onDestroy
 * recycles the bitmap, and onResume and onPause report page analytics.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView

import com.lzy.imagepicker.view.CropImageView
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import kotlinx.android.synthetic.main.recycle_activity_shooting_requirements.*

class ShootingRequirementsActivity : RecycleBaseActivity<BasePresenter<*>>() {

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    // Holds the "currentType" extra. 0, which is also the value when the extra is missing, shows
    // no image.
    var currentType: Int = 0
    // Set by the second decode, then recycled and cleared in onDestroy.
    private var mBitmap: Bitmap? = null


    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_shooting_requirements
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "拍摄要求"
    }

    override fun initViews() {
        super.initViews()
        if (intent != null) {
            currentType = intent.getIntExtra("currentType", 0)
        }
        if (currentType != 0) {
            when (currentType) {
                1001 -> {
                    val options = BitmapFactory.Options() //先只解码尺寸，不生成bitmap

                    // With inJustDecodeBounds set, decodeResource allocates no pixels and returns
                    // null. It only fills outWidth and outHeight, which calculateInSampleSize
                    // reads.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeResource(resources, R.drawable.identity_zhengmianyaoqiu, options)
                    val displayMetrics = resources.displayMetrics

                    options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels)
                    // This must be reset before the second decode, or that decode would also
                    // return bounds only and mBitmap would be null.
                    options.inJustDecodeBounds = false

                    mBitmap = BitmapFactory.decodeResource(resources, R.drawable.identity_zhengmianyaoqiu, options)

                    mLargeImageView.setImageBitmap(mBitmap)
                    mLargeImageView.setFocusStyle(CropImageView.Style.RECTANGLE)
                    //需要设置焦点框的宽和高

                    mLargeImageView.postDelayed({
                        mLargeImageView.setFocusWidth(mLargeImageView.getMeasuredWidth())
                        mLargeImageView.setFocusHeight(mLargeImageView.getMeasuredHeight())
                    }, 100)
                }
                1002 -> {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeResource(resources, R.drawable.identity_fanmianyaoqiu, options)
                    val displayMetrics = resources.displayMetrics

                    options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels)
                    options.inJustDecodeBounds = false

                    mBitmap = BitmapFactory.decodeResource(resources, R.drawable.identity_fanmianyaoqiu, options)
                    mLargeImageView.setImageBitmap(mBitmap)
                    mLargeImageView.setFocusStyle(CropImageView.Style.RECTANGLE)
                    //需要设置焦点框的宽和高

                    mLargeImageView.postDelayed({
                        mLargeImageView.setFocusWidth(mLargeImageView.getMeasuredWidth())
                        mLargeImageView.setFocusHeight(mLargeImageView.getMeasuredHeight())
                    }, 100)
                }
            }
        }


    }

    // Returns 1 when the image fits the requested size in both dimensions. Otherwise it divides
    // the image's longer side by the matching requested side. Example: a 3000x2000 image on a
    // 1080x1920 screen is wider than tall, so the result is 3000 / 1080 = 2, while a 1000x1500
    // image fits and gets 1.
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // Integer division rounds down, so the decoded image can still be larger than the
                // screen. The platform also rounds sample sizes that are not a power of two down
                // to the nearest power of two.
                inSampleSize = width / reqWidth
            } else {
                inSampleSize = height / reqHeight
            }
        }

        return inSampleSize
    }

    // The bitmap is recycled before super.onDestroy. The isRecycled check prevents a second
    // recycle, and clearing the field drops the reference to the freed bitmap.
    override fun onDestroy() {
        if (mBitmap != null) {
            if (!mBitmap!!.isRecycled) {
                mBitmap!!.recycle()
                mBitmap = null
            }
        }
        super.onDestroy()
    }

    // Uses the same paired page-start and page-end analytics as onPause, keyed by the class's
    // simple name.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this::class.java.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
        MobclickAgent.onPause(this)
    }
}
