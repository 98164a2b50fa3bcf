/*
 * Hands out kotlinx coroutine dispatchers through several alias methods. Each method resolves to
 * Dispatchers.getMain(), Dispatchers.getIO() or Dispatchers.getDefault() on every call, and
 * nothing is cached.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
public final CoroutineDispatcher getMainDispatcher() {
        return Dispatchers.getMain();
        }

public final CoroutineDispatcher getIoDispatcher() {
        return Dispatchers.getIO();
        }
        
/**
 * The short getMain, getIo, main and io aliases all route through the two *Dispatcher methods.
 */
public final CoroutineDispatcher getMain() {
        return getMainDispatcher();
        }

public final CoroutineDispatcher getIo() {
        return getIoDispatcher();
        }

public final CoroutineDispatcher io() {
        return getIoDispatcher();
        }

public final CoroutineDispatcher main() {
        return getMainDispatcher();
        }

/**
 * Background work shares the IO dispatcher rather than Default.
 */
public final CoroutineDispatcher getBackground() {
        return getIoDispatcher();
        }

public final CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
        }
        }
