/*
 * Runs a three-row identity verification screen: rows 0 and 1 take card photos, and row 2 takes a
 * liveness capture. Tapping a row sets currentType and calls ImageUtil.show. The returned bytes
 * reach onActivityResult, which uploads them with ImageUtil.uploadBytes. On success, the
 * UploadEntity is stored on that row and the row is marked TYPE_ANALYSEED. submit reads the stored
 * entities in row order, checks them and passes the parameters to the presenter. At startup, a
 * worker thread fetches a liveness license and reports to mHandler, which sets networkflag; that
 * flag gates the row 2 camera button.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.util.ArrayMap
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.LivenessLicenseManager
import com.megvii.livenesslib.util.ConUtil
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.AuthResult
import com.dorlalio.kumaojiebei.entity.IdentityItem
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.ui.adapter.IndentityItemAdapter
import com.dorlalio.kumaojiebei.ui.presenter.IdentityActivityPresenter
import com.dorlalio.kumaojiebei.utils.ImageUtil
import com.dorlalio.kumaojiebei.utils.OnUploadImgListener

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import nucleus5.factory.RequiresPresenter

import kotlinx.android.synthetic.main.recycle_activity_identity.*

/**
 * 身份认证
 **/
@RequiresPresenter(IdentityActivityPresenter::class)
class IdentityActivity : RecycleBaseActivity<IdentityActivityPresenter>(), ClickUtils.NoFastClickListener {

    // Filled by activityComponent.inject in initInject, so it must not be read before initInject
    // has run.
    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var inflater: LayoutInflater

    @Inject
    lateinit var requestManager: IRequestManager

    // Built in initViews, where its data list gets three IdentityItem rows that every
    // position-based lookup here relies on.
    lateinit var adapter: IndentityItemAdapter

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    // Holds the image_env bytes from the last liveness result that matched verify_success, or
    // null.
    private var imageResult: ByteArray? = null;

    // Values for currentType, passed to ImageUtil.show and uploadBytes: rows 0 and 1 use FRONT and
    // BACK, and row 2 uses PERSIONS.
    private val REQUEST_FOR_FRONT = 1001
    private val REQUEST_FOR_BACK = 1002
    private val REQUEST_FOR_PERSION = 1003
    private val REQUEST_FOR_PERSIONS = 1005

