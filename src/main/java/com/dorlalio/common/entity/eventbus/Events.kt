package com.dorlalio.common.entity.eventbus

/** Posted after a successful login or registration. */
class LoginEvent

/** Posted when the server reports the session expired. */
class LogoutEvent

/** Posted when a failed request asks for its screen to be finished. */
class FinishEvent
