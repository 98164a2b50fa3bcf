/*
 * A (TranslateMenu, Boolean) -> Unit handler that does nothing, visible only in this file.
 */
package com.lorlania.inmolife.module_go2device.dialogs

private object TranslateMenuSelectChangeListener : (TranslateMenuDialog.TranslateMenu, Boolean) -> Unit {
    override fun invoke(
        menu: TranslateMenuDialog.TranslateMenu,
        selected: Boolean
    ) {
        // Default listener: ignores selection changes.
    }
}
