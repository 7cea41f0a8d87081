// Stand-in for a Firebase concurrent internal (future of a task) (not served by any registry); only what the app calls.
package executors;

public class TaskFuture extends futures.AbstractFuture {
}
