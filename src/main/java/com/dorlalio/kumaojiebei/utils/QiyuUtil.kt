/*
 * Declares QiyuUtil, a class with no members or behaviour of its own.
 */
package com.dorlalio.kumaojiebei.utils

class QiyuUtil
