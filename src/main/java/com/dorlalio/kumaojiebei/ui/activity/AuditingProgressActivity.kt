/*
 * Shows one of seven audit or loan states, chosen by the integer "step" intent extra. In each
 * state the single bt_progress button is hidden, set to close the screen, or set to open the next
 * verification screen. Nucleus creates the AuditingProgressActivityPresenter named in the
 * annotation, and the activity calls into it for the next item, loan info, banners and the loan
 * application. The public on... methods take banner, next-item and loan data, and nothing in this
 * class calls them itself. The nextItem field is the only state kept between those calls, and a
 * LoanEvent is posted on the default EventBus whenever the activity is destroyed.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.DeviceUtil
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.eventbus.LOanEvent
import com.dorlalio.kumaojiebei.ui.presenter.AuditingProgressActivityPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus

/**
 * Nucleus reads this annotation to create the presenter that the inherited presenter property
 * returns.
 */
@RequiresPresenter(AuditingProgressActivityPresenter::class)
class AuditingProgressActivity : RecycleBaseActivity<AuditingProgressActivityPresenter>(), ClickUtils.NoFastClickListener {


    lateinit var  ivLeft: ImageView
    /**
     * tvTitle is lateinit and initViews writes to it, so initToolBar must have run first or that
     * write throws UninitializedPropertyAccessException.
     */
    lateinit var tvTitle: TextView

    /**
     * Filled by activityComponent.inject(this) in initInject; nothing in this class reads it.
     */
    @Inject
    lateinit var activity: Activity;

