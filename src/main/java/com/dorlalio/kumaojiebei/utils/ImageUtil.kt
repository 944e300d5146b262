/*
 * Lets an activity or fragment capture an image and upload it. show() asks for camera and storage
 * permission, then either opens LivenessActivity at once for code 1005 or shows a bottom sheet
 * whose photo option opens CameraActivity. upload() and uploadBytes() take the arguments of an
 * activity result. Each Base64-encodes the image, maps the request code to a type string and posts
 * it to "upload/upload" through the shared IRequestManager, then reports to an
 * OnUploadImgListener. newInstance() creates the single instance and stores the request manager,
 * so it must run before any upload.
 */
package com.dorlalio.kumaojiebei.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v4.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.lzy.imagepicker.bean.ImageItem
import com.megvii.livenesslib.LivenessActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener
import com.dorlalio.common.base.BaseActivity
import com.dorlalio.common.base.BaseFragment
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.api.request.UploadRequest
import com.dorlalio.kumaojiebei.camera.CameraActivity
import com.dorlalio.kumaojiebei.entity.response.UploadEntityResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/**
 * Holds one process-wide instance, made only by newInstance() because the constructor is private.
 */
class ImageUtil private constructor() {

    fun show(context: Context, imageRequestCode: Int,fragment:BaseFragment<*>? = null) {
        // The permission request code is fixed at 100 and is separate from imageRequestCode, which
        // is only used for the activity result.
        AndPermission.with(context)
                .requestCode(100)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .rationale(object : RationaleListener {
                    // Called by the permission library when it wants a rationale; the library's
                    // own dialog explains the request and lets the user continue or cancel.
                    override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale) {
                        AndPermission.rationaleDialog(context, rationale).show()
                    }
                })
                .callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

