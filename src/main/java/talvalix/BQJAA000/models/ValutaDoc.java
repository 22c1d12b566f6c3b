/*
 * A Swing text document for money amounts that keeps the digits shown with separators. Each
 * insertion is reduced to digits, limited to the digit count, inserted, and then the whole content
 * is rebuilt by Stringhe.migliaia for lire or Stringhe.formattaEuro for euro. getText and
 * getLunghezza work in bare digits, while BaseDoc's own length allows for the separators.
 */
package talvalix.BQJAA000.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import talvalix.BQJAA000.utility.Stringhe;

/*
	SUPPORTA FORMATTAZIONE IN TEMPO DINAMICO (type 1=LIRE 2=EURO)
*/
public class ValutaDoc extends BaseDoc {

	private static final long serialVersionUID = 4939979036826590414L;
	public static final int TIPO_LIRE = 1;
	public static final int TIPO_EURO = 2;
	private int _type = TIPO_EURO;
	private int formattedLength = 0;	
	private int unFormattedLength = 0;

	public ValutaDoc(int len,int type){
	
		unFormattedLength = len;
		// Any type other than TIPO_LIRE is treated as TIPO_EURO.
		_type = (type==TIPO_LIRE?TIPO_LIRE:TIPO_EURO);
		
		if (_type == TIPO_LIRE) {
			formattedLength = len + (len / 3);	// migliaia
		} else {					
			// For example, a len of 14 gives 14 + 12/3 + 1 = 19 formatted characters.
			formattedLength = len + ((len - 2) / 3) + 1; // euro_dig
		}
		super.setLunghezza(formattedLength);
	}

	/**
	 * The type stays euro, with a formatted length of 18 and a digit limit of 14.
	 */
	public ValutaDoc() {
		super(18);
		unFormattedLength = 14;
	}

	public int getLunghezza() {
		return unFormattedLength;
	}
	
	public String getText() {
		return unFormat(super.getText());
	}
	
	public String getTextConSeparatori() {
		return super.getText();
	}
	
	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
	/*
		toglie tutto ciaccio, la virgola o il punto, pesa e accetta se serve
	*/
		String tmp = null;
		
		// Both sides are counted in digits, because getText strips the separators.
		if (this.getText().length() == this.getLunghezza()) {
			return;
		}
		
		// Input with no digits is ignored, since unFormat would turn it into "0".
		str = str.replaceAll("[^0-9]", "").length() == 0 ? "" : unFormat(str);
		
		if (str.length() == 0) {
			return;
		}
		// The leading "0" lets an empty document parse as 0. For a limit of 14 with 12 digits
		// present, pasting "999" is cut to "99".
		long value = Long.parseLong("0" + this.getText());
		if (value > 0) {
			tmp = this.getText().concat(str);
			if (tmp.length() > this.getLunghezza()) {
				str = str.substring(0,this.getLunghezza()-this.getText().length());
			}
		} else {
			if (str.length() > this.getLunghezza()) {
				str = str.substring(0,this.getLunghezza());
			}
		}
		
		super.insertString(offset, str, a);
		
		this.writeUnlock();
		
		if (_type == TIPO_LIRE) {
			tmp = Stringhe.migliaia(this.getText());
			// The content is replaced with a version formatted from all current digits, which also
			// drops a leading zero.
			super.setText(tmp);
		} else {
			tmp = Stringhe.formattaEuro(this.getText());
			super.setText(tmp);				
		}
		this.writeLock();
	}

	public boolean isChanged() {
		// Both sides are compared as bare digits, so an initial "1.000" and a current "1000" count
		// as unchanged.
		if (unFormat(fieldValoreIniziale.trim()).equals(this.getText().trim()) == false)
			return true;
		else
			return false;
	}

	public static String unFormat(String data) {
		/* 
			toglie tutto ciaccio, la virgola o il punto 
		*/

		String v = "";
		int i = 0;
		for (i = 0; i < data.length(); i++) {
			if ("0123456789".indexOf(data.charAt(i)) > -1) {
				v = v + data.charAt(i);
			}
			// solo 15 cifre ammesse
			if (v.length() == 15) {
				break;
			}
		}
		// At most 15 digits are kept, which fits in a long, and parsing strips leading zeros. For
		// example, "" gives "0" and "01.234,50" gives "123450".
		return Long.toString(Long.parseLong("0"+v));

	}

}
