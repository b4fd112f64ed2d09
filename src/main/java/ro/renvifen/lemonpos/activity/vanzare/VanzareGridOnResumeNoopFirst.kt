package ro.renvifen.lemonpos.activity.vanzare

/**
 * A () -> Unit callback whose invoke has no effect.
 */
object VanzareGridOnResumeNoopFirst : () -> Unit {
    override fun invoke() {
    }
}
