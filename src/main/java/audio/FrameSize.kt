/*
 * Holds a frame size; create() returns the default size of 320.
 */
package audio

class FrameSize(val size: Int) {

    companion object FrameSizeFactory {

        fun create(): FrameSize {

            return FrameSize(320)
        }
    }
}
