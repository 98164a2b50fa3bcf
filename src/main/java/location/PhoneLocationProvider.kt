package location

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The region (country) of a phone number, named in the phone's language: from the international
 * calling code when the number carries one ("+" or "00"), otherwise the country of the mobile
 * network the phone is on. Empty when neither tells, as the call relay expects a region.
 */
class PhoneLocationProvider private constructor() {

    fun getLocation(context: Context?, number: String?): String {
        val digits = number?.filter { it.isDigit() || it == '+' } ?: return ""
        val international = when {
            digits.startsWith("+") -> digits.substring(1)
            digits.startsWith("00") -> digits.substring(2)
            else -> null
        }
        val iso = if (international != null) {
            // Calling codes are 1 to 3 digits long and none is a prefix of another.
            (1..3).asSequence().mapNotNull { CALLING_CODES[international.take(it)] }.firstOrNull()
        } else {
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
        } ?: return ""
        return Locale("", iso.uppercase(Locale.ROOT)).getDisplayCountry(Locale.getDefault())
    }

    companion object {
        private val instance = PhoneLocationProvider()

        @JvmStatic
        fun getInstance(): PhoneLocationProvider = instance

        private val CALLING_CODES = mapOf(
            "1" to "US", "7" to "RU", "20" to "EG", "27" to "ZA", "30" to "GR", "31" to "NL",
            "32" to "BE", "33" to "FR", "34" to "ES", "36" to "HU", "39" to "IT", "40" to "RO",
            "41" to "CH", "43" to "AT", "44" to "GB", "45" to "DK", "46" to "SE", "47" to "NO",
            "48" to "PL", "49" to "DE", "51" to "PE", "52" to "MX", "54" to "AR", "55" to "BR",
            "56" to "CL", "57" to "CO", "58" to "VE", "60" to "MY", "61" to "AU", "62" to "ID",
            "63" to "PH", "64" to "NZ", "65" to "SG", "66" to "TH", "81" to "JP", "82" to "KR",
            "84" to "VN", "86" to "CN", "90" to "TR", "91" to "IN", "92" to "PK", "351" to "PT",
            "352" to "LU", "353" to "IE", "358" to "FI", "380" to "UA", "420" to "CZ", "852" to "HK",
            "853" to "MO", "886" to "TW", "966" to "SA", "971" to "AE", "972" to "IL"
        )
    }
}
