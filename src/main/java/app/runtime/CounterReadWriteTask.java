package app.runtime;

import com.google.android.gms.internal.measurement.z3;

/**
 * Kind 0 reads the native counter. Any other kind increments it and returns the new value.
 */
public final class CounterReadWriteTask extends w9.i_2 implements da.p_2 {
   public final int kind;
   public final CounterCoordinator owner;

   public CounterReadWriteTask(CounterCoordinator owner, u9.c_2 completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * The copy keeps this task's kind, so reads stay reads. Every nonzero kind becomes 1.
    */
   public final u9.c_2 create(Object value, u9.c_2 completion) {
      switch(this.kind) {
      case 0:
         return new CounterReadWriteTask(this.owner, completion, 0);
      default:
         return new CounterReadWriteTask(this.owner, completion, 1);
      }
   }

   /**
    * Each call runs on a fresh copy, so state from one run never leaks into another.
    */
   public final Object invoke(Object scope, Object completion) {
      return ((CounterReadWriteTask)this.create((na.b0_2)scope, (u9.c_2)completion)).invokeSuspend(q9.k.a);
   }

   public final Object invokeSuspend(Object result) {
      z3.m(result);
      switch(this.kind) {
      case 0:
         NativeCounter counter = (NativeCounter)this.owner.counter.getValue();
         // The native value is returned boxed as an Integer.
         return new Integer(NativeCounter.natives.nativeGetCounterValue(counter.handle));
      default:
         NativeCounter sharedCounter = (NativeCounter)this.owner.counter.getValue();
         return new Integer(NativeCounter.natives.nativeIncrementAndGetCounterValue(sharedCounter.handle));
      }
   }
}
