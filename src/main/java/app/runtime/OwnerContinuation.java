/*
 * Saved state for SuspendOwner.runLocked: the owner, a Mutex and a state label. Resuming stores
 * the result, sets the label's top bit and reenters runLocked on the target with this frame.
 */
package app.runtime;

public final class OwnerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public SuspendOwner owner;
   public kotlinx.coroutines.sync.Mutex lock;
   public Object result;
   public final SuspendOwner target;
   public int label;

   public OwnerContinuation(SuspendOwner target, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SuspendOwner.runLocked(this.target, this);
   }
}
