/*
 * Holds shared Android UI helpers for a Bluetooth device module. The main one is a permission flow
 * that checks, in order, Bluetooth support, the location service, runtime permissions and whether
 * Bluetooth is on. The other helpers cover view visibility, dialog show and dismiss, and hiding
 * the keyboard; two text formatters that add line breaks after punctuation; and fixed localized
 * prompts looked up by language code. Each permission step that needs the user shows a
 * ConfirmDialog2 and stops there, and the granted callback runs only when every step already
 * passes, so callers must call requestBluetoothPermission again once the user returns.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.dialogs.ConfirmDialog2
import com.lorlania.inmolife.module_base.dialogs.TextDialog
import logging.Logger2
import androidx.core.content.ContextCompat
import resources.R

//判断定位服务是否开启
private fun isLocationEnabled(activity: Activity): Boolean {
    // Only the GPS provider is checked, so a device with only network location on counts as
    // disabled and is sent to the location settings dialog.
    val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

// Android 12 及以上使用的蓝牙权限
val BLUETOOTH_PERMISSIONS = arrayOf(
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_ADVERTISE,
    Manifest.permission.BLUETOOTH_CONNECT
)

/**
 * Below Android 12 (S) these location permissions are the set requested for Bluetooth scanning;
 * requestBluetoothPermission picks between this array and BLUETOOTH_PERMISSIONS.
 */
val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
)

/**
 * Shows an explanation dialog first, and launches the system request only if the user confirms.
 * Cancel does nothing, and no callback is invoked.
 */
private fun Activity.requestPermissions(
    permissions: Array<String>,
    callbackGranted: () -> Unit,
    callbackDenied: () -> Unit,
    callbackNotAskAgain: () -> Unit
) {
    // The message differs by API level because the requested set differs: Bluetooth permissions on
    // S and above, location permissions below.
    val tipMsg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        getString(R.string.permission_grant_tips_android12)
    } else {
        getString(R.string.permission_grant_tips)
    }
    val tipTitle = getString(R.string.permission_title)
    showPermissionDialog(tipTitle, tipMsg, {
        // This message dialog stays up while the system prompt is shown. Both outcomes dismiss it
        // before any caller callback runs.
        val dialog = createAndShowMessageDialog(getString(R.string.permission_title), tipMsg)
        XXPermissions.with(this).permission(*permissions).request(object : OnPermissionCallback {
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                Logger2.log("onDenied: $permissions doNotAskAgain:$doNotAskAgain")
                dialog.dismiss()
                // doNotAskAgain marks a permanent denial, which goes to callbackNotAskAgain. A
                // denial that can still be asked again goes to callbackDenied.
                if (doNotAskAgain) {
                    callbackNotAskAgain.invoke()
                } else {
                    callbackDenied.invoke()
                }
            }

            override fun onGranted(pers: MutableList<String>, allGranted: Boolean) {
                dialog.dismiss()
                // Only a full grant continues to the Bluetooth on-check, and callbackGranted is
                // reached from there, not invoked directly.
                if (allGranted) {
                    handleBluetoothEnabled(callbackGranted)
                }
            }
        })
    },  {
    })
}



/**
 * Runs the checks in a fixed order: adapter present, location service on, permissions held,
 * Bluetooth on. Each failing step returns early, either with a toast or after showing a dialog.
 */
fun Activity.requestBluetoothPermission(callbackGranted: () -> Unit, callbackDenied: () -> Unit, callbackNotAskAgain: () -> Unit) {
    if (!isBluetoothSupported()) {
        ToastUtils.showShort(getString(R.string.bluetooth_not_supported))
        return
    }

    // The location service check runs on every API level and comes before any permission request.
    if (!isLocationEnabled(this)) {
        // Show dialog guiding the user to enable location services
        val tipMsg = getString(R.string.location_permission_tip)
        val tipTitle = getString(R.string.location_service)
        // Confirming opens the system location settings screen. The function then returns without
        // invoking any of the three callbacks.
        showPermissionDialog(tipTitle, tipMsg, {
            // Open location settings
            ActivityUtils.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }, {
        })
        return
    }
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        BLUETOOTH_PERMISSIONS
    } else {
        LOCATION_PERMISSIONS
    }
    // When all permissions are already held, no dialog is shown and the flow goes straight to the
    // Bluetooth on-check.
    if (XXPermissions.isGranted(this, *permissions)) {
        handleBluetoothEnabled(callbackGranted)
    } else {
        requestPermissions(permissions, callbackGranted, callbackDenied, callbackNotAskAgain)
    }
}

