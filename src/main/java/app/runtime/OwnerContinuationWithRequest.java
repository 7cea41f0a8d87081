/*
 * Saved state for SuspendOwner.runWithRequest: the request, a CompletableDeferred, the owner and a
 * state label. Resuming stores the result, sets the label's top bit and reenters runWithRequest
 * with a null request argument and this frame.
 */
package app.runtime;

public final class OwnerContinuationWithRequest extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object request;
   public kotlinx.coroutines.CompletableDeferred deferred;
   public SuspendOwner owner;
   public Object result;
   public final SuspendOwner target;
   public int label;

   public OwnerContinuationWithRequest(SuspendOwner target, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SuspendOwner.runWithRequest(this.target, null, this);
   }
}
