/*
 * Saved state for CounterCoordinator.updateState: three untyped slots and a state label. Resuming
 * stores the result, sets the label's top bit and calls updateState with a null first argument and
 * this frame.
 */
package app.runtime;

public final class StateSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public final CounterCoordinator target;
   public Object result;
   public int label;
   public Object first;
   public Object second;
   public Object third;

   public StateSuspendContinuation(CounterCoordinator target, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.target = target;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.target.updateState(null, this);
   }
}
