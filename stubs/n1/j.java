// Stand-in for an emoji2 internal (EditText watcher) (not served by any registry); only what the app calls.
package n1;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class j implements TextWatcher {
    public j(EditText editText) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
