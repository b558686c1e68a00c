/*
 * Builds a popup whose whole content is one LinearLayout of TextView rows, one per added
 * ActionItem in call order, each showing the item's icon left of its title. A row's click handler
 * closes the window and then passes the row's index and the item's id to the listener. The handler
 * reads the listener field at tap time, so the listener may be set before or after items are
 * added. show drops the window below the anchor view.
 */
package quickaction.metro.matinee;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup of action items shown under an anchor view; a tap on an item tells the listener and
 * closes the popup.
 */
public class QuickAction {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout track;
	private final PopupWindow window;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this(context, VERTICAL);
	}

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		// Any orientation other than HORIZONTAL gives a vertical list, including unknown values.
		track.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		track.setBackgroundColor(0xFFFFFFFF);
		// The last argument makes the popup focusable, so it takes key events while shown.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// The index is read before the add, so the first item gets 0 and the third gets 2,
		// matching getActionItem's indexes.
		final int pos = actionItems.size();
		final int actionId = action.getActionId();
		actionItems.add(action);

		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(0xFF222222);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(16, 12, 24, 12);
		item.setCompoundDrawablePadding(12);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes on every tap, even when no listener is set.
				window.dismiss();
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, actionId);
			}
		});
		track.addView(item);
	}

	/**
	 * An index outside 0 to count minus one makes the list throw IndexOutOfBoundsException.
	 */
	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