    override fun getLayoutId(): Int {
        return R.layout.activity_auditing_progress
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener {
            onBackPressedSupport()
        }
        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("审核进度")
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        // The presenter's own @Inject fields are filled from the same component as the activity's.
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
        // A missing extra defaults to 0, the in-review state; values outside 0..6 fall to else,
        // which leaves the layout as inflated and calls no presenter method.
        var step = this@AuditingProgressActivity.intent.getIntExtra("step", 0)
        when (step) {
            0 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_middle)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("审核中，请耐心等待...")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                // With the button gone, no tap can reach onNoFastClick in this state.
                btProgress.visibility = View.GONE
                tvTitle.setText("审核进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE

            }
            1 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_success)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("审核完成")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                // Step 1 is the only visible-button state whose label is not 关闭, so its tap
                // follows nextItem instead of finishing.
                btProgress.isEnabled = true
                btProgress.visibility = View.VISIBLE
                btProgress.setText("完善信息")
                tvTitle.setText("审核进度")
                // Requested here so nextItem is usually known before the user taps; the click
                // handler asks again if it is still null or empty.
                presenter.nextAuthItem()
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.VISIBLE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.VISIBLE
            }
            2 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_fail)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("审核未通过")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                btProgress.isEnabled = true
                btProgress.visibility = View.VISIBLE
                // onNoFastClick compares against this exact text to decide on finish(), so
                // changing the label here or in step 5 changes what the tap does.
                btProgress.setText("关闭")
                tvTitle.setText("审核进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE
            }
            3 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_middle)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("放款审核中，请耐心等待...")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                btProgress.visibility = View.GONE
                tvTitle.setText("放款进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE
                // Step 3 is the only state that requests loan info; step 4 shows the same screen
                // without that call.
                presenter.loanInfo()
            }
            4 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_middle)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("放款审核中，请耐心等待...")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                btProgress.visibility = View.GONE
                tvTitle.setText("放款进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE
            }
            5 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_fail)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("借款被拒绝")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                btProgress.isEnabled = true
                btProgress.visibility = View.VISIBLE
                btProgress.setText("关闭")
                tvTitle.setText("放款进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE
            }
            6 -> {
                val imageView3 = findViewById<ImageView>(R.id.imageView3)
                imageView3.setImageResource(R.drawable.progress_success)
                val textView = findViewById<TextView>(R.id.textView4)
                textView.setText("放款成功")
                val btProgress = findViewById<Button>(R.id.bt_progress)
                btProgress.isEnabled = true
                // The button is enabled but hidden, so the success state offers no button action.
                btProgress.visibility = View.GONE
                tvTitle.setText("放款进度")
                val textView2 = findViewById<TextView>(R.id.textView2)
                textView2.visibility = View.GONE
                val textView1 = findViewById<TextView>(R.id.textView1)
                textView1.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        // Taps reach onNoFastClick through ClickUtils rather than through a plain OnClickListener.
        ClickUtils.setNoFastClickListener(findViewById<Button>(R.id.bt_progress), this)
    }

    override fun onNoFastClick(v: View) {
        if (v == findViewById<Button>(R.id.bt_progress)) {
            val btProgress = findViewById<Button>(R.id.bt_progress)
            // The button text, not the step, picks the path: steps 2 and 5 set 关闭 and only close
            // the screen.
            if (btProgress.text.equals("关闭")) {
                finish()
            } else {
                // Once a non-empty value has arrived, anything other than bankcard or identity
                // makes the tap do nothing.
                if (nextItem.isNullOrEmpty()) {
                    presenter.nextAuthItem()
                } else if (nextItem.equals("bankcard")) {

                    startActivity(Intent(this@AuditingProgressActivity, BankcardActivity::class.java))
                    // finish() removes this screen, so pressing back on the next screen does not
                    // return here.
                    finish()
                } else if (nextItem.equals("identity")) {

                    startActivity(Intent(this@AuditingProgressActivity, IdentityActivity::class.java))
                    finish()
                }
            }
        }

    }

    override fun loadData() {
        super.loadData()
        // Banners are requested for every step, independently of the progress state.
        presenter.bannerGet()
    }

    fun onGetBannner(list: List<Banner>) {
        // The banner stays hidden unless the list is non-empty and its first entry has an image
        // URL; a later entry without one shows an empty slide.
        if (list.size != 0 && list[0].imageUrl != null) {
            val banner1 = findViewById<com.youth.banner.Banner>(R.id.banner)
            banner1.visibility = View.VISIBLE
            // Slides auto-play every 5000 ms with a depth-page animation and a circle indicator at
            // the bottom.
            val banner = banner1.
                    setBannerStyle(BannerConfig.CIRCLE_INDICATOR).
                    setBannerAnimation(Transformer.DepthPage).
                    isAutoPlay(true).
                    setDelayTime(5000).
                    setIndicatorGravity(Gravity.BOTTOM)
            // Images and titles are mapped from the same list in order, so slide i always matches
            // list[i]. The loader casts each path to String? before resolving it into an image
            // URI.
            banner.setImages(list.map { it.imageUrl })
                    .setBannerTitles(list.map { it.title })
                    .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                            ImageLoaderUtil.setImage(
                                    context,
                                    imageView, ImageUriUtil.getImageUri(path as String?))                    }
                    })
                    .setOnBannerListener { position ->


                        var url = list.get(position).jumpUrl;

                        // A zero-delay timer observed on the main thread runs the navigation as a
                        // separate main-thread task instead of inside the banner callback. A null
                        // jumpUrl is passed on to WebviewActivity as it is.
                        Observable.timer(0, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t: Long? ->

                                    var intentMain = Intent(this@AuditingProgressActivity, WebviewActivity::class.java)
                                            .putExtra("url", url)
                                    startActivity(intentMain)


                                }
                    }.start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, whatever step was shown, including when the user leaves with
        // back or the close button.
        EventBus.getDefault().post(LOanEvent())

    }

    /**
     * Null until onGetNextAuthItem runs; only the bt_progress tap reads it.
     */
    private var nextItem: String? = null




    /**
     * Overwrites any earlier value. An empty string is treated like null by the tap handler, which
     * then asks the presenter again.
     */
    fun onGetNextAuthItem(nextItem: String) {
        this.nextItem = nextItem

    }

    /**
     * Builds the loan application body. A LoanInfo without a card asks the user to add one
     * instead of sending a request.
     */
    fun onGetLoanInfo(loanInfo: LoanInfo) {
        val cardId = loanInfo.cardInfo?.id
        if (cardId == null) {
            ToastUtil.textToast(this, "请先添加银行卡", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        }
        // For a card with id 7 on an Android 11 device, the body becomes {cardId=7,
        // memory=<reported value>, edition=30}. mutableMapOf keeps insertion order.
        var map = mutableMapOf<String, Any>("cardId" to cardId);
        var memory = DeviceUtil.getTotalMemory(applicationContext)
        // Memory is sent only when DeviceUtil reports it; otherwise the request carries just
        // "cardId" and "edition".
        if (memory != null) {
            map.put("memory", memory)
        }
        // edition carries the platform API level, not the app's own version.
        map.put("edition", Build.VERSION.SDK_INT)

        // No reply is awaited here; onApplySuccess is a separate entry point for the outcome.
        presenter.lonaApply(map)
    }


    /**
     * Only records the Umeng analytics event "applyloan"; it neither changes the screen nor
     * finishes the activity.
     */
    fun onApplySuccess() {

        MobclickAgent.onEvent(this@AuditingProgressActivity, "applyloan")

    }
}
