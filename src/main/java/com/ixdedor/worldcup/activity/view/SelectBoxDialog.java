/*
 * Builds its list and the optional confirm button in onCreate. Each item's state is kept in its
 * own SelectItem, so the caller's list holds the picks. Closing and cancelling both report,
 * through the listener, the items whose flag is set at that moment.
 */
package com.ixdedor.worldcup.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.data.model.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices. With one choice a tap closes it with the tapped item; with multiple
 * choice taps toggle items and the confirm button (or a single tap when there is none) closes it
 * with the selected ones. Back or a tap outside cancels.
 */
public class SelectBoxDialog extends Dialog {

	/**
	 * Both callbacks get the selected items as found at that moment, so a cancel still reports
	 * taps already made.
	 */
	public interface SelectBoxDialogListener {
		void onSelectBoxClosed(SelectBoxDialog dialog, List<SelectItem> selectedItems);

		void onSelectBoxCanceled(SelectBoxDialog dialog, List<SelectItem> selectedItems);
	}

	private final boolean multiple;
	private final boolean confirm;
	private final String title;
	private final ArrayList<SelectItem> items;
	private final SelectBoxDialogListener listener;

	public SelectBoxDialog(Context context, boolean multiple, boolean confirm, String title, ArrayList<SelectItem> items,
			SelectBoxDialogListener listener) {
		super(context);
		this.multiple = multiple;
		this.confirm = confirm;
		this.title = title;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Rebuilt on each call in list order; an empty list means nothing is selected.
	 */
	private List<SelectItem> selected() {
		List<SelectItem> selected = new ArrayList<SelectItem>();
		for (SelectItem item : items) {
			if (item.isSelected()) {
				selected.add(item);
			}
		}
		return selected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final ListView list = new ListView(getContext());
		List<String> labels = new ArrayList<String>();
		for (SelectItem item : items) {
			labels.add(item.getLabel());
		}
		list.setAdapter(new ArrayAdapter<String>(getContext(),
				multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, labels));
		list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectItem item = items.get(position);
				if (multiple) {
					// Toggles the item in place. With multiple choice but no confirm button, the
					// first tap closes the dialog and reports just that one toggle.
					item.setSelected(!item.isSelected());
				} else {
					// Items are compared by identity, so only the tapped item stays selected.
					// Tapping B of A, B, C leaves A and C cleared.
					for (SelectItem other : items) {
						other.setSelected(other == item);
					}
				}
				if (!confirm) {
					close();
				}
			}
		});
		layout.addView(list);
		if (confirm) {
			Button ok = new Button(getContext());
			ok.setText(R.string.button_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			layout.addView(ok);
		}
		setContentView(layout);
		// Registered in onCreate, so it is in place once the dialog is first shown.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onSelectBoxCanceled(SelectBoxDialog.this, selected());
			}
		});
	}

	private void close() {
		// Dismissed before the listener runs. Dismiss does not fire the cancel callback, so a
		// close is reported only once.
		dismiss();
		listener.onSelectBoxClosed(this, selected());
	}
}
