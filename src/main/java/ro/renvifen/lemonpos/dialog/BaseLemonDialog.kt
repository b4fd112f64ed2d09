/*
 * Base for bottom-anchored dialog fragments built from a layout resource. onCreate reads the
 * window size from the arguments, onCreateView inflates layoutId, and onViewCreated passes the
 * view to the subclass's initUi. setSize reapplies the window layout on each start and
 * configuration change. Arguments must be set before onCreate, because the bundle is dereferenced
 * with !!.
 */
package ro.renvifen.lemonpos.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes

abstract class BaseLemonDialog(@LayoutRes val layoutId: Int, val resize: Boolean = true) : BaseDialogFragment() {

    protected var bundle: Bundle? = null
    protected var width: Int = 0
    protected var height: Int = 0

    // Sizes the dialog from the "width"/"height" arguments (swapped in landscape) and anchors it to the bottom.
    private fun setSize() {
        // The transparent background means only the inflated layout draws, with no default dialog
        // backdrop.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Any other orientation value leaves the window size as it is.
        when(resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // With resize, a height argument of 1000 gives a 900-pixel window; otherwise the
                // window wraps its content.
                dialog!!.window!!.setLayout(width, if (resize) (height * 0.9).toInt() else WindowManager.LayoutParams.WRAP_CONTENT)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // In landscape the stored values swap roles: height sets the width, and 90% of
                // width sets the height.
                dialog!!.window!!.setLayout(height, if (resize) (width * 0.9).toInt() else WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }

        val wlp: WindowManager.LayoutParams = dialog!!.window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = wlp
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onStart() {
        super.onStart()
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.bundle = arguments
        // A missing key yields 0 here.
        width = bundle!!.getInt("width")
        height = bundle!!.getInt("height")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Runs once the inflated view exists, so subclasses bind their widgets here.
     */
    abstract fun initUi(v: View)
}
