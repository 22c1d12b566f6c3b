/*
 * A Swing text document built on BaseDoc that filters what can be typed or pasted. Each insertion
 * is checked against an optional list of allowed characters and dropped as a whole if any
 * character fails. When caps is on, the accepted text is upper-cased before BaseDoc inserts it. A
 * removal only raises the inherited isChanged flag.
 */
package talvalix.BQJAA000.models;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class StringaDoc extends BaseDoc {

	private static final long serialVersionUID = 8094397786766352959L;
	
	private boolean caps;
	/**
	 * A null or empty array accepts any text, and each entry is matched against a single
	 * character, ignoring case.
	 */
	private String[] fieldCharAmmessi = null;

	/**
	 * Constructors without a caps argument turn upper-casing on.
	 */
	public StringaDoc() {
		super();
		setCaps(true);
	}
	
	public StringaDoc(int lunghezza) {
		super(lunghezza);
		setCaps(true);
	}

	public StringaDoc(int lunghezza,boolean caps) {
		super(lunghezza);
		setCaps(caps);
	}

	public StringaDoc(int lunghezza,boolean caps,String[] charAmmessi) {
		super(lunghezza);
		setCaps(caps);
		setCharAmmessi(charAmmessi);
	}
	
	public String[] getCharAmmessi() {
		return this.fieldCharAmmessi;
	}
	
	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
		/*
			aggiungo soltanto caratteri validi
		*/		
		boolean b = isAmmissible(str);
		// Rejection is all-or-nothing: pasting "AB#" when '#' is not allowed inserts nothing, and
		// an empty string is still passed on to BaseDoc.
		if (b == false) {
			str = "";
		}
		
		// Upper-casing runs after the check, which ignores case, so a lowercase letter whose
		// uppercase form is allowed is accepted and stored in uppercase.
		if (isCaps()) {
			str = str.toUpperCase();
		}
		
		super.insertString(offset,str,a);
	}

	private boolean isAmmissible(String testo) {
	/*
		verifica la presenza di caratteri inammissibili
	*/
		if (getCharAmmessi() == null) {
			return true;
		}

		int lRange = getCharAmmessi().length;
	
		if (lRange == 0) {
			return true;
		}

		int L = testo.length();

		if (L == 0) {
			return false;
		}

		int i, j;

		for (j = 0; j < L; j++) {
			boolean found = false;
			for (i = 0; i < lRange; i++) {
				// An entry longer than one character can never match. For example, with {"A","1"},
				// "a1" passes, but "a2" fails at j=1.
				if (testo.substring(j,j+1).equalsIgnoreCase(this.getCharAmmessi()[i])) {
					found = true;
					break;
				}
			}
			if (found == false) {
				return false;
			}
		}
		return true;
	}

	private boolean isCaps() {
		return caps;
	}

	public void removeUpdate(DocumentEvent e) {
		/*
			modifica l'indicatore isChanged
		*/	
		isChanged  = true;
	}

	private void setCaps(boolean newCaps) {
		caps = newCaps;
	}

	public void setCharAmmessi(String[] charAmmessi) {
		this.fieldCharAmmessi = charAmmessi;
	}
}
