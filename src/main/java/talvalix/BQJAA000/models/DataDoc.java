package talvalix.BQJAA000.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Classe modello di default per il campo data predisposto a gestire l'inserimento 
 * della data con formattazione
 */

public class DataDoc extends BaseDoc {
	private static final long serialVersionUID = -4373188081997756346L;
	private int formattedLength = 10;
	private int unFormattedLength = 8;
	
	public DataDoc() {
		// 	Default assoluto: formattazione dd/mm/aaaa
		setLunghezza(formattedLength);
	}
	
	/**
	 *	Metodo che ritorna la lunghezza originale del campo sul documento prima di essere formattato
	 */
	public int getLunghezza() {
		return unFormattedLength;
	}
	
	/**
	 * Modifica rispetto al metodo originale, ogni caratteri che risulti  
	 * diverso da ASCII [0-9] viene eliminato prima di restituire la stringa
	 */
	public String getText() {
		return unFormat( super.getText() );
	}

	/**
	 * Modifica rispetto al metodo originale, filtra i caratteri della stringa
	 * se i caratteri sono numerici prima di inserirla
	 */
	public void setText(String data) {
		format( unFormat(data));
	}
	
	public String getTextConSeparatori() {
		return super.getText();
	}
	
	private void format(String data) {
		// Aggiunge separatori data
		
		StringBuffer sb = new StringBuffer(data);
		// At most the first 6 digits are scanned for separators, so day and month get slashes and
		// the year stays whole.
		int lung = sb.length() > 4 ? 6 : sb.length();
		for ( int i=0, j=0; i < lung; i++, j++ ) {
			// A '/' is inserted after every 2 digits. For example "01022020" becomes "01/02/2020".
			if ( j%2==0 && j != 0 ) {
				sb.insert(i++, '/');
				j = 0;
			}
		}
		// Sblocca la scrittura per impostare il testo formattato, se tenuta da questo thread
		boolean bloccato = getCurrentWriter() == Thread.currentThread();
		if ( bloccato )
			writeUnlock();
		super.setText( sb.toString() );
		if ( bloccato )
			writeLock();
	}
	
	public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
		// Works on the 8 unformatted digits, so the slashes do not count toward the limit.
		if ( getText().length() == getLunghezza() )
			return;
		str = unFormat(str);
		if ( str.length() == 0 )
			return;
		if ( (getText().concat(str).length()) > getLunghezza())
			str = str.substring(0, getLunghezza() - getText().length());
		
		super.insertString(offset, str, attrs);
		// Reformats the whole content after each insert so the separators stay in fixed positions.
		format( unFormat(getText()) );
	}
	
	public boolean isChanged() {
		if ( unFormat(fieldValoreIniziale.trim()).equals(getText().trim()) )
			return false;
		return true;
	}
	
	/**
	 * unFormat:
	 * se il testo e' formattato (con separatori o spazi) ritorna la stringa priva di separatori e spazi
	 * 
	 * @input String da ripulire
	 * @return String pulita
	 */
	public static String unFormat(String data) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < data.length() ; i++) {
			if ("0123456789".indexOf( data.charAt(i) ) > -1)
				sb.append( data.charAt(i) );
			// Keeps at most the first 8 digits and discards every non-digit.
			if ( sb.length() == 8 )
				break;
		}
		return new String(sb);
	}
	
}
