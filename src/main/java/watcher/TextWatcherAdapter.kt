package watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * A TextWatcher that hands the field's whole text to onTextChanged after every change.
 */
class TextWatcherAdapter(
    private val editText: EditText,
    private val onTextChanged: (String) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(editText.text?.toString() ?: "")
    }
}
