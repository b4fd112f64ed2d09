/*
 * Shows and hides a view by animating its layout height over 200 ms, and rotates an arrow view to
 * match. expand measures the view to learn its full height, then grows it from 0. collapse shrinks
 * it from its last measured height to 0 and then sets it GONE. Each frame calls requestLayout so
 * the parent lays out again.
 */
package ro.renvifen.lemonpos.animations

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/** Expand/collapse of the report detail panels and the turn of their arrow. */
object Animations {

    /** Turns the arrow down (180°) when expanded, back up otherwise; returns isExpanded. */
    @JvmStatic
    fun toggleArrow(view: View, isExpanded: Boolean): Boolean {
        view.animate().setDuration(200).rotation(if (isExpanded) 180f else 0f)
        return isExpanded
    }

    /** Shows the view, growing its height from 0 to its measured height. */
    @JvmStatic
    fun expand(view: View) {
        // Measuring against the parent's width lets wrapping content report its real height. With
        // no parent, or a width of 0, the width is left unbounded.
        val parentWidth = (view.parent as? View)?.width ?: 0
        val widthSpec = if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = view.measuredHeight
        // The height is zeroed before the view becomes VISIBLE, so the first frame does not show
        // it at full size.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height goes back to WRAP_CONTENT, so later content changes
                // resize the view. For example, a targetHeight of 300 at halfway gives 150.
                view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = 200
        view.startAnimation(animation)
    }

    /** Shrinks the view's height to 0, then hides it. */
    @JvmStatic
    fun collapse(view: View) {
        val initialHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    // For example, an initialHeight of 200 at 0.25 gives 200 - 50 = 150.
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = 200
        view.startAnimation(animation)
    }
}
