/*
 * Field-free class; instances carry no data beyond their type.
 */
package com.dorlalio.kumaojiebei.entity.eventbus

class InjectEvent() {

}
