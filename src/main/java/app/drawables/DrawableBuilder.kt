/*
 * A subclass passes itself as T, as in class X : DrawableBuilder<X>, which is what makes the cast
 * in setDrawable hold. getDrawable returns null until setDrawable has been called.
 */
package app.drawables

import android.graphics.drawable.Drawable

/**
 * Base of the builders that wrap one drawable in another. T is the builder itself, so setDrawable
 * chains on to the subclass's own setters.
 */
abstract class DrawableBuilder<T : DrawableBuilder<T>> {

    private var drawable: Drawable? = null

    @Suppress("UNCHECKED_CAST")
    fun setDrawable(drawable: Drawable): T {
        this.drawable = drawable
        return this as T
    }

    fun getDrawable(): Drawable? = drawable

    abstract fun build(): Drawable
}
