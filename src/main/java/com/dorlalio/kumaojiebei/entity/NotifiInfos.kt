/*
 * Wraps a single Page, which stays null until it is assigned.
 */
package com.dorlalio.kumaojiebei.entity

import com.dorlalio.kumaojiebei.entity.response.Page

class NotifiInfos {
    var page: Page? = null
}
