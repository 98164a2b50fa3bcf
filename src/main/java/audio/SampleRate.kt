/*
 * Holds a sample rate; create() returns the default rate of 16000.
 */
package audio

class SampleRate(val rate: Int) {

    companion object SampleRateFactory {

        fun create(): SampleRate {

            return SampleRate(16000)
        }
    }
}
