package ro.renvifen.lemonpos.activity.vanzare

// No-op callback used by VanzareGrid.updateDateContact.
internal val updateDateContactCallback: () -> Unit = {}
