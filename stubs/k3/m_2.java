// Stand-in for a datatransport internal (type only) (not served by any registry); only what the app calls.
package k3;

public class m_2 {
}
