package com.dorlalio.common.dagger.annotation

import javax.inject.Scope

/**
 * Activity 级作用域注解
 */


@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
