/*
 * Abstract ConstraintLayout that also implements LayoutContract, giving subclasses the
 * two-argument inflation constructor.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.LayoutContract;

public abstract class BaseConstraintLayout extends ConstraintLayout implements LayoutContract {

	public static final int DEFAULT_STYLE = 0;

	protected BaseConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
