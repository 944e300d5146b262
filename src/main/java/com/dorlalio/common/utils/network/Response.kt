package com.dorlalio.common.utils.network

/** Envelope of every backend reply: code 0 is success; subclasses add their typed data. */
open class Response(var code: Int?, var msg: String?)
