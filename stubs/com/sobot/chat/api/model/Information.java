// Stand-in for the Sobot customer-service SDK (com.sobot.chat): an outside service, not the real SDK.
package com.sobot.chat.api.model;

/** Who opens the chat: the app key and the user's id and phone. */
public class Information {
    private String appkey, uid, tel;

    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
}
