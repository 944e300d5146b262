/*
 * Declares three argument-free POST calls on user endpoints, for profile, status and contact info;
 * Retrofit generates the implementation, and each call returns an RxJava Observable of its
 * response type.
 */
package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.kumaojiebei.entity.response.ContactInfoResponse
import com.dorlalio.kumaojiebei.entity.response.UserResponse
import com.dorlalio.kumaojiebei.entity.response.UserStatusResponse

import io.reactivex.Observable

import retrofit2.http.POST

interface UserApiService {

    @POST("user/userInfo")
    fun userInfo() : Observable<UserResponse>

    @POST("user/userStatus")
    fun userStatus() : Observable<UserStatusResponse>

    @POST("user/contactInfo")
    fun userContactInfo() : Observable<ContactInfoResponse>

}
