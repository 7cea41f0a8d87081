// Stand-in for a Firebase Sessions internal (not served); type only.
package dispatch;

public class DispatchConfig {
}
