package com.dorlalio.kumaojiebei.utils

import android.Manifest
import android.app.Activity
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.google.gson.Gson
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.api.request.UploadRequest
import com.dorlalio.kumaojiebei.constants.RequestConstants
import com.dorlalio.kumaojiebei.entity.Contact
import com.dorlalio.kumaojiebei.entity.response.ContactUploadResponse
import io.reactivex.Observable

/**
 * Reads the phone's address book and uploads it as the JSON list "contactList" ({name, phone}).
 */
object ContactUtil {

    fun readContacts(activity: Activity): List<Contact> {
        val list = arrayListOf<Contact>()
        activity.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.LOOKUP_KEY), null, null, null)?.use {
            while (it.moveToNext()) list.add(Contact(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
        }
        return list
    }

    /**
     * Asks for READ_CONTACTS, then uploads; done gets the response, or null when the permission is
     * denied or the request fails.
     */
    fun upload(activity: Activity, requestManager: IRequestManager, done: (ContactUploadResponse?) -> Unit) {
        AndPermission.with(activity)
                .requestCode(RequestConstants.REQUEST_FOR_CONTANCS)
                .permission(Manifest.permission.READ_CONTACTS)
                .callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                        val params = mapOf("contactList" to Gson().toJson(readContacts(activity)))
                        (requestManager.post(activity, UploadRequest::class.java, "upload/contact", params) as Observable<ContactUploadResponse>)
                                .subscribe({ done(it) }, { done(null) })
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                        done(null)
                    }
                })
                .start()
    }
}
