// Stand-in for the Sobot customer-service SDK (com.sobot.chat): an outside service, not the real SDK.
// There is no chat service behind it: startSobotChat only tells the user so.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    /**
     * Empty here; the SDK keeps this mode for its chat screen's title.
     */
    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content) {
    }

    public static void startSobotChat(Context context, Information info) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
