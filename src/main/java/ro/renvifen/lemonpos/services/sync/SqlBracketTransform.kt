/*
 * A function object that wraps each value in square brackets, so id becomes [id].
 */
package ro.renvifen.lemonpos.services.sync

internal object SqlBracketTransform : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = "[$value]"
}
