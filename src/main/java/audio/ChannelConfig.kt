/*
 * Holds a channel count; create() returns a config with one channel.
 */
package audio

class ChannelConfig(val channels: Int) {

    companion object ChannelConfigFactory {

        fun create(): ChannelConfig {

            return ChannelConfig(1)
        }
    }
}