/**
 * The dialog is returned so the caller can dismiss it later, as requestPermissions does in both
 * permission outcomes.
 */
fun Activity.createAndShowMessageDialog(title: String, message: String): Dialog {
    val dialog = TextDialog(this)
    dialog.setFirstText(title)
    dialog.setSecondText(message)
    dialog.showDialog()
    return dialog
}

/**
 * Each call creates a new ConfirmDialog2. Its confirm and cancel events are forwarded unchanged to
 * the two lambdas.
 */
fun Activity.showPermissionDialog(title: String, message: String, clickConfirm: () -> Unit, clickCancel: () -> Unit) {
    val dialog = ConfirmDialog2(this)
    dialog.showDialog {
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setListener(object: ConfirmDialog2.ConfirmListener {
            override fun onConfirm() {
                clickConfirm.invoke()
            }

            override fun cancel() {
                clickCancel.invoke()
            }
        })
    }
}

//蓝牙未开启时引导用户开启，已开启则直接执行回调
private fun Activity.handleBluetoothEnabled(callback: () -> Unit) {
    // While Bluetooth is off, callback is never run. The user is only prompted, and the caller
    // must retry after enabling it.
    if (!isBluetoothEnabled()) {
        val tipMsg = getString(R.string.bluetooth_permission_tips)
        val tipTitle = getString(R.string.bluetooth_open)
        showPermissionDialog(tipTitle, tipMsg, {
            // Starts the system enable-Bluetooth request. If starting it throws, this falls back
            // to the Bluetooth settings screen through this activity.
            try {
                ActivityUtils.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } catch (e: Exception) {
                e.printStackTrace()
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        }, {
        })
    } else {
        callback()
    }
}

//判断是否支持蓝牙
fun Activity.isBluetoothSupported(): Boolean {
    // Counts as supported exactly when the BluetoothManager returns a non-null adapter.
    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return bluetoothManager.adapter != null
}

//判断蓝牙是否开启
@SuppressLint("MissingPermission")
fun Activity.isBluetoothEnabled(): Boolean {
    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    // Inside this file, this is reached only after isBluetoothSupported has returned true, so the
    // adapter is present there.
    return bluetoothManager.adapter.isEnabled
}

fun View.setViewVisible() {
    this.visibility = View.VISIBLE
}

fun View.setViewGone() {
    this.visibility = View.GONE
}

fun View.setViewInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * The callback runs only when a showing dialog was actually dismissed. On a hidden dialog the
 * whole call does nothing.
 */
fun Dialog.dismissDialog(callback: (() -> Unit)? = null) {
    if (!isShowing) {
        return
    }
    dismiss()
    callback?.invoke()
}

/**
 * Mirrors dismissDialog: the callback runs only right after a real show(), so repeat calls on a
 * visible dialog are no-ops.
 */
fun Dialog.showDialog(callback: (() -> Unit)? = null) {
    if (isShowing) {
        return
    }
    show()
    callback?.invoke()
}




/**
 * Matches lanCode exactly and case-sensitively against two-letter codes. A code such as "en-US" is
 * not matched and falls to the else branch.
 */
fun getPleaseSpeakLanguageHint(lanCode: String): String {
    return when (lanCode) {
        "en" -> "Please speak English."
        "hu" -> "Kérlek, beszélj magyarul."
        "it" -> "Per favore, parli italiano."
        "ja" -> "日本語を話してください。"
        "es" -> "Por favor, hable español."
        "ko" -> "한국어를 말해 주세요."
        "zh" -> "您请说中文。"
        "ru" -> "Пожалуйста, говорите по-русски."
        "ur" -> "براہ مہربانی، اردو میں بولیں۔"
        "hi" -> "कृपया हिंदी में बोलें।"
        "fr" -> "Parlez français, s'il vous plaît."
        "de" -> "Bitte sprechen Sie Deutsch."
        "pt" -> "Por favor, fale português."
        "sv" -> "Var god och tal svenska."
        "pl" -> "Proszę mówić po polsku."
        "bn" -> "\u09a6\u09af\u09bc\u09be \u0995\u09b0\u09c7 \u09ac\u09be\u0982\u09b2\u09be\u09af\u09bc \u0995\u09a5\u09be \u09ac\u09b2\u09c1\u09a8\u0964"
        "kk" -> "Өзініздерге қарай, қазақ тілінде сөйлеңіздер."
        "fa" -> "لطفاً به زبان فارسی صحبت کنید."
        "ta" -> "தயவு செய்து தமிழில் பேசுங்கள்."
        "ms" -> "Sila bercakap dalam bahasa Melayu."
        "te" -> "దయచేసి తెలుగులో మాట్లాడండి."
        "bg" -> "Моля ви, говорите български."
        "el" -> "Παρακαλώ μιλήστε ελληνικά."
        "tr" -> "Lütfen Türkçe konuşun."
        "vi" -> "Xin vui lòng nói tiếng Việt."
        "uz" -> "Илтимос, ўзбек тилида сөйлашингизни талаб \u0642иламан."
        "uk" -> "Будь ласка, говорите українською мовою."
        "sr" -> "Молимо Вас, говорите српски."
        "th" -> "กรุณาพูดภาษาไทยครับ/ค่ะ."
        "ro" -> "Vă rog să vorbiți românește."
        "cs" -> "Prosím, mluvte česky."
        "da" -> "Snak venligst dansk."
        "fi" -> "Ole hyvä ja puhu suomea."
        "is" -> "Vinsamlegast talaðu íslensku."
        "no" -> "Vær så snill å snakke norsk."
        "hr" -> "Molim vas, govorite hrvatski."
        "sk" -> "Prosím, hovorte po slovensky."
        "ar" -> "رجاءاً، تحدثوا باللغة العربية."
        "km" -> "សូមស hablar យ៉ាងខ្មែរ។"
        "nl" -> "Spreekt u alstublieft Nederlands."
        "sw" -> "Tafadhali, sema Kiswahili."
        else -> "Please Speake"
    }
}

/**
 * Splits text on six Chinese and English sentence marks, then rebuilds it, writing each non-empty
 * piece, its mark and addedSymbols. Empty pieces are skipped together with the mark after them, so
 * "Hi!!" gives pieces "Hi", "", "" and the result "Hi!\n".
 */
fun appendSymbolsAfterSentences(text: String, addedSymbols: String = "\n"): String {
    val delimiterSet = setOf('.', '。', '!', '！', '?', '？') // 定义中英文标点符号
    val result = StringBuilder()
    // n marks give n+1 pieces. The last piece has no mark after it, which is why marks are
    // appended only when i < sentences.size - 1.
    val sentences = text.split(*delimiterSet.toCharArray())
    // These flags carry a quote over a line break. When the piece after a '。' contains '＂' or '”',
    // a closing quote is written before addedSymbols, and the flag strips that quote from the
    // start of the next non-empty piece. For "他说。＂好" the result is "他说。\"\n好".
    var isSkipNext = false
    var isSkipNext2 = false
    for (i in sentences.indices) {
        var sentence = sentences[i]
        if (sentence.isNotEmpty()) {
            if (isSkipNext && sentence.isNotEmpty()) {
                sentence = sentence.removePrefix("＂")
                isSkipNext = false
            } else if (isSkipNext2 && sentence.isNotEmpty()) {
                sentence = sentence.removePrefix("”")
                isSkipNext2 = false
            }

            result.append(sentence)
            if (i < sentences.size - 1) {
                // The delimiter that ended this piece is read back from the original text, at the
                // character just after the piece, whose start is the length of all earlier pieces
                // plus one delimiter each. For "Hi.Ok?", the pieces
                // are "Hi", "Ok" and ""; "Hi" starts at 0 with length 2, so text[2] is '.'.
                val punctuation = text[sentences.take(i).sumOf { it.length + 1 } + sentences[i].length]
                result.append(punctuation)
                if (punctuation == '。' && i + 1 < sentences.size && sentences[i+1].contains('＂')) {
                    result.append('"')
                    result.append(addedSymbols)
                    isSkipNext = true

                } else if (punctuation == '。' && i + 1 < sentences.size && sentences[i+1].contains('”')) {
                    result.append('”')
                    result.append(addedSymbols)
                    isSkipNext2 = true

                }else {
                    // A following piece that starts with a blank line ("\r\n\r\n") gets
                    // addedSymbols twice instead of once.
                    if (i + 1 < sentences.size && sentences[i+1].startsWith("\r\n\r\n")) {
                        result.append(addedSymbols)
                        result.append(addedSymbols)
                    } else {
                        result.append(addedSymbols)
                    }

                }

            }
        }
    }
    return result.toString()
}

/**
 * Copies text unchanged between matches and inserts addedSymbols after each comma or sentence mark
 * together with the whitespace that follows it. Text after the last match is copied as is.
 */
fun appendSymbolsAfterPunctuation(
    text: String,
    addedSymbols: String = "\n"
): String {
    val eosSet = setOf(
        ',', '，',
        '.', '。',
        ';', '；',
        '!', '！',
        '?', '？'
    )
    var start = 0
    val result = StringBuilder()
    // The pattern is one character-class mark followed by (\s*\n*). \s already covers newlines, so
    // all whitespace after the mark falls inside the match; for "a, \nb" the match is ", \n".
    val regex = Regex("[${eosSet.joinToString("")}](\\s*\\n*)")
    for (match in regex.findAll(text)) {
        // 获取第一个字符
        val firstChar = match.value[0]
        // 获取第一个字符后的字符串
        val substringAfterFirstChar = match.value.substring(1)
        //query the char right after the match
        var nextCharAfterEOS: Char? = null
        // whether a closing quote follows the match
        var nextQuote: Boolean = false
        // Looks one character past the match for a closing quote: U+201D, '"' or U+2019. If one is
        // there, it is written right after the mark, and start skips it, so the quote moves ahead
        // of the whitespace and line break. "好。”他" becomes "好。”\n他".
        if (match.range.last+1 < text.length) {
            nextCharAfterEOS = text[match.range.last+1]
            nextQuote = nextCharAfterEOS != null &&
                    (nextCharAfterEOS.toInt() == 0x201D ||
                            nextCharAfterEOS.toInt() == 0x0022 ||
                            nextCharAfterEOS.toInt() == 0x2019)
        }
        result.append(text.substring(start, match.range.first + 1))
        if (nextQuote) {
            result.append(nextCharAfterEOS)
            start = match.range.last+2
        } else {
            start = match.range.last+1
        }

        // Counts newlines in the whitespace after the mark. Two or more mean a paragraph break is
        // already there, so nothing is added: "a.\n\nb" is unchanged, while "a. b" becomes "a.
        // \nb".
        var totalCounts = 0
        for (char in substringAfterFirstChar) {
            if (char == '\n') {
                totalCounts += 1
            }
        }
        if (totalCounts >= 2) {
            // 如果有两个及以上回车，只拼接标点后的内容，不拼接追加符号
            result.append(substringAfterFirstChar)

            continue
        } else {
            // 拼接标点后的内容和追加符号
            result.append(substringAfterFirstChar)
            result.append(addedSymbols)
        }
    }
    // Copies whatever follows the last match, or the whole text when nothing matched.
    if (start < text.length) {
        result.append(text.substring(start))
    }
    return result.toString()
}

/**
 * While loading, the icon is swapped for refresh_anim and spun with a linear interpolator so the
 * rotation speed stays even. Stopping clears the animation before the static icon is restored.
 */
fun ImageView.setViewLoadingState(context: Context, isLoading: Boolean) {
    if (isLoading) {
        this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refresh_anim))
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.icon_rotate)
        rotateAnimation.interpolator = LinearInterpolator() // To make it continuous
        this.startAnimation(rotateAnimation)
    } else {
        this.clearAnimation()
        this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_refresh))
    }
}