                        // 1005 starts the liveness check instead of the photo dialog
                        if (imageRequestCode == 1005) {
                            // With no fragment, context must be a BaseActivity, or this cast
                            // throws ClassCastException; the same holds for the camera branch
                            // below.
                            if(fragment == null) {
                                (context as BaseActivity<*>).startActivityForResult(Intent(context, LivenessActivity::class.java), 1005)
                            }else{
                                // Starting from the fragment sends the result to the fragment's
                                // onActivityResult instead of the activity's.
                                fragment.startActivityForResult(Intent(context, LivenessActivity::class.java), 1005)
                            }
                        } else {
                            val dialog = BottomSheetDialog(context)
                            val dialogView = View.inflate(context, R.layout.dialog_img_util, null)
                            dialog.setContentView(dialogView)

                            dialogView.findViewById<View>(R.id.tvTakePhoto).setOnClickListener { v ->
                                dialog.dismiss()

                                val intent = Intent(context, CameraActivity::class.java)
                                // Only 1001 gets frame 1; 1002, 1003, 1004 and any other code get
                                // frame 2.
                                if (imageRequestCode == 1001) {
                                    intent.putExtra("frame", 1)
                                } else {
                                    intent.putExtra("frame", 2)
                                }
                                if (fragment == null) {
                                    (context as BaseActivity<*>).startActivityForResult(intent, imageRequestCode)
                                }else{
                                    fragment.startActivityForResult(intent, imageRequestCode)
                                }
                            }

                            // The gallery entry is hidden, so the sheet offers only taking a photo
                            // and cancelling.
                            dialogView.findViewById<View>(R.id.tvImg).visibility = View.GONE

                            dialogView.findViewById<View>(R.id.tvCancel).setOnClickListener { v -> dialog.dismiss() }
                            dialog.show()
                        }
                    }

                    // Runs when any of the requested permissions is denied.
                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                        ToastUtil.textToast(context, "请前往设置，开启摄像头权限", Toast.LENGTH_SHORT, Gravity.CENTER)
                    }
                })
                .start()
    }


    /**
     * Runs only for result code 1004 and uploads only the first picked item. A null intent or a
     * different request code shows a toast, and any other result code is ignored.
     */
    fun upload(context: Context, imageRequestCode: Int, requestCode: Int, resultCode: Int, data: Intent?, uploadImgListener: OnUploadImgListener) {
        if (resultCode == 1004) {
            if (data != null && requestCode == imageRequestCode) {
                // An empty list makes images[0] throw on the calling thread, before the upload
                // chain starts.
                val images: ArrayList<ImageItem> = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                Observable.just(images[0].path)
                        .flatMap<Response> { path: String ->
                            val params = ArrayMap<String, String>()
                            try {
                                // fileToBytes returns null when the file can't be read, and
                                // encoding null throws, so the catch below turns the failure into
                                // an error.
                                params["base64"] = android.util.Base64.encodeToString(fileToBytes(path), android.util.Base64.DEFAULT)
                                // request code decides the upload type
                                params["type"] = when (imageRequestCode) {
                                    1001 -> "idfront"
                                    1002 -> "idback"
                                    1004 -> "bankcard"
                                    1003 -> "idcardGroup"
                                    else -> ""
                                }
                            } catch (ex: Exception) {
                                // An unreadable file fails the upload instead of posting no image.
                                return@flatMap Observable.error<Response>(ex)
                            }
                            // Inside flatMap, a throw from post or a null caught by !! becomes
                            // onError. The subscribeOn(Schedulers.io()) nearest the source wins,
                            // so the file read and the post run on an IO thread. The later
                            // subscribeOn(mainThread) calls make doOnSubscribe show the dialog on
                            // the main thread.
                            requestManager.post(context, UploadRequest::class.java, "upload/upload", params)!!
                        }
                        .filter(BasePredicate(context, "图片上传失败", false))
                        .map { res -> (res as UploadEntityResponse).data }
                        .filter(ContentPredicate(null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { if (context is BaseActivity<*>) context.showProgressDialog(true, "图片上传中...", false, false) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            // Hides the progress dialog after success, error or disposal. If
                            // BasePredicate or ContentPredicate rejects the value, the stream
                            // completes empty, and neither listener method is called.
                            if (context is BaseActivity<*>) context.showProgressDialog(false, "图片上传中...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe({ data -> uploadImgListener.uploadSucc(data!!) }, { throwable -> uploadImgListener.uploadFial(throwable) })
            } else {
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the file in 1024-byte chunks into memory. An empty file gives an empty array, and a
     * failure to open or read gives null.
     */
    fun fileToBytes(filePath: String): ByteArray? {
        var buffer: ByteArray? = null
        var fis: FileInputStream? = null
        var bos: ByteArrayOutputStream? = null
        try {
            val file = File(filePath)
            fis = FileInputStream(file)
            bos = ByteArrayOutputStream()
            val b = ByteArray(1024)
            var n = fis.read(b)
            while (n != -1) {
                bos.write(b, 0, n)
                n = fis.read(b)
            }
            // Set only after the loop reaches end of file, so a read that fails midway leaves the
            // result null and not partial.
            buffer = bos.toByteArray()
        } catch (ex: Exception) {
        } finally {
            // Each stream is closed in its own try, so a failed close of bos still lets fis close.
            try {
                bos?.close()
            } catch (ex: Exception) {
            }
            try {
                fis?.close()
            } catch (ex: Exception) {
            }
        }
        return buffer
    }

    /**
     * Unlike upload(), this checks Activity.RESULT_OK, takes bytes already in memory and maps 1005
     * to a type as well.
     */
    fun uploadBytes(context: Context, imageRequestCode: Int, requestCode: Int, resultCode: Int, byteArrayExtra: ByteArray, uploadImgListener: OnUploadImgListener) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == imageRequestCode) {
                Observable.just(byteArrayExtra)
                        .flatMap<Response> { bytes: ByteArray ->
                            val params = ArrayMap<String, String>()
                            // An exception here is caught, and the request is still posted with
                            // whichever entries were already set.
                            try {
                                params["base64"] = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
                                // request code decides the upload type
                                params["type"] = when (imageRequestCode) {
                                    1001 -> "idfront"
                                    1002 -> "idback"
                                    1004 -> "bankcard"
                                    1003 -> "idcardGroup"
                                    // 1003 and 1005 both send "idcardGroup".
                                    1005 -> "idcardGroup"
                                    else -> ""
                                }
                            } catch (ex: Exception) {
                            }

                            requestManager.post(context, UploadRequest::class.java, "upload/upload", params)!!
                        }
                        .filter(BasePredicate(context, "图片上传失败", false))
                        .map { res -> (res as UploadEntityResponse).data }
                        .filter(ContentPredicate(null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { if (context is BaseActivity<*>) context.showProgressDialog(true, "图片上传中...", false, false) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            if (context is BaseActivity<*>) context.showProgressDialog(false, "图片上传中...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe({ data -> uploadImgListener.uploadSucc(data!!) }, { throwable -> uploadImgListener.uploadFial(throwable) })
            } else {
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {


        /**
         * Double-checked locking creates the instance once. The manager passed on later calls is
         * ignored, and the first one stays in use.
         */
        fun newInstance(_requestManager: IRequestManager): ImageUtil {
            if (imageUtil == null) {
                synchronized(ImageUtil::class.java) {
                    if (imageUtil == null) {
                        imageUtil = ImageUtil()
                        requestManager = _requestManager
                    }
                }
            }
            return imageUtil!!
        }

        private var imageUtil: ImageUtil? = null
        /**
         * Set only together with the first instance. Since no instance exists before
         * newInstance(), instance methods never see it uninitialised.
         */
        private lateinit var requestManager: IRequestManager

    }
}
