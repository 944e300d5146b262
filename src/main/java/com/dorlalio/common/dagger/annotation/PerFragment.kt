package com.dorlalio.common.dagger.annotation

import javax.inject.Scope

/**
 * Fragment 级作用域注解
 */

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment
