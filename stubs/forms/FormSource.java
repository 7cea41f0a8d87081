// Stand-in for a User Messaging Platform internal (type only) (not served by any registry); only what the app calls.
package forms;

public class FormSource {
}
