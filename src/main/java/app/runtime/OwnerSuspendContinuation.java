/*
 * Saved state for SuspendOwner.suspendLocked: a Mutex, the owner and a state label. Resuming
 * stores the result, sets the label's top bit and reenters suspendLocked on the target with this
 * frame.
 */
package app.runtime;

public final class OwnerSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public kotlinx.coroutines.sync.Mutex lock;
   public SuspendOwner owner;
   public Object result;
   public final SuspendOwner target;
   public int label;

   public OwnerSuspendContinuation(SuspendOwner target, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SuspendOwner.suspendLocked(this.target, this);
   }
}
