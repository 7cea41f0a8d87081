// Stand-in for the completion handler of androidx.concurrent's Deferred.asListenableFuture (internal); only what TaskDispatcher calls.
package app.runtime;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

/**
 * Cancellation cancels the completer, any other error fails it, and a null cause sets the
 * Deferred's completed value.
 */
public final class d1_2 implements Function1<Throwable, Unit> {
    public final Object completer;
    public final Object job;

    public d1_2(int kind, Object completer, Object job) {
        this.completer = completer;
        this.job = job;
    }

    @Override
    public Unit invoke(Throwable cause) {
        CallbackToFutureAdapter.Completer target = (CallbackToFutureAdapter.Completer) completer;
        if (cause instanceof CancellationException) {
            target.setCancelled();
        } else if (cause != null) {
            target.setException(cause);
        } else {
            target.set(((Deferred) job).getCompleted());
        }
        return Unit.INSTANCE;
    }
}
