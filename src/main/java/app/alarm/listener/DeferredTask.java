/*
 * Runnable whose kind, fixed at construction, picks one of eight deferred actions on target with
 * argument. The casts assume each kind is built with matching types, and a mismatch throws
 * ClassCastException. The actions are: applying alarms to an AlarmView; handing a Response to its
 * target; showing purchase controls with a price; finishing a job; setting a deferred provider
 * once; adding a provider to a lazy set; running a runnable under a thread priority and policy;
 * and completing a future from a Callable.
 */
package app.alarm.listener;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.StrictMode;

import premium.BillingManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.xz;
import com.cytatia.app.alarm.view.AlarmView;
import com.cytatia.versionpremium.PremiumActivity;

import common.Response;

import completer.FutureCompleter;

import components.DeferredProvider;
import components.LazyProviderSet;

import executors.PriorityThreadFactory;
import executors.TaskFuture;

import futures.AbstractFuture;

import inject.DeferredHandler;
import inject.Provider;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                AlarmView.applyAlarms((AlarmView)this.target, (ArrayList)this.argument);
                break;
            case 1:
                Object client = this.target;
                Response response = (Response) this.argument;
                ((xz)client).a(response);
                break;
            case 2:
                BillingManager handler = (BillingManager)this.target;
                String price = (String)this.argument;
                // Nothing is touched once the manager is destroyed or has no activity.
                if (!handler.destroyed) {
                    PremiumActivity activity = handler.activity;
                    if (activity != null) {
                        // 0 is View.VISIBLE and 8 is View.GONE. The restore and buy buttons and
                        // the price appear, and the progress bar is removed.
                        activity.restorePurchasesButton.setVisibility(0);
                        activity.progressBar.setVisibility(8);
                        activity.buyButton.setVisibility(0);
                        activity.priceView.setVisibility(0);
                        activity.priceView.setText(price);
                    }
                }
                break;

            case 3:
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                int serviceState = JobInfoSchedulerService.a;
                // false tells the job scheduler the job needs no reschedule.
                service.jobFinished(params, false);
                break;

            case 4:
                DeferredProvider deferred = (DeferredProvider)this.target;
                Provider provider = (Provider)this.argument;
                // Any delegate other than the EMPTY marker means a provider was already set, so a
                // second call throws.
                if (deferred.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                DeferredHandler deferredHandler;
                // The handler is taken and cleared under the lock, so only one caller gets it. It
                // is then invoked after the lock is released.
                synchronized(deferred) {
                    deferredHandler = deferred.handler;
                    deferred.handler = null;
                    deferred.delegate = provider;
                }

                deferredHandler.handle(provider);
                break;
            case 5:
                LazyProviderSet providerSet = (LazyProviderSet)this.target;
                Provider added = (Provider)this.argument;
                synchronized(providerSet) {
                    // A null values list means the set is not yet built, so the provider waits in
                    // pending. Once the list is built, the provider's value is added directly.
                    if (providerSet.values == null) {
                        providerSet.pending.add(added);
                    } else {
                        providerSet.values.add(added.get());
                    }
                }
                break;
            case 6:
                PriorityThreadFactory factory = (PriorityThreadFactory)this.target;
                Runnable runnable = (Runnable)this.argument;
                // Priority and policy are set on the current thread before the runnable runs and
                // are not restored afterwards.
                android.os.Process.setThreadPriority(factory.priority);
                StrictMode.ThreadPolicy policy = factory.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                runnable.run();
                break;
            default:
                Callable callable = (Callable)this.target;
                AbstractFuture future = (TaskFuture) ((FutureCompleter) this.argument).future;

                try {
                    // An Exception from call is stored on the future instead of propagating.
                    // Errors still propagate.
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
        }

    }
}