/**
 * The disconnected state takes precedence over level. Levels fall in buckets of 20, so 55 gives
 * icon_signal_3, and any value outside 0..100, such as -5 or 150, gives icon_signal_5. The !!
 * throws if a drawable cannot be loaded.
 */
fun getSignalIcon(context: Context, level: Int, isDisconnected: Boolean): Drawable {
    return if (isDisconnected) {
        // audio state_no connect
        ContextCompat.getDrawable(context, R.drawable.audio_state_noconnection)!!
    } else {
        when (level) {
            in 0..20 -> ContextCompat.getDrawable(context, R.drawable.icon_signal_1)!!
            in 21..40 -> ContextCompat.getDrawable(context, R.drawable.icon_signal_2)!!
            in 41..60 -> ContextCompat.getDrawable(context, R.drawable.icon_signal_3)!!
            in 61..80 -> ContextCompat.getDrawable(context, R.drawable.icon_signal_4)!!
            in 81..100 -> ContextCompat.getDrawable(context, R.drawable.icon_signal_5)!!
            else -> ContextCompat.getDrawable(context, R.drawable.icon_signal_5)!!
        }
    }
}

/**
 * Uses this EditText's own window token. The context argument only supplies the input method
 * service.
 */
fun EditText.hideEditTextKeyboard(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Dialog.hideDialogKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager // 获取系统级 IME服务管理器
    // Falls back to the window's decor view when nothing has focus. If there is no window either,
    // nothing is hidden.
    val focusedView: View? =
        currentFocus ?: window?.decorView // 获取当前持有焦点的 View 或者 decorView ，一般而言，输入框甚至有软键盘，都算是获取焦点
    focusedView?.let /*即三元操作符的作用*/ {
        imm.hideSoftInputFromWindow(
            it.windowToken,
            0
        ) // 隐藏含有指定 Token 的窗口（Window）的软键盘（如果有）
    }
}

