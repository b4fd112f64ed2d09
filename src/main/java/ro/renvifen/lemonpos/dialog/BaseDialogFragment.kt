package ro.renvifen.lemonpos.dialog

import androidx.fragment.app.DialogFragment

/** Common superclass of the app's dialogs (BaseLemonDialog). */
open class BaseDialogFragment : DialogFragment()
