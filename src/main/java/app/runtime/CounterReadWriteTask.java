/*
 * A two-argument suspend lambda that reads or advances a native counter owned by a
 * CounterCoordinator. Kind 0 returns the counter's current value, and any other kind increments it
 * and returns the new value. create copies the owner and maps the kind to 0 or 1. invoke runs the
 * body once on that fresh copy.
 */
package app.runtime;

import kotlin.ResultKt;

public final class CounterReadWriteTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final int kind;
   public final CounterCoordinator owner;

   public CounterReadWriteTask(CounterCoordinator owner, kotlin.coroutines.Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.owner = owner;
   }

   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      switch(this.kind) {
      case 0:
         return new CounterReadWriteTask(this.owner, completion, 0);
      default:
         return new CounterReadWriteTask(this.owner, completion, 1);
      }
   }

   public final Object invoke(Object scope, Object completion) {
      return ((CounterReadWriteTask)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // A failed result passed in is rethrown before any native call is made.
      kotlin.ResultKt.throwOnFailure(result);
      switch(this.kind) {
      case 0:
         // The counter is fetched from the owner on each run rather than kept in the task.
         NativeCounter counter = (NativeCounter)this.owner.counter.getValue();
         return new Integer(NativeCounter.natives.nativeGetCounterValue(counter.handle));
      default:
         NativeCounter sharedCounter = (NativeCounter)this.owner.counter.getValue();
         return new Integer(NativeCounter.natives.nativeIncrementAndGetCounterValue(sharedCounter.handle));
      }
   }
}
