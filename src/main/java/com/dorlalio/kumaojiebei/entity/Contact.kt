/*
 * Holds a name and a phone; the contactId and lookupkey fields are transient, so serializers that
 * honor that modifier skip them.
 */
package com.dorlalio.kumaojiebei.entity

class Contact(@Transient var contactId: String?, var name: String?, var phone: String?, @Transient var lookupkey: String?)
