/*
 * An empty class with no data; instances differ only by type.
 */
package com.dorlalio.kumaojiebei.eventbus

class OrderEvent
