package app.runtime;

/**
 * Keeps the request, deferred result and owner across suspension of runWithRequest.
 */
public final class OwnerContinuationWithRequest extends w9.c_2 {
   public Object request;
   public na.r_2 deferred;
   public SuspendOwner owner;
   public Object result;
   public final SuspendOwner target;
   public int label;

   public OwnerContinuationWithRequest(SuspendOwner target, w9.c_2 completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumption. The null request is replaced by the saved field.
      this.label |= Integer.MIN_VALUE;
      return SuspendOwner.runWithRequest(this.target, null, this);
   }
}
