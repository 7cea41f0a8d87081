/*
 * Saved state for resuming FileOps.write: a long, the output stream and a state label. Resuming
 * stores the result, sets the label's top bit and reenters FileOps.write with this frame.
 */
package app.runtime;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public long savedLong;
   public FileOutputStream stream;
   public Object result;
   public int label;

   public FileWriteContinuation(kotlin.coroutines.Continuation completion) {
      super(completion);
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return FileOps.write(null, this);
   }
}
