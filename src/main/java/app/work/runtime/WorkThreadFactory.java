/*
 * Creates threads for work execution under one of two naming schemes, chosen by the constructor.
 * The first uses a fixed name and applies the given daemon setting. The second gives each thread a
 * numbered name whose prefix depends on the daemon flag. The state field holds either the name or
 * the counter, and both types are Serializable.
 */
package app.work.runtime;

import java.io.Serializable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import util.StringUtil;

public final class WorkThreadFactory implements ThreadFactory {

    public final int kind;
    public final boolean daemon;
    public final Serializable state;

    public WorkThreadFactory(String name, boolean daemon) {
        this.kind = 0;
        this.state = name;
        this.daemon = daemon;
    }

    public WorkThreadFactory(boolean daemon) {
        this.kind = 1;
        this.daemon = daemon;
        this.state = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable, (String) this.state);
                thread.setDaemon(this.daemon);
                return thread;
            default:
                // The counter starts at 0 and increments before use, so the first thread is
                // "WM.task-1" (or "androidx.work-1"); here the daemon flag only picks the prefix,
                // and setDaemon is not called.
                return new Thread(runnable, StringUtil.builder(this.daemon ? "WM.task-" : "androidx.work-").append(((AtomicInteger) this.state).incrementAndGet()).toString());
        }
    }
}
