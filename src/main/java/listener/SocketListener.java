package listener;

import resttime.InitCallback;

/** The callbacks of the timed-billing socket, as the translate tab hands them to the engine. */
public interface SocketListener extends InitCallback {
}
