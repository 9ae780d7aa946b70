/*
 * Shows a list of CreditBalance rows, each with its segment name, its balance as a grouped whole
 * number and an editable amount field. Every bind attaches a fresh ThousandSeparatorWatcher to
 * that row's field; as the user types, the watcher records the text without commas in editedValues
 * under the row's CreditBalance, then rewrites the field with grouping separators. Callers read
 * the typed amounts through getEditedValues.
 */
package com.beltevio.cclubpose.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beltevio.cclubpose.R;
import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.util.AutoScaleTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditBalanceAdapter extends RecyclerView.Adapter {

	private List<CreditBalance> creditBalances = new ArrayList<>();
	/**
	 * Keyed by CreditBalance instance; CreditBalance does not override equals or hashCode, so each
	 * object is its own key, and each edit overwrites that row's earlier value.
	 */
	private HashMap<CreditBalance, String> editedValues = new HashMap<>();

	public CreditBalanceAdapter(List<CreditBalance> creditBalances) {
		this.creditBalances = creditBalances;
	}

	@Override
	public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =
				LayoutInflater.from(parent.getContext()).inflate(R.layout.row_credit, parent, false);
		return new CreditViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
		CreditViewHolder holder = (CreditViewHolder) hld;
		holder.bankNameView.setText(creditBalances.get(position).getCcardSegmentName());
		// A recycled row's view still carries the watcher of the row it showed before.
		holder.priceField.removeTextChangedListener(holder.priceWatcher);
		// The watcher captures this bind's position to find its CreditBalance, so each bind needs
		// a new one.
		holder.priceWatcher = new ThousandSeparatorWatcher(holder.priceField, "#,###.##", position);
		holder.priceField.addTextChangedListener(holder.priceWatcher);
		// longValue drops the fraction, e.g. 1234567.8 shows as 1,234,567.
		DecimalFormat format = new DecimalFormat("#,###,###,###");
		// Needs a non-null balance value, since longValue is called on it.
		holder.creditView.setText(format.format(creditBalances.get(position).getCreditBalanceValue()
				.longValue()));
	}

	@Override
	public int getItemCount() {
		return creditBalances.size();
	}

	public HashMap<CreditBalance, String> getEditedValues() {
		return editedValues;
	}

	public void clear() {
		// Removes from index 0 once per item, then sends one range notification; editedValues is
		// not cleared.
		int size = creditBalances.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				creditBalances.remove(0);
			}
			notifyItemRangeRemoved(0, size);
		}
	}

	class CreditViewHolder extends RecyclerView.ViewHolder {

		AutoScaleTextView creditView, bankNameView;
		EditText priceField;
		ThousandSeparatorWatcher priceWatcher;

		public CreditViewHolder(View itemView) {
			super(itemView);
			priceField = itemView.findViewById(R.id.price);
			creditView = itemView.findViewById(R.id.credit);
			bankNameView = itemView.findViewById(R.id.nameBank);
		}
	}

	class ThousandSeparatorWatcher implements TextWatcher {

		private final DecimalFormat groupingFormat;
		private final DecimalFormat plainFormat;
		private final EditText editText;
		private int position, trailingZeros;
		private boolean hasDecimal;

		public ThousandSeparatorWatcher(EditText editText, String pattern, int position) {
			this.groupingFormat = new DecimalFormat(pattern);
			// Keeps a trailing separator while typing, so 1234. formats as 1,234. instead of being
			// cut back to 1,234.
			groupingFormat.setDecimalSeparatorAlwaysShown(true);
			this.plainFormat = new DecimalFormat("#,###");

			this.editText = editText;
			this.position = position;
			this.hasDecimal = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int decimalIndex =
					s.toString().indexOf(String.valueOf(groupingFormat.getDecimalFormatSymbols()
							.getDecimalSeparator()));
			// Counts zeros that end the text after the separator, resetting on any other digit:
			// 12.500 gives 2, 12.05 gives 0.
			trailingZeros = 0;
			if (decimalIndex > -1) {
				for (int i = decimalIndex+1; i < s.length(); i++) {
					if (s.charAt(i) == '0') {
						trailingZeros++;
					} else {
						trailingZeros = 0;
					}
				}
				hasDecimal = true;
			} else {
				hasDecimal = false;
			}
			editedValues.put(creditBalances.get(position), s.toString().replace(",", ""));
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Detached while setText runs so the rewrite does not call this watcher again; it is
			// re-added at the end even after a parse failure. As a result editedValues keeps the
			// user's own edit, not the reformatted text.
			editText.removeTextChangedListener(this);

			try {
				if (s != null && !s.toString().isEmpty()) {
					int inilen, endlen;
					inilen = editText.getText().length();

					String v =
							s.toString().replace(String.valueOf(groupingFormat.getDecimalFormatSymbols()
									.getGroupingSeparator()), "");
					// The pattern keeps at most two fraction digits, so 1234.567 is shown as
					// 1,234.57.
					Number n = groupingFormat.parse(v);
					int cp = editText.getSelectionStart();

					if (hasDecimal) {
						StringBuilder builder = new StringBuilder();
						while (trailingZeros-- > 0) {
							builder.append('0');
						}
						// DecimalFormat drops trailing fraction zeros, so they are appended back:
						// typing 1234.50 gives 1,234.5 plus one 0, that is 1,234.50.
						editText.setText(groupingFormat.format(n) + builder.toString());
					} else {
						// Without a separator the whole number is grouped, e.g. 1234567 shows as
						// 1,234,567.
						editText.setText(plainFormat.format(n));
					}

					endlen = editText.getText().length();
					// Shifts the old cursor by the length change; e.g. typing the fourth digit
					// turns 1234 into 1,234, so the cursor moves from 4 to 5, and since 5 equals
					// the length the branches below put it at the end.
					int sel = (cp + (endlen - inilen));
					if (sel > 0 && sel < editText.getText().length()) {
						editText.setSelection(sel);
					} else if(trailingZeros > -1){
						editText.setSelection(editText.getText().length());
					}
					else {
						// place cursor at the end
						editText.setSelection(editText.getText().length());
					}
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			editText.addTextChangedListener(this);
		}
	}
}