    // Records the row the user last acted on, so onActivityResult can tell which row a result
    // belongs to; it defaults to row 0.
    private var currentType = REQUEST_FOR_FRONT

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_identity
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        // The back arrow goes through onBackPressedSupport rather than finishing the activity
        // directly.
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("身份认证")
    }

    override fun initInject() {
        super.initInject()
        // Both this activity and its presenter are injected from the same component.
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
        // uuid must be set before netWorkWarranty starts its thread, which reads it; if it is not,
        // the lateinit access throws.
        uuid = ConUtil.getUUIDString(applicationContext)
        rvIdentity.layoutManager = LinearLayoutManager(activity)
        // The adapter starts with no data, and the rows are appended below.
        adapter = IndentityItemAdapter(null)
        adapter.bindToRecyclerView(rvIdentity)

        val footerView = inflater.inflate(R.layout.recycle_footer_identity, null)
        // Both footer buttons are routed through ClickUtils, so repeated fast taps reach
        // onNoFastClick only once.
        ClickUtils.setNoFastClickListener(footerView.findViewById(R.id.viewDemand), this)
        ClickUtils.setNoFastClickListener(footerView.findViewById(R.id.btSubmit), this)
        adapter.addFooterView(footerView)

        // Rows are added in the order 0, 1, 2, and that order is the list position that submit and
        // uploadSucc index by, so it must stay the same.
        adapter.addData(IdentityItem(0, IndentityItemAdapter.TYPE_UNANALYSE))
        adapter.addData(IdentityItem(1, IndentityItemAdapter.TYPE_UNANALYSE))
        adapter.addData(IdentityItem(2, IndentityItemAdapter.TYPE_UNANALYSE))

        netWorkWarranty()
    }

    override fun setListeners() {
        super.setListeners()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_camera -> {
                    // Positions 0 and 1 map to FRONT and BACK; any other position maps to
                    // PERSIONS.
                    currentType = when (position) {
                        0 -> REQUEST_FOR_FRONT
                        1 -> REQUEST_FOR_BACK
                        else -> REQUEST_FOR_PERSIONS
                    }
                    // Row 2's camera only opens once the license thread has reported success;
                    // until then, or after a failure, the tap does nothing.
                    if (currentType == REQUEST_FOR_PERSIONS) {
                        if (networkflag) {
                            val util = ImageUtil.newInstance(requestManager)
                            util.show(activity, currentType, null);
                        }
                    } else {
                        val util = ImageUtil.newInstance(requestManager)
                        util.show(activity, currentType, null);
                    }
                }
                // Retake opens the picker for any row, without checking networkflag.
                R.id.reTakeView -> {
                    currentType = when (position) {
                        0 -> REQUEST_FOR_FRONT
                        1 -> REQUEST_FOR_BACK
                        else -> REQUEST_FOR_PERSIONS
                    }
                    val util = ImageUtil.newInstance(requestManager)
                    util.show(activity, currentType, null);
                }
                R.id.tv_paisheyaqiu -> {
                    currentType = when (position) {
                        0 -> REQUEST_FOR_FRONT
                        1 -> REQUEST_FOR_BACK
                        else -> REQUEST_FOR_PERSIONS
                    }
                    // The tapped row's type is passed as the "currentType" extra; the footer's
                    // viewDemand link opens the same screen without it.
                    startActivity(
                            Intent(activity, ShootingRequirementsActivity::class.java)
                                    .putExtra("currentType", currentType)
                    )
                }
            }
        }
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            // Clicks come here only from the two footer views registered in initViews.
            R.id.viewDemand -> startActivity(Intent(this, ShootingRequirementsActivity::class.java))
            R.id.btSubmit -> submit()
        }
    }

    lateinit var uuid: String
    var networkflag = false
    // Fetches and checks the liveness license on a new thread. The result is sent as message 1 or
    // 2 to mHandler, so networkflag is written on the main thread.
    private fun netWorkWarranty() {
        Thread(Runnable {
            val manager = Manager(this@IdentityActivity)
            val licenseManager = LivenessLicenseManager(this@IdentityActivity)
            manager.registerLicenseManager(licenseManager)
            manager.takeLicenseFromNetwork(uuid)
            // A cached license value above zero counts as success, and anything else counts as
            // failure.
            if (licenseManager.checkCachedLicense() > 0) {
                // 已经成功联网授权
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        }).start()
    }

    // Parses the "result" JSON from the liveness extras. Only when its "result" field equals the
    // verify_success string does it take the image_env bytes from the "images" map. On a
    // JSONException, the error is printed and imageResult keeps its value.
    private fun initimage(data: Intent) {
        // The !! makes a result Intent with no extras throw here.
        var bundle: Bundle = data.extras!!
        var resultOBJ: String? = bundle.getString("result")
        try {
            var result: JSONObject = JSONObject(resultOBJ)

            result.getInt("resultcode")
            var isSuccess: Boolean = result.getString("result").equals(resources.getString(R.string.verify_success))
            if (isSuccess) {
                bundle.getString("delta")
                var images: Map<String, ByteArray> = bundle.getSerializable("images") as Map<String, ByteArray>
                // A map without an image_env key leaves imageResult null, so onActivityResult
                // uploads nothing.
                imageResult = images["image_env"]
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Read and write access to imageResult from outside the activity.
    fun getImageResult(): ByteArray? {
        return imageResult
    }

    fun setImageResult(imageResult: ByteArray?) {
        this.imageResult = imageResult
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with no Intent, for example a cancelled pick, is ignored, and currentType keeps
        // its value.
        if (null == data) {
            return
        }
        // The branch follows currentType, not requestCode. The portrait row reads a liveness
        // result bundle through initimage, while the two card rows read raw bytes from the
        // "imageResult" extra.
        // The row is fixed now, so a tap on another row during the upload does not move the result.
        val type = currentType
        if (type == REQUEST_FOR_PERSIONS) {
            // A capture from an earlier try is dropped first, so a failed check uploads nothing.
            imageResult = null
            initimage(data);
            // initimage leaves imageResult null on a failed check or bad JSON, so nothing is
            // uploaded then.
            if (imageResult == null) {
                return
            }
            // The original requestCode and resultCode are passed through to uploadBytes along with
            // the row type.
            val util = ImageUtil.newInstance(requestManager)
            util.uploadBytes(activity, type, requestCode, resultCode, imageResult!!, object : OnUploadImgListener {
                override fun uploadSucc(message: UploadEntity) {
                    // type was read when the photo came back, so the row that gets updated is
                    // the one the photo was taken for.
                    when (type) {
                        REQUEST_FOR_FRONT -> {
                            (adapter.data[0] as IdentityItem).uploadEntity = message
                            (adapter.data[0] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(0)
                        }
                        REQUEST_FOR_BACK -> {
                            (adapter.data[1] as IdentityItem).uploadEntity = message
                            (adapter.data[1] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(1)
                        }
                        REQUEST_FOR_PERSIONS -> {
                            (adapter.data[2] as IdentityItem).uploadEntity = message
                            (adapter.data[2] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(2)
                        }
                    }
                }

                override fun uploadFial(message: Throwable) {
                    // On failure, only a toast is shown; the row keeps its earlier entity and
                    // state, so the user can retake the photo.
                    ToastUtil.textToast(activity, "图片上传失败", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
            })
        } else {
            // Card rows expect their image as a byte array in the "imageResult" extra, and a
            // missing extra ends handling here.
            val result = data.getByteArrayExtra("imageResult")
            if (result == null) {
                return
            }
            val util = ImageUtil.newInstance(requestManager)
            util.uploadBytes(activity, type, requestCode, resultCode, result, object : OnUploadImgListener {
                override fun uploadSucc(message: UploadEntity) {
                    // type here is FRONT or BACK, so only the first two cases can match.
                    when (type) {
                        REQUEST_FOR_FRONT -> {
                            (adapter.data[0] as IdentityItem).uploadEntity = message
                            (adapter.data[0] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(0)
                        }
                        REQUEST_FOR_BACK -> {
                            (adapter.data[1] as IdentityItem).uploadEntity = message
                            (adapter.data[1] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(1)
                        }
                        REQUEST_FOR_PERSION -> {
                            (adapter.data[2] as IdentityItem).uploadEntity = message
                            (adapter.data[2] as IdentityItem).state = IndentityItemAdapter.TYPE_ANALYSEED
                            adapter.notifyItemChanged(2)
                        }
                    }
                }

                override fun uploadFial(message: Throwable) {
                    ToastUtil.textToast(activity, "图片上传失败", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
            })
        }
        // The superclass gets the result after the upload has been started.
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Checks rows in order and stops at the first problem with a toast. Row 0 needs name, idNumber
    // and url, row 1 needs url, and row 2 is optional. For example, if rows 0 and 1 are complete
    // and row 2 has no upload, the call sends name, idCard, cardFront and cardBack, with no
    // cardGroup.
    private fun submit() {
        var params: ArrayMap<String, String> = ArrayMap()
        var data: UploadEntity? = (adapter.data[0] as IdentityItem).uploadEntity
        if (data == null) {
            ToastUtil.textToast(activity, "请上传身份证正面图片", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        } else {
            if (TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.idNumber) || TextUtils.isEmpty(data.url)) {
                ToastUtil.textToast(activity, "身份证正面信息识别不全，请重新上传", Toast.LENGTH_SHORT, Gravity.CENTER)
                return
            }

            params.put("name", data.name)
            params.put("idCard", data.idNumber)
            params.put("cardFront", data.url)
        }
        data = (adapter.data[1] as IdentityItem).uploadEntity
        if (data == null || TextUtils.isEmpty(data.url)) {
            ToastUtil.textToast(activity, "请上传身份证反面图片", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        } else {
            params.put("cardBack", data.url)
        }
        data = (adapter.data[2] as IdentityItem).uploadEntity
        // The row 2 image is added only when it was uploaded and has a url; its absence does not
        // block submission.
        if (data != null && !TextUtils.isEmpty(data.url)) {
            params.put("cardGroup", data.url)
        }
        // The presenter sends the parameters, and the auth result is handled in onSubmitSuccess.
        presenter.identityInfoAuth(params)
    }

    // Records an analytics event. Only a nextItem equal to "bankcard" moves on to BankcardActivity
    // and closes this screen; any other value leaves the user here.
    fun onSubmitSuccess(result: AuthResult) {
        MobclickAgent.onEvent(this, "identity")
        if (result.nextItem.equals("bankcard")) {
            startActivity(Intent(activity, BankcardActivity::class.java))
            finish()
        }
    }

    // Created with the no-argument constructor while the activity is built on the main thread, so
    // handleMessage runs there. Message 1 enables row 2's camera, message 2 disables it and shows
    // a toast, and other codes are ignored.
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> networkflag = true
                2 -> {
                    networkflag = false;
                    ToastUtil.textToast(activity, "活体认证授权失败", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Page tracking starts here and ends in onPause, so each resume and pause forms one pair.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

}
