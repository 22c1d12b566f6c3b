/*
 * Text-field document that accepts only digits, up to getLunghezza() characters, and can drop
 * leading zeros from each inserted chunk.
 */
package talvalix.BQJAA000.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class NumericoDoc extends BaseDoc {

	private static final long serialVersionUID = -1028513046396267975L;

	boolean m_eliminaZeri = true;

	public NumericoDoc() {
	}

	public NumericoDoc(int lunghezza) {
		super(lunghezza);
	}

	public NumericoDoc(int lunghezza, boolean eliminaZeri) {
		super(lunghezza);
		m_eliminaZeri = eliminaZeri;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		if (getText().length() == this.getLunghezza())
			return;

		// filtro input utente: accetto solo numeri
		str = getOnlyNum(str);

		// se non c'è niente da inserire esco
		if (str.length() == 0) {
			return;
		} else if (getText().concat(str).length() > this.getLunghezza()) {
			str = str.substring(0, getLunghezza() - getText().length());
		}
		super.insertString(offset, str, a);
	}

	@Override
	public boolean isChanged() {
		if (fieldValoreIniziale.equals(getText())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Keeps at most 15 digits, which parseLong handles without overflow. With zero dropping on,
	 * "00a12" becomes "12" and "000" becomes "0". The rule works per chunk, so typing 0 after 5
	 * still gives 50.
	 */
	public String getOnlyNum(String data) {
		String v = "";
		for (int i = 0; i < data.length(); i++) {
			if ("0123456789".indexOf(data.charAt(i)) > -1)
				v += data.charAt(i);
			if (v.length() == 15)
				break;
		}
		// Input with no digits stays empty, so nothing is inserted.
		if (m_eliminaZeri && v.length() > 0)
			return Long.toString(Long.parseLong("0" + v));
		else
			return v;
	}
}
