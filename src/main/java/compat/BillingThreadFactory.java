/*
 * Names the threads it creates, in one of two modes fixed by the constructor. Type 0 wraps the
 * platform's default factory and renames each thread PlayBillingLibrary-N. Type 1 creates plain
 * threads named AdWorker(name) #N. In both modes N comes from a per-factory counter starting at 1.
 */
package compat;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {

    public final int type;
    public final Object source;
    public final AtomicInteger threadCounter;

    public BillingThreadFactory(String name) {
        type = 1;
        source = name;
        threadCounter = new AtomicInteger(1);
    }

    /**
     * The argument is not read. This constructor only selects the default-factory mode.
     */
    public BillingThreadFactory(com.android.billingclient.api.a_2 billing) {
        type = 0;
        source = Executors.defaultThreadFactory();
        threadCounter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                Thread thread = ((ThreadFactory) source).newThread(r);
                // getAndIncrement returns the value before incrementing, so the first thread is
                // PlayBillingLibrary-1, then 2, and so on.
                thread.setName("PlayBillingLibrary-" + this.threadCounter.getAndIncrement());
                return thread;
            default:
                // Example: a factory built with "x" names its first thread "AdWorker(x) #1".
                int threadNumber = this.threadCounter.getAndIncrement();
                String str = (String) source;
                StringBuilder sb = new StringBuilder(com.applovin.shadow.okio.a_2.j(12, String.valueOf(threadNumber).length(), str));
                sb.append("AdWorker");
                sb.append("(");
                sb.append(str);
                sb.append(") #");
                sb.append(threadNumber);
                return new Thread(r, sb.toString());
        }
    }
}
