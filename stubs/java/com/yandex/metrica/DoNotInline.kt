// Stand-in for the analytics library's annotation of this name (that library is not served): it
// only marks a class whose calls are not to be inlined.
package com.yandex.metrica

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class DoNotInline
