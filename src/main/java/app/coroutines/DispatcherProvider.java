package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
/**
 * Each call returns the dispatcher from Dispatchers; nothing is cached here.
 */
public final CoroutineDispatcher getMainDispatcher() {
        return Dispatchers.b();
        }

public final CoroutineDispatcher getIoDispatcher() {
        return Dispatchers.c();
        }
        }
