/*
 * Text-field document for an account code of up to 27 characters, shown with dashes in up to 32.
 * getText and isChanged work on the text without dashes, and each insert or setText rebuilds the
 * dashed form from it.
 */
package talvalix.BQJAA000.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import talvalix.BQJAA000.utility.Stringhe;

public class IbanDoc extends StringaDoc {

	private static final long serialVersionUID = 2497133237788245693L;
	private static final String[] TabChars = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z" };
	private static final int formattedLength = 32;
	private int unFormattedLength = 27;

	public IbanDoc() {
		super(formattedLength, true, TabChars);
	}

	public int getLunghezza() {
		return unFormattedLength;
	}

	@Override
	public String getText() {
		return unFormat(super.getText());
	}

	@Override
	public void setText(String data) {
		format(unFormat(data));
	}

	/**
	 * Puts a dash before raw positions 2, 4, 5, 10 and 15 when they exist. For example,
	 * "AABBCDDDDDEEEEEFFFFFFFFFFFF" (27 characters) becomes "AA-BB-C-DDDDD-EEEEE-FFFFFFFFFFFF" (32
	 * characters).
	 */
	private void format(String data) {
		StringBuffer dataBuffer = new StringBuffer(data);
		int shift = 0;
		for (int i = 0; i < data.length(); i++) {
			if ((i == 2) || (i == 4) || (i == 5) || (i == 10) || (i == 15)) {
				dataBuffer.insert(i + shift, '-');
				shift += 1;
			}
		}
		writeUnlock();
		super.setText(dataBuffer.toString());
		writeLock();
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (getText().length() == this.getLunghezza())
			return;

		// filtro input utente
		str = unFormat(str);
		// se non c'è niente da inserire esco
		if (str.length() == 0) {
			return;
		} else if (getText().concat(str).length() > this.getLunghezza()) {
			// Cuts the input to the room left, counted without dashes: with 25 characters present,
			// "ABCD" becomes "AB".
			str = str.substring(0, getLunghezza() - getText().length());
		}
		super.insertString(offset, str, a);
		format(unFormat(getText()));
	}

	@Override
	public boolean isChanged() {
		return !unFormat(fieldValoreIniziale.trim()).equals(getText().trim());
	}

	/**
	 * Rimuove i separatori '-' dal conto
	 *  
	 */
	public static String unFormat(String conto) {
		return Stringhe.replace(conto, "-", "");
	}

}
