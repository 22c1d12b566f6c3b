/*
 * Holds the settings of one field as plain values: a code, a start and a length, a type, a range,
 * an error-type character, a section, a description and print position, font size and format. Only
 * the range, type, error type and description can change after construction, and the setters for
 * range, description and error type normalise what they store.
 */
package talvalix.BQJAA000.models;

public class StrField {
	private String Codice=null;
	private int Inizio=0;
	private int Lunghezza=0;
	private String Tipologia=null;
	private String Range=null;
	/**
	 * Starts as '\0', and the constructor stores its argument unchecked, so values other than 'W',
	 * ' ' or 'E' can be held until setTipoErroreFormale is called.
	 */
	private char TipoErroreFormale = '\0';
	private String Sezione=null;
	private String Descrizione=null;
	private int PrintY=0;
	private int PrintX=0;
	private int PrintFontSize=0;
	private String PrintFormat = null;

	public StrField(
		String codice,
		int inizio,
		int lunghezza,
		String tipologia,
		String range,
		char tipoErroreFormale,
		String sezione,
		String descrizione,
		int printY,
		int printX,
		int printFontSize,
		String printFormat) {
		// Arguments are copied as given: a null range or description stays null here, unlike
		// setRange and setDescrizione, which turn null into "".
		Codice = codice;
		Inizio = inizio;
		Lunghezza = lunghezza;
		Tipologia = tipologia;
		Range = range;
		TipoErroreFormale = tipoErroreFormale;
		Sezione = sezione;
		Descrizione = descrizione;
		PrintY = printY;
		PrintX = printX;
		PrintFontSize = printFontSize;
		PrintFormat = printFormat;
	}

	public String getCodice() {
		return Codice;
	}

	public int getInizio() {
		return Inizio;
	}

	public int getLunghezza() {
		return Lunghezza;
	}

	public String getRange() {
		return Range;
	}

	public void setRange(String newRange) {
		// Null becomes "" so a caller reading the range after a set never gets null.
		Range = (newRange==null?"":newRange);
	}

	public String getTipologia() {
		return Tipologia;
	}

	public void setTipologia(String newTipologia) {
		Tipologia = newTipologia;
	}

	public char getTipoErroreFormale() {
		return TipoErroreFormale;
	}

	/**
	 * Any value other than 'W' or ' ' is stored as 'E'.
	 */
	public void setTipoErroreFormale(char newTipoErroreFormale) {
		// The check is case-sensitive, so 'w' or '\0' is stored as 'E'.
		TipoErroreFormale = (newTipoErroreFormale!='W' && newTipoErroreFormale!=' '?'E':newTipoErroreFormale);
	}

	public String getSezione() {
		return Sezione;
	}

	public String getDescrizione() {
		return Descrizione;
	}

	public void setDescrizione(String newDescrizione) {
		Descrizione = (newDescrizione==null?"":newDescrizione);
	}

	public int getPrintX() {
		return PrintX;
	}

	public int getPrintY() {
		return PrintY;
	}
	
	public int getPrintFontSize() {
		return PrintFontSize;
	}

	public String getPrintFormat() {
		return PrintFormat;
	}

}
