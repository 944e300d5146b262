/*
 * Enum with one constant, INSTANCE, so only one value exists.
 */
package com.dorlalio.kumaojiebei.utils;

/**
 * 设置
 */
public enum Settings {
    INSTANCE;
}
