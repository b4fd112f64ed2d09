/*
 * A function object that maps every value to a single ? placeholder and ignores its input.
 */
package ro.renvifen.lemonpos.services.sync

internal object SqlPlaceholderTransform : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = "?"
}
