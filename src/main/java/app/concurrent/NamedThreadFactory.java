/*
 * Wraps the platform default thread factory and renames each thread to the prefix, a hyphen and a
 * counter.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
	public final AtomicInteger threadNumber = new AtomicInteger(1);
	public final String namePrefix;
	
	public NamedThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}
	
	@Override
	public Thread newThread(Runnable r) {
		Thread t = defaultFactory.newThread(r);
		// getAndIncrement keeps numbers unique across concurrent callers, so prefix "io" yields
		// io-1, io-2 and so on.
		t.setName(namePrefix + "-" + threadNumber.getAndIncrement());
		return t;
	}
}
