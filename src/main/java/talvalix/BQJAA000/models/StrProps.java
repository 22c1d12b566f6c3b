/*
 * Describes one fixed-width record field: where it starts, how long it is, its format and allowed
 * values, and the position, font size and format used to print it. Each property is a plain field
 * with no checks, so callers must keep start and length consistent with the record.
 */
package talvalix.BQJAA000.models;

/**
 * Caratteristiche di un campo di record: posizione, lunghezza, formato, valori ammessi e dati di
 * stampa.
 */
public class StrProps {
	/**
	 * Start and length default to zero until set; nothing here checks that they are positive or
	 * fit inside the record.
	 */
	private int inizio = 0;
	private int lunghezza = 0;
	private String formato = "";
	private String valoriAmmessi = "";
	private int yPrint = 0;
	private int xPrint = 0;
	private int fontsizePrint = 0;
	private String formatPrint = "";

	public int getInizio() {
		return inizio;
	}

	public void setInizio(int newInizio) {
		inizio = newInizio;
	}

	public int getLunghezza() {
		return lunghezza;
	}

	public void setLunghezza(int newLunghezza) {
		lunghezza = newLunghezza;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String newFormato) {
		formato = newFormato;
	}

	public String getValoriAmmessi() {
		return valoriAmmessi;
	}

	public void setValoriAmmessi(String newValoriAmmessi) {
		valoriAmmessi = newValoriAmmessi;
	}

	public void setYPrint(int newYPrint) {
		yPrint = newYPrint;
	}

	public void setXPrint(int newXPrint) {
		xPrint = newXPrint;
	}

	public void setFontsizePrint(int newFontsizePrint) {
		fontsizePrint = newFontsizePrint;
	}

	public void setFormatPrint(String newFormatPrint) {
		formatPrint = newFormatPrint;
	}
}
