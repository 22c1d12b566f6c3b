package talvalix.BQJAA000.models;

import java.awt.Toolkit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** 
 * Classe per una gestione dei documenti in base agli inserimenti utente
 */
public class BaseDoc extends PlainDocument implements DocumentListener {

	/**
	 * The default mlunghezza of 0 means no limit: insertString and checkLunghezza both skip the
	 * check when the length is not positive.
	 */
	private static final long serialVersionUID = -1060556430467617543L;

	/** Attributo indicante se il testo nel relativo Document è stato
	 * modificato dall'utente o meno */
	protected boolean isChanged = false;

	/** Attributo indicante il massimo numero di caratteri gestiti dal Document */
	protected int mlunghezza = 0;

	protected static boolean controllo = true;

	/** Attributo indicante il testo memorizzato in precedenza nel Document  */
	private String fieldPreviousText = new String();

	/** Attributo indicante il testo iniziale memorizzato nel Document  */
	protected String fieldValoreIniziale = "";

	private boolean PrimaVolta = true;

	public BaseDoc() {
		super();
		addDocumentListener(this);
	}

	public BaseDoc(int inLunghezza) {
		super();
		mlunghezza = inLunghezza;
		addDocumentListener(this);
	}

	/** 
	 * Non gestito
	 */
	public void changedUpdate(DocumentEvent e) {
		return;
	}

/** 
 * Se il testo supera la lunghezza massima, rimuove la parte descritta
 * dall'evento.
 *  
 * @param e evento che notifica la variazione del contenuto del documento
 * @return true se è stata effettuata la rimozione
 */
protected boolean checkLunghezza(DocumentEvent e) {

	boolean ret = false;

	try {

		if ((getLunghezza() > 0) && ( getText().length() > getLunghezza() )) {
			// remove needs the write lock, which the notifying thread already holds, so it is
			// released around the call and taken back afterwards.
			writeUnlock();
			// Removes exactly the span the event reports, taking the text back to its state before
			// the insertion that overran the limit.
			remove(e.getOffset(), e.getLength());
			writeLock();
            ret = true;
		}
	} catch (BadLocationException ex) {
		System.out.println(ex.getMessage() + "\n");
	}
    return ret;
}

/** 
 * Metodo che restituisce il valore dell'attributo Lunghezza
 *  
 * @return valore dell'attributo Lunghezza
 */
public int getLunghezza() {
	return mlunghezza;
}

/**
 * Restituisce il testo memorizzato in precedenza nel Document
 *  
 * @return String
 */
public String getPreviousText() {
	return fieldPreviousText;
}

/** 
 * @return valore dell'attributo PrimaVolta 
 */	
private boolean getPrimaVolta() {
	return(PrimaVolta);
}

/** 
 * Restituisce l'intero testo contenuto nel Document.
 * 
 * @return String testo contenuto nel Document 
 */
public String getText() {

	String text = null;
	
	try {

		// Returns null when the read fails, so callers such as isChanged would then throw a
		// NullPointerException.
		text = getText(getStartPosition().getOffset(), getLength());

	} 
	catch (BadLocationException e) {
		System.out.println(e.getMessage() + "\n");
	}

	return text;
}

/** 
 * @return valore dell'attributo ValoreIniziale 
 */	
private String getValoreIniziale() {
	return(fieldValoreIniziale);
}

/** 
 * Inserisce la stringa se non viene superata la lunghezza massima; in caso
 * contrario emette un bip
 * 
 * @param offs posizione di inserimento 
 * @param str stringa da inserire 
 * @param a attributi del testo inserito  
 */
public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

	// A string that would overrun the limit is rejected whole, with a beep, rather than cut short.
	// Example: with mlunghezza 5 and 3 characters already stored, inserting "abc" gives 6, so
	// nothing is inserted.
	if ( (mlunghezza > 0) && (this.getLength() + str.length() > mlunghezza) ) {
		Toolkit.getDefaultToolkit().beep();
		return;
	}

	super.insertString(offs, str, a);
}

/** 
 * Non gestito
 *  
 * @param e identifica la classe utilizzata per notificare una variazione del
 * contenuto di un documento.
 */
public void insertUpdate(DocumentEvent e) {
	return;
}

/** 
 * Metodo che restituisce un valore booleano a seconda che si sia verificata o
 * meno una modifica del testo
 *  
 * @return true se il testo attuale differisce dal valore iniziale
 */
public boolean isChanged() {
   
   // Leading and trailing blanks are ignored, so "ab " counts as equal to "ab". The isChanged
   // field is not consulted here.
   if (getValoreIniziale().trim().equals(getText().trim())) {
   	return(false);
   } else  {
   	return(true);
   }
}

/** 
 * Non gestito
 *  
 * @param e identifica la classe utilizzata per notificare una variazione del
 * contenuto di un documento.
 */
public void removeUpdate(DocumentEvent e) {
	return;
}

/**
 * Inizializzo il controllo di Cambiamento su false e PrimaVolta su true
 */
public void resetChange() {
   isChanged = false;
   // After a reset the initial value is empty until the next setText, so any text that is not
   // blank counts as changed.
   setValoreIniziale("");
   setPrimaVolta(true);
}

/** 
 * Metodo utilizzato per valorizzare l'attributo Lunghezza con un nuovo valore 
 *  
 * @param lung definisce l'attributo relativo alla lunghezza massima del testo 
 * contenuto nel Document
 */
public void setLunghezza(int lung) {
	mlunghezza = lung;
}

/**
 * Memorizza il testo precedente del Document
 *  
 * @param newText testo precedente 
 */
public void setPreviousText(String newText) {
	fieldPreviousText = newText;
}

/** 
 * Metodo utilizzato per valorizzare l'attributo PrimaVolta 
 *  
 * @param newPrimaVolta nuovo valore
 */
private void setPrimaVolta(boolean newPrimaVolta) {
	this.PrimaVolta = newPrimaVolta;
}

/** 
 * Sostituisce l'intero testo del Document senza controllo della lunghezza;
 * alla prima impostazione lo memorizza come valore iniziale.
 *  
 * @param str stringa che può essere formata da uno o più caratteri 
 */
public void setText(String str) {

	try {

		int start = getStartPosition().getOffset();
		int len = getLength();
		// Calls the superclass methods directly, which skips the length check in insertString and
		// lets setText store text longer than mlunghezza.
		super.remove(start,len);
		super.insertString(start,str,null);
		// Only the first setText after construction or resetChange records the initial value.
		// Later calls leave it unchanged, so isChanged compares against that first value.
		if (getPrimaVolta()) {
			setValoreIniziale(str);
			setPrimaVolta(false);
		}

	} 
	catch (BadLocationException e) {
		System.out.println(e.getMessage() + "\n");
	}
}

/** 
 * Metodo utilizzato per valorizzare l'attributo ValoreIniziale 
 *  
 * @param str nuovo valore iniziale
 */
private void setValoreIniziale(String str) {
	this.fieldValoreIniziale = str;
}
}
