/*
 * Declares a scope annotation that is kept at runtime.
 */
package com.dorlalio.kumaojiebei.dagger.annotation

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApp
