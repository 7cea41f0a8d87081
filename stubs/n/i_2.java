// Stand-in for an appcompat internal (menu callback) (not served by any registry); only what the app calls.
package n;

import androidx.appcompat.view.menu.MenuBuilder;

public interface i_2 {
    void q(MenuBuilder menu);
}
