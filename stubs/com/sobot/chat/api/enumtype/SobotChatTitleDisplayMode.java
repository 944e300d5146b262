// Stand-in for the Sobot customer-service SDK (com.sobot.chat): an outside service, not the real SDK.
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode { Default }
