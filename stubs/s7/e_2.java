// Stand-in for a Firebase encoders internal (JSON writer) (not served by any registry); only what the app calls.
package s7;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public class e_2 {
    public BufferedWriter b;

    public e_2(Writer writer, Object a, Object b, Object c, boolean d) {
        this.b = new BufferedWriter(writer);
    }

    public void h(Object value) throws IOException {}

    public void j() {}
}
