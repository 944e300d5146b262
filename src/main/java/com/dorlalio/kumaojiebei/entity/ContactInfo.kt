/*
 * Pairs a nullable needUploadContact flag with a non-null list of Contact.
 */
package com.dorlalio.kumaojiebei.entity

class ContactInfo(var needUploadContact: Boolean?, var contactList: List<Contact>)
