/*
 * Saved state for SuspendOwner.runCounted: an int count, the owner and a state label. Resuming
 * stores the result, sets the label's top bit and calls runCounted on the target with this frame.
 */
package app.runtime;

public final class OwnerCountContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int count;
   public SuspendOwner owner;
   public Object result;
   public final SuspendOwner target;
   public int label;

   public OwnerCountContinuation(SuspendOwner target, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.target.runCounted(this);
   }
}