/**
 * 不同语言的对方正在说
 */
fun getOtherPartySpeakingText(lanCode: String): String {
    // Exact two-letter code lookup. Any unknown code returns the same English text as "en".
    return when (lanCode) {
        "en" -> "The other party is speaking"
        "zh" -> "对方正在讲话"
        "ja" -> "相手が話しています"
        "ko" -> "상대가 말하고 있습니다."
        "es" -> "La otra persona está hablando"
        "fr" -> "L'autre personne est en train de parler"
        "de" -> "Der andere spricht gerade"
        "ru" -> "Собеседник говорит"
        "ar" -> "الشخص الآخر يتحدث"
        "bg" -> "Другата pessoa говори"
        "bn" -> "অন্য ব্যক্তি কথা বলছে"
        "cs" -> "Druhá osoba právě mluví"
        "da" -> "Den anden taler lige nu"
        "el" -> "Ο άλλος μιλάει"
        "fa" -> "سایر افراد در حال صحبت کردن هستند"
        "fi" -> "Toinen henkilö puhuu nyt"
        "hi" -> "दूसरा व्यक्ति बोल रहा है"
        "hr" -> "Druga osoba govori"
        "hu" -> "A másik beszél"
        "is" -> "Hinn seinni er að tala"
        "it" -> "L'altra persona sta parlando"
        "kk" -> "Басқа адам сөйлеп жатады"
        "km" -> "អ្នកផ្សេងទៀតកំពុងនិយាយ។"
        "ms" -> "Orang lain sedang bercakap"
        "nl" -> "De andere persoon is aan het praten"
        "no" -> "Den andre snakker akkurat nå"
        "pl" -> "Druga osoba mówi właśnie"
        "pt" -> "A outra pessoa está falando"
        "ro" -> "Cealaltă persoană vorbește"
        "sk" -> "Druhá osoba práve hovorí"
        "sr" -> "Друга osoba говори"
        "sv" -> "Den andra personen talar just nu"
        "sw" -> "Mtu mwingine anazungumza"
        "ta" -> "மற்றவர் இப்போது பேசுகிறார்"
        "te" -> "మరో వ్యక్తి మాట్లాడుతున్నాడు"
        "th" -> "ผู้อื่นกำลังพูด"
        "tr" -> "Diğer kişi konuşuyor"
        "uk" -> "Інша особа говорить"
        "ur" -> "دوسرا شخص بول رہا ہے"
        "uz" -> "Бошқа шахс алоқада"
        "vi" -> "Người kia đang nói chuyện"
        else -> "The other party is speaking"
    }
}
