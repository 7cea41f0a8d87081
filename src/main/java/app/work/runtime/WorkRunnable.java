/*
 * Runs background work in one of two ways, chosen by the constructor. The first kind is a named
 * task that renames the current thread while runTask runs. The second reports the success or the
 * thrown error of runTaskSafely to the AlarmHelper held as payload. The static cancelWorkChain
 * walks from a work id through the ids linked to it in the WorkDatabase. It then updates the
 * processor under its lock and finally passes the id to each entry of the holder's e collection.
 */
package app.work.runtime;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.kh;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import p2.o_2;
import p2.q_2;
import p2.t_2;
import app.alarm.prefs.AlarmHelper;
import q2.k;
import q2.l_2;

import qa.b1_2;

public abstract class WorkRunnable implements Runnable {

    public final int kind;
    /**
     * Holds the thread name for kind 0, or the AlarmHelper for kind 1.
     */
    public final Object payload;

    public WorkRunnable() {
        this.kind = 1;
        this.payload = new AlarmHelper(24);
    }

    /**
     * Formats with Locale.US, so the thread name does not change with the device language; for
     * example, "%d" always gives ASCII digits.
     */
    public WorkRunnable(String format, Object[] args) {
        this.kind = 0;
        // Reads WorkConstants so that class is loaded before formatting.
        byte[] bytes = WorkConstants.BYTES;
        this.payload = String.format(Locale.US, format, args);
    }

    public static void cancelWorkChain(k workDatabaseHolder, String id) {
        WorkDatabase workDatabase = workDatabaseHolder.c;
        kh workSpecDaoimpl = workDatabase.n();
        b1_2 dependencyDao = workDatabase.i();
        // Walks the work and everything depending on it.
        LinkedList queue = new LinkedList();
        queue.add(id);
        while (!queue.isEmpty()) {
            String current = (String) queue.remove();
            // Ids for which g returns 3 or 4 are left unchanged; every other id gets r with 6.
            int state = workSpecDaoimpl.g(current);
            if (state != 3 && state != 4) {
                workSpecDaoimpl.r(new String[]{current}, 6);
            }
            // The ids from d are queued whether or not r ran, so the walk goes on past ids that
            // were skipped.
            queue.addAll(dependencyDao.d(current));
        }
        q2.b_2 processor = workDatabaseHolder.f;
        synchronized (processor.k_2) {
            o_2.d().a(q2.b_2.l, "Processor cancelling " + id);
            processor.i.add(id);
            l_2 workerWrapper = (l_2) processor.f.remove(id);
            // removed is true only when the id was found in map f, and h runs only in that case,
            // not when the id came from map g.
            boolean removed = workerWrapper != null;
            if (workerWrapper == null) {
                workerWrapper = (l_2) processor.g.remove(id);
            }
            // b receives the wrapper, which is null when neither map held the id.
            q2.b_2.b(id, workerWrapper);
            if (removed) {
                processor.h();
            }
        }
        Iterator it = workDatabaseHolder.e.iterator();
        while (it.hasNext()) {
            ((q2.c_2) it.next()).d(id);
        }
    }

    public abstract void runTask();

    public abstract void runTaskSafely();

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The old name is restored in finally, so the thread gets its name back even when
                // runTask throws; the exception itself still propagates.
                String name = Thread.currentThread().getName();
                Thread.currentThread().setName((String) this.payload);
                try {
                    runTask();
                } finally {
                    Thread.currentThread().setName(name);
                }
                return;
            }
            default: {
                AlarmHelper alarmHelper = (AlarmHelper) this.payload;
                // Catches Throwable, including Errors, so every failure is reported as q_2 rather
                // than escaping the thread; success reports t_2.S8.
                try {
                    runTaskSafely();
                    alarmHelper.updateState(t_2.S8);
                } catch (Throwable e) {
                    alarmHelper.updateState(new q_2(e));
                }
                return;
            }
        }
    }
}
