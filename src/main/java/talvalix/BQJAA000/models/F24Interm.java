/*
 * Loads, edits and writes a fixed-width F24 flow made of lines of 1900 characters (1898 data
 * characters plus CR LF) in windows-1252: one header record A, then one or more invii, each an M
 * record followed by at least one V record, then one trailer Z. The field layouts of the four
 * record types are built once by loadStrutture into static Hashtables that map each field name to
 * its offset, width, format and allowed values. getContenutoCampo and setContenutoCampo cut and
 * splice the record strings through those tables, and formatta pads each value to its field width.
 * A caller fills the flow with apri or nuovo, edits it through setContenutoCampo, addInvio and
 * removeInvio, refreshes numbers and counters with renumerate, and writes it with salva; chiudi
 * resets everything. The shared stop flag and percentWork let a load report progress and be
 * cancelled between records.
 */
package talvalix.BQJAA000.models;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.utility.Stringhe;

/**
 * Each instance holds one flow at a time, while the layout tables and the stop flag are shared by
 * every instance.
 */
public class F24Interm {

	/**
	 * Holds 1900 zeros after inizialize; formatta and getDefault cut numeric padding from it, so
	 * no field wider than 1900 can be padded.
	 */
	private String			NumericDefault	= new String("");
	/**
	 * Holds 1900 spaces after inizialize; it is the blank template for new A and Z records and the
	 * source of space padding in formatta and getDefault.
	 */
	private String			RecordBase		= new String("");

	/**
	 * chiudi sets CLOSED, nuovo sets OPENED, every edit sets MODIFIED, and a complete apri or
	 * salva sets SAVED; setContenutoCampo moves AUTENTICATO back to OPENED before writing.
	 */
	private int				Stato			= F24Interm.CLOSED;
	public final static int	CLOSED			= 0;
	public final static int	OPENED			= 1;
	public final static int	MODIFIED		= 2;
	public final static int	SAVED			= 3;
	public final static int	CORRECT			= 10;
	public final static int	AUTENTICATO		= 20;

	private String			fileName		= new String("");
	/**
	 * Header text of 1898 characters without the line terminator once loaded or built by newRecA;
	 * while it is empty, field access on it throws from substring.
	 */
	private String			RecA			= new String("");
	/**
	 * One InvioF24 per M record in file order; public methods address it 1-based, so progInvio 1
	 * is element 0.
	 */
	private Vector<InvioF24>	vInvii			= new Vector<InvioF24>();
	private String			RecZ			= new String("");

	/**
	 * Shared by all instances, keyed by field name with StrProps values; loadStrutture fills them
	 * once and afterwards they are only read.
	 */
	private static Hashtable	strRecA			= null;
	private static Hashtable	strRecM			= null;
	private static Hashtable	strRecV			= null;
	private static Hashtable	strRecZ			= null;

	/**
	 * Built on the first getRowsForGrid call and cleared only by chiudi, so later edits are not
	 * reflected in it until the flow is closed.
	 */
	private Vector<ItemGrid>	RowsForGrid		= null;

	public long				SaldoTotale		= 0;			// Totale di tutti i saldi (M) in centesimi di euro.

	/**
	 * apri clears this flag on entry and polls it before each record; constructing any instance
	 * also clears it.
	 */
	private static boolean	stop			= false;

	/**
	 * Load progress of apri in percent, held at 99 at most while reading; chiudi resets it to 0.
	 */
	private int				percentWork		= 0;


	/**
	 * The instance starts CLOSED with empty records, so nuovo or apri must run before any field is
	 * read or written.
	 */
	public F24Interm() {

		this.inizialize();
	}

	/**
	 * Appends after the last invio without renumbering; renumerate updates PROG_MOD and the A and
	 * Z counters, and an already built grid is not refreshed.
	 */
	public void addInvio(InvioF24 el) {

		this.vInvii.addElement(el);
		this.Stato = F24Interm.MODIFIED;
	}

	/**
	 * Any previous content is discarded first by chiudi. When a sequence or format check fails,
	 * the exception propagates with the records read so far left in the fields and Stato still
	 * CLOSED; a cancellation returns quietly after a second chiudi.
	 */
	public void apri(String NomeFile) throws Exception {

		F24Interm.setStop(false);
		this.chiudi();
		if (NomeFile == null)
			throw new Exception("Apri F24: Nome File obbligatorio.");
		NomeFile = NomeFile.trim();
		if (!NomeFile.toUpperCase().endsWith(".F24") && !NomeFile.toUpperCase().endsWith(".T24"))
			throw new Exception("Apri F24: Tipo file non congruente");

		File myFile = new File(NomeFile);
		if (myFile != null && myFile.exists()) {
			if (!myFile.canRead())
				throw new Exception("Apri F24: File non leggibile.");
			// fileSize counts bytes and nByteLoaded counts characters; with the single-byte
			// windows-1252 charset the two agree.
			long fileSize = myFile.length();
			long nByteLoaded = 0;
			int cntRecA = 0;
			int cntRecM = 0;
			int cntRecV = 0;
			int cntRecZ = 0;
			InvioF24 iF24 = null;

			FileInputStream myFileIs = null;
			InputStreamReader myIs = null;
			try {
				myFileIs = new FileInputStream(myFile);
				myIs = new InputStreamReader(myFileIs, "windows-1252");
				// One line is 1898 data characters followed by CR and LF.
				char[] rec = new char[1900];
				// The loop stops at the first read that does not fill all 1900 characters, so a
				// trailing partial line is dropped without error.
				while (myIs.read(rec) == 1900 && !F24Interm.isStop()) {
					nByteLoaded += 1900;
					// Example: a 19000-byte file of ten lines gives 50 after the fifth line; the
					// last line would give 100, which is held at 99.
					int tmpPerc = (int) (nByteLoaded * 100.0 / fileSize);
					if (tmpPerc >= 100)
						this.percentWork = 99;
					else
						this.percentWork = tmpPerc;
					// CR LF must sit exactly in the last two positions; any other line is rejected
					// as having the wrong length.
					if (rec[1898] == '\r' && rec[1899] == '\n') {
						switch (rec[0]) {
						case 'A':
							// A is accepted only as the very first record.
							if (cntRecA + cntRecM + cntRecV + cntRecZ > 0)
								throw new Exception("Apri F24: Record Fuori Sequenza.");
							this.RecA = new String(rec, 0, 1898);
							cntRecA += 1;
							break;
						case 'M':
							// An M needs the single A before it and no Z yet.
							if (cntRecA != 1 || cntRecZ != 0)
								throw new Exception("Apri F24: Record Fuori Sequenza.");
							// A new M closes the previous invio, which is stored only if it
							// received at least one V; the V count then restarts for the new
							// invio.
							if (cntRecM > 0) {
								if (cntRecV == 0)
									throw new Exception("Apri F24: Record Fuori Sequenza.");
								this.vInvii.addElement(iF24);
								cntRecV = 0;
							}
							cntRecM += 1;
							// The invio stays in iF24 and is added to vInvii only when the next M
							// or the Z arrives.
							iF24 = new InvioF24();
							iF24.setRecM(new String(rec, 0, 1898));
							break;
						case 'V':
							if (cntRecA != 1 || cntRecM == 0 || cntRecZ != 0)
								throw new Exception("Apri F24: Record Fuori Sequenza.");
							// iF24 cannot be null here, because cntRecM above zero means an M has
							// already created it.
							iF24.setRecV(99999, new String(rec, 0, 1898));
							cntRecV += 1;
							break;
						case 'Z':
							// Z is accepted once, after at least one M and with the current invio
							// holding at least one V; any record after Z is rejected.
							if (cntRecA != 1 || cntRecM == 0 || cntRecV == 0 || cntRecZ != 0)
								throw new Exception("Apri F24: Record Fuori Sequenza.");
							this.vInvii.addElement(iF24);
							this.RecZ = new String(rec, 0, 1898);
							cntRecZ += 1;
							break;
						default:
							throw new Exception("Apri F24: Tipo Record non previsto.");
						}
					} else
						throw new Exception("Apri F24: Lunghezza record non prevista.");
				}
				// A cancelled load discards the partly read flow and ends without an exception, so
				// callers must check isStop to tell it from a complete load.
				if (F24Interm.isStop()) {
					this.chiudi();
					return;
				}
				// An empty file, or one cut before Z, fails here: exactly one A, at least one M
				// and exactly one Z are required.
				if (cntRecA != 1 || cntRecM == 0 || cntRecZ != 1)
					throw new Exception("Apri F24: Formato File '" + NomeFile + "' non congruente.");
				// fileName and SAVED are set only after a complete, valid read.
				this.fileName = NomeFile;
				this.Stato = F24Interm.SAVED;
			} catch (FileNotFoundException nf) {
				throw new Exception("Apri F24: File '" + NomeFile + "' non trovato.");
			} catch (IOException ie) {
				throw new Exception("Apri F24: Errore durante la lettura del file.");
			} finally {
				// Closing the reader also closes the underlying stream, so the second close has
				// nothing left to do; both ignore close errors.
				try {
					if (myIs != null)
						myIs.close();
				} catch (IOException e) {}
				try {
					if (myFileIs != null)
						myFileIs.close();
				} catch (IOException e) {}
			}

		} else
			throw new Exception("Apri F24: File non trovato.");
	}

	/**
	 * The layout tables, the padding templates and the stop flag are kept; only the flow data, the
	 * grid cache, the total and the progress are reset.
	 */
	public void chiudi() {

		this.fileName = "";
		this.RecA = "";
		this.vInvii = new Vector<InvioF24>();
		this.RecZ = "";
		this.RowsForGrid = null;
		this.SaldoTotale = 0;
		this.Stato = F24Interm.CLOSED;
		this.percentWork = 0;
	}

	/**
	 * Results are cut or padded to lunghezza, except in the date form. An unknown format throws,
	 * and so does VALUTA, the format of DESC_VALUTA in the M layout.
	 */
	private String formatta(String valore, int lunghezza, String formato) throws Exception {

		String outValore = "";

		// Casi di formattazione possibili
		// 1. GG/MM/AAAA 8 --> 10
		if (formato.equalsIgnoreCase("GG/MM/AAAA")) {
			// Example: 12345678 becomes 12/34/5678, ten characters whatever lunghezza is; an input
			// of any other length is returned unchanged and unpadded.
			if (valore.length() == 8)
				return valore.substring(0, 2) + "/" + valore.substring(2, 4) + "/" + valore.substring(4, 8);
			else
				return valore;
		}

		// 2. DESTRA: allinea a dx paddando a sx con spazi
		if (formato.equalsIgnoreCase("DESTRA")) {
			valore = valore.trim();
			// A trimmed value longer than lunghezza gives a negative end index, and substring
			// throws StringIndexOutOfBoundsException.
			outValore = this.RecordBase.substring(0, lunghezza - valore.length()) + valore;
			return outValore;
		}

		// 3. AN: paddare a dx con spazi fino alla lunghezza del campo
		if (formato.equalsIgnoreCase("AN")) {
			// Example: ABC in a field of width 5 gives ABC followed by two spaces; longer values
			// are cut on the right.
			outValore = valore + this.RecordBase;
			outValore = outValore.substring(0, lunghezza);
			return outValore;
		}

		// 4. NU: paddare a sx con zeri fino alla lunghezza del campo
		if (formato.equalsIgnoreCase("NU")) {
			// Example: 7 in a field of width 3 gives 007, while 1234 gives 234, because only the
			// rightmost characters are kept.
			outValore = this.NumericDefault + valore;
			outValore = outValore.substring(outValore.length() - lunghezza);
			return outValore;
		}

		// 5. IMP: importo in centesimi, reso con separatore delle migliaia e due decimali, allineato a sx
		if (formato.equalsIgnoreCase("IMP")) {
			// Short inputs are padded with zeros so that two decimal digits always exist: 5
			// becomes 0005, which is shown as 0,05.
			if (valore.length() < 3)
				valore = "000" + valore.trim();
			// Only strings of ASCII digits whose value is above zero are formatted; zero, signed
			// or space-padded text gives 0,00. A digit string beyond the long range throws
			// NumberFormatException.
			if (this.isNumeric(valore) && Long.parseLong(valore) > 0) {
				String decimali = valore.substring(valore.length() - 2);
				valore = valore.substring(0, valore.length() - 2);
				// Rimuove gli zeri iniziali della parte intera
				valore = Long.toString(Long.parseLong(valore));
				char segno = ' ';
				String app = valore.trim();
				if (app.charAt(0) == '+' || app.charAt(0) == '-') {
					segno = app.charAt(0);
					app = app.substring(1);
				}
				StringBuffer sb = new StringBuffer(app);
				sb = sb.reverse();
				int i = 0, j = 0;
				// Walks the reversed integer digits and inserts a dot before every fourth one.
				// Example: 123456 splits into 1234 and 56; 1234 reversed is 4321, a dot goes in at
				// index 3 giving 432.1, and reversing back yields 1.234, so the text starts with
				// 1.234,56.
				while (i < sb.length()) {
					if (j % 3 == 0 && j != 0) {
						sb.insert(i++, '.');
						j = 0;
					}
					++i;
					++j;
				}
				sb = sb.reverse();
				if (segno != ' ')
					sb.insert(0, segno);
				// The amount is left-aligned and padded with spaces, then cut to lunghezza, so an
				// amount wider than the field loses its rightmost characters.
				outValore = sb.toString() + "," + decimali + this.RecordBase;
			} else
				outValore = "0,00" + this.RecordBase;
			return outValore.substring(0, lunghezza);
		}

		throw new Exception("Formato '" + formato + "' non previsto.");
	}

	/**
	 * Reperimento campo.
	 */
	public String getContenutoCampo(int progInvio, int progRecV, char TpRec, String NomeCampo) throws Exception {

		// Returns the raw characters of the field, neither padded nor trimmed, cut from the record
		// chosen by TpRec at the offset and width stored in its layout table. progInvio selects
		// the invio for M and V, progRecV selects the V within it, and both are ignored for A and
		// Z. Example: the Z field N_REC_M follows TP_REC, FILLER1 and N_REC_V (1 + 14 + 9), so it
		// reads characters 24 to 32.
		String Area = "";
		int inizio = 0;
		int fine = 0;

		StrProps strField = new StrProps();
		switch (TpRec) {
		case 'A':
			Area = this.RecA;
			strField = (StrProps) F24Interm.strRecA.get(NomeCampo);
			break;
		case 'M':
			// An index outside vInvii makes elementAt throw ArrayIndexOutOfBoundsException; the
			// null test covers only a stored null element.
			if (this.vInvii.elementAt(progInvio - 1) != null) {
				Area = this.getInvio(progInvio).getRecM();
				strField = (StrProps) F24Interm.strRecM.get(NomeCampo);
			} else
				return null;
			break;
		case 'V':
			if (this.vInvii.elementAt(progInvio - 1) != null) {
				Area = this.getInvio(progInvio).getRecV(progRecV);
				strField = (StrProps) F24Interm.strRecV.get(NomeCampo);
			} else
				return null;
			break;
		case 'Z':
			Area = this.RecZ;
			strField = (StrProps) F24Interm.strRecZ.get(NomeCampo);
			break;
		default:
			throw new Exception("F24Interm.getContenutoCampo(): Tipo Record '" + TpRec + "' non previsto.");
		}
		// An unknown field name throws; null is returned only for an invio element that is null.
		if (strField != null) {
			inizio = strField.getInizio();
			fine = inizio + strField.getLunghezza();
			return Area.substring(inizio, fine);
		} else
			throw new Exception("F24Interm.getContenutoCampo(): Campo '" + NomeCampo + "' sconosciuto nel record '"
					+ TpRec + "'.");
	}

	/**
	 * 1. Se i valori ammessi contengono un unico valore della lunghezza del campo, restituisce quello
	 * 2. altrimenti, in base al tipo, riempie di spazi o di zeri
	 */
	private String getDefault(String tipo, int lunghezza, String range) throws Exception {

		// Caso in cui il campo ha valori di default definiti
		if (range.trim().length() == lunghezza + 2 && range.substring(0, 1).equals("["))
			return range.substring(1, range.length() - 1);

		// Caso in cui il campo e' alfanumerico
		if (tipo.equals("AN"))
			return this.RecordBase.substring(0, lunghezza);
		
		// Caso in cui il campo e' numerico
		if (tipo.equals("NU"))
			return this.NumericDefault.substring(0, lunghezza);
		
		// A bracketed range counts as a fixed value only when its length is the field width plus
		// two, so [A] on a one-character field yields A, while [04],[14] on a two-character field
		// falls back to filler. Types other than AN or NU without such a value end here.
		throw new Exception("FlussoF24.getDefault(): Formato non previsto.");
	}

	/**
	 * Uses 1-based numbering and throws ArrayIndexOutOfBoundsException outside 1 to getNRecM().
	 */
	public InvioF24 getInvio(int progInvio) {

		return this.vInvii.elementAt(progInvio - 1);
	}

	/**
	 * Counts the invii, which equals the number of M records.
	 */
	public int getNRecM() {

		return this.vInvii.size();
	}

	public int getPercentWork() {

		return this.percentWork;
	}

	/**
	 * Ritorna un vettore di ItemGrid, uno per ogni invio.
	 */
	public Vector getRowsForGrid() {

		// Each invio's balance is added to SaldoTotale on top of its current value, so the total
		// is right only when it starts from zero, as after chiudi. An invio whose fields cannot be
		// read, or whose FLAG_VERS is not a number, is reported on standard output and skipped, so
		// the vector can hold fewer rows than getNRecM().
		if (this.RowsForGrid == null) {
			F24Properties hideRow = null;
			this.RowsForGrid = new Vector<ItemGrid>(this.getNRecM());
			for (int n = 1; n <= this.getNRecM(); n++) {
				hideRow = new F24Properties();
				// Columns are a blank cell, the file name, the name, the payment date, the
				// formatted balance and a final blank cell; the capacity of 4 only sets the
				// initial size.
				Vector<String> visibleRow = new Vector<String>(4);
				visibleRow.addElement("");

				try {
					String cfContr = this.getContenutoCampo(n, 0, 'M', "CONTR_CF").trim();
					hideRow.setCfContribuente(cfContr);
					// The file name of each invio is the taxpayer code with .F24 appended.
					hideRow.setFileName(cfContr + ".F24");
					String tpVers = this.getContenutoCampo(n, 0, 'M', "FLAG_VERS");
					String denom = this.getContenutoCampo(n, 0, 'M', "CONTR_DENOM").trim();
					hideRow.setCfVersante(1, cfContr);
					// The payer fiscal code is stored in slot 2 only when FLAG_VERS is "1", a payer
					// distinct from the taxpayer.
					if (tpVers.equals("1"))
						hideRow.setCfVersante(2, this.getContenutoCampo(n, 0, 'M', "VERS_CF").trim());
					hideRow.setTipoVersante(Integer.parseInt(tpVers));
					// Without a company name, the row shows surname and given name separated by
					// one space.
					if (denom.length() == 0) {
						denom = this.getContenutoCampo(n, 0, 'M', "CONTR_COGN").trim();
						denom += " " + this.getContenutoCampo(n, 0, 'M', "CONTR_NOME").trim();
					}
					hideRow.setDenominazione(denom);
					hideRow.setDataVersamento(this.getContenutoCampo(n, 0, 'M', "DT_VERSAMENTO"));
					// The balance field is IMP formatted, left-aligned and padded with spaces, so
					// trimming removes the padding before it is parsed.
					String sSaldo = this.getContenutoCampo(n, 0, 'M', "DISPLAY_SALDO_TOT").trim();
					long saldo = F24Interm.getSaldoLong(sSaldo);
					this.SaldoTotale += saldo;
					hideRow.setImportoCent(saldo);

					visibleRow.addElement(hideRow.getFileName());
					visibleRow.addElement(hideRow.getDenominazione());
					visibleRow.addElement(hideRow.getDataVersamento());
					visibleRow.addElement(sSaldo);
					visibleRow.addElement("");
					this.RowsForGrid.addElement(new ItemGrid(visibleRow, hideRow));

				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		}
		return this.RowsForGrid;
	}

	/**
	 * Metodo specifico per ottenere in modo pulito il valore del saldo di un elemento ItemGrid.
	 * Se la stringa di ingresso non e' formattata correttamente restituisco 0.
	 */
	private static long getSaldoLong(String SaldoDisplay) {

		// Converts display text such as 1.234,56 into cents by keeping only its digits: 0 followed
		// by 123456 gives 123456. Text shorter than four characters, or without a comma as the
		// third character from the end, gives 0 and a console message; a minus sign is dropped
		// like any other non-digit.
		if (SaldoDisplay == null) {
			System.out.println("SaldoDisplay è null.");
			return 0;
		}
		int lung = SaldoDisplay.length();
		if (lung < 4) {
			System.out.println("SaldoDisplay lunghessa errata (" + SaldoDisplay + ").");
			return 0;
		}
		if (!SaldoDisplay.substring(lung - 3, lung - 2).equals(",")) {
			System.out.println("SaldoDisplay formato errato (" + SaldoDisplay + ").");
			return 0;
		}
		// Starting from 0 means a text without digits, such as a,bc, still parses to 0.
		String appoggio = "0";
		String CH;
		String valoriAmmessi = "0123456789";
		for (int i = 0; i < lung; i++) {
			CH = SaldoDisplay.substring(i, i + 1);
			if (valoriAmmessi.indexOf(CH) > -1)
				appoggio = appoggio + CH;
		}
		return Long.valueOf(appoggio).longValue();
	}

	public int getStato() {

		return this.Stato;
	}

	/**
	 * Resets every instance field and the shared stop flag, makes sure the layout tables exist,
	 * then builds the 1900-character templates one character per pass.
	 */
	private void inizialize() {

		this.NumericDefault = new String("");
		this.RecordBase = new String("");
		this.Stato = F24Interm.CLOSED;
		this.fileName = new String("");
		this.RecA = new String("");
		this.vInvii = new Vector<InvioF24>();
		this.RecZ = new String("");
		this.RowsForGrid = null;
		this.SaldoTotale = 0;
		F24Interm.stop = false;
		this.percentWork = 0;

		F24Interm.loadStrutture();

		for (int i = 0; i < 1900; i++) {
			this.RecordBase += " ";
			this.NumericDefault += "0";
		}
	}

	/**
	 * True only for a non-empty string made entirely of the digits 0 to 9; signs, spaces and
	 * separators fail.
	 */
	private boolean isNumeric(String valore) {

		if (valore == null)
			return false;

		int max = valore.length();
		if (max == 0)
			return false;

		for (int i = 0; i < max; i++)
			if (valore.charAt(i) < '0' || valore.charAt(i) > '9')
				return false;

		return true;
	}

	public static boolean isStop() {

		return F24Interm.stop;
	}

	/**
	 * Synchronized so that concurrent first constructions build the tables only once; all four are
	 * rebuilt if any one is missing. Each field's start offset is the running sum of the widths
	 * listed before it, so the array order is the record layout, and inserting or resizing a field
	 * shifts every later field.
	 */
	private static synchronized void loadStrutture() {

		if (F24Interm.strRecA == null || F24Interm.strRecM == null || F24Interm.strRecV == null || F24Interm.strRecZ == null) {

			// Elaborazione struttura RECORD TIPO A = Record di testa
			String[][] strA = { { "TP_REC", "0001", "AN", "[A]" }, { "FILLER1", "0014", "AN", "" }, { "COD_FORN", "0005", "AN", "[F24A0]" },
					{ "FORN_TIPO", "0002", "AN", "[04],[14]" }, { "FORN_CF", "0016", "AN", "" }, { "FORN_COGN", "0024", "AN", "" },
					{ "FORN_NOME", "0020", "AN", "" }, { "FORN_SESSO", "0001", "AN", "[ ],[M],[F]" }, { "FORN_DT_NASC", "0008", "AN", "" },
					{ "FORN_COM_NASC", "0040", "AN", "" }, { "FORN_PROV_NASC", "0002", "AN", "" }, { "FORN_COM_RESID", "0040", "AN", "" },
					{ "FORN_PROV_RESID", "0002", "AN", "" }, { "FORN_INDIR_RESID", "0035", "AN", "" }, { "FORN_CAP_RESID", "0005", "NU", "" },
					{ "FORN_DENOM", "0060", "AN", "" }, { "FORN_COM_SEDE", "0040", "AN", "" }, { "FORN_PROV_SEDE", "0002", "AN", "" },
					{ "FORN_INDIR_SEDE", "0035", "AN", "" }, { "FORN_CAP_SEDE", "0005", "NU", "" }, { "FORN_COM_DOMFISC", "0040", "AN", "" },
					{ "FORN_PROV_DOMFISC", "0002", "AN", "" }, { "FORN_INDIR_DOMFISC", "0035", "AN", "" },
					{ "FORN_CAP_DOMFISC", "0005", "NU", "" }, { "FLAG_ORIGINE", "0001", "AN", "[I]" }, { "VER_PACCH_COMPILAZ", "0006", "AN", "" },
					{ "DT_PACCH_COMPILAZ", "0008", "AN", "" }, { "FORN_TELEFONO", "0012", "AN", "" }, { "FORN_EMAIL", "0055", "AN", "" },
					{ "PROG_INVIO_TELEM", "0003", "NU", "[001]" }, { "NUM_INVII_TELEM", "0003", "NU", "" }, { "FILLER3", "0100", "AN", "" },
					{ "FILLER4", "1045", "AN", "" }, { "FLAG_COORD_BANCA", "0001", "NU", "" }, { "FLAG_SALDO_ZERO", "0001", "NU", "[1]" },
					{ "COORD_BANCA", "0023", "AN", "" }, { "VER_MOD_CONTROLLI", "0006", "AN", "" }, { "DT_MOD_CONTROLLI", "0008", "AN", "" },
					{ "FLAG_CONTROLLATO", "0001", "AN", "" }, { "HASC_CODE_CONTR", "0008", "AN", "" }, { "PINCODE", "0010", "AN", "" },
					{ "HASC_CODE_AUTENTICA", "0040", "AN", "" }, { "COD_APPLICAZIONE", "0016", "AN", "" }, { "FILLER5", "0111", "AN", "" },
					{ "FILLER6", "0001", "AN", "[A]" } };
			int absPos = 0;
			int lun = 0;
			int max = strA.length;
			F24Interm.strRecA = new Hashtable();
			for (int r = 0; r < max; r++) {
				StrProps strField = new StrProps();
				lun = Integer.parseInt(strA[r][1]);
				strField.setInizio(absPos);
				strField.setLunghezza(lun);
				strField.setFormato(strA[r][2]);
				strField.setValoriAmmessi(strA[r][3]);
				strField.setYPrint(0);
				strField.setXPrint(0);
				strField.setFontsizePrint(0);
				strField.setFormatPrint("");
				F24Interm.strRecA.put(strA[r][0], strField);
				absPos += lun;
			}
			// lRec becomes the width of the A record, 1898 for this table, and the M, V and Z
			// totals are checked against it; a mismatch only prints a warning and loading
			// continues.
			int lRec = absPos;

			// Elaborazione struttura RECORD TIPO M = Rata Modello Unificato
			String[][] strM = { { "TP_REC", "0001", "AN", "[M]" }, { "CONTR_CF", "0016", "AN", "" }, { "PROG_MOD", "0008", "NU", "" },
					{ "FILLER1", "0003", "AN", "" }, { "FILLER2", "0025", "AN", "" }, { "FILLER3", "0020", "AN", "" }, { "FILLER4", "0016", "AN", "" },
					{ "FILLER5", "0001", "AN", "" }, { "DIVISA", "0001", "AN", "[E]" }, { "ESERC_CAV", "0001", "NU", "[0],[1]" },
					{ "FLAG_VERS", "0001", "NU", "[0],[1]" }, { "VERS_CF", "0016", "AN", "" }, { "VERS_TIPO", "0001", "NU", "" },
					{ "VERS_COGN", "0024", "AN", "" }, { "VERS_NOME", "0020", "AN", "" }, { "VERS_SESSO", "0001", "AN", "[ ],[M],[F]" },
					{ "VERS_DT_NASC", "0008", "NU", "" }, { "VERS_COM_NASC", "0040", "AN", "" }, { "VERS_PROV_NASC", "0002", "AN", "" },
					{ "VERS_COM_RESID", "0040", "AN", "" }, { "VERS_PROV_RESID", "0002", "AN", "" }, { "VERS_CAP_RESID", "0005", "NU", "" },
					{ "VERS_INDIR_RESID", "0035", "AN", "" }, { "CONTR_COM_RESID", "0040", "AN", "" }, { "CONTR_PROV_RESID", "0002", "AN", "" },
					{ "CONTR_CAP_RESID", "0005", "NU", "" }, { "CONTR_INDIR_RESID", "0035", "AN", "" }, { "CONTR_TEL", "0012", "AN", "" },
					{ "FILLER6", "0056", "AN", "" }, { "CONTR_COGN", "0024", "AN", "" }, { "CONTR_NOME", "0020", "AN", "" },
					{ "CONTR_DT_NASC", "0008", "NU", "" }, { "CONTR_SESSO", "0001", "AN", "" }, { "CONTR_COM_NASC", "0025", "AN", "" },
					{ "CONTR_PROV_NASC", "0002", "AN", "" }, { "CONTR_DENOM", "0055", "AN", "" }, { "FILLER7", "1195", "AN", "" },
					{ "OLD_FORN_TIPO", "0002", "AN", "" }, { "OLD_FORN_CF", "0016", "AN", "" }, { "CONTO_ABI", "0005", "NU", "" },
					{ "CONTO_CAB", "0005", "NU", "" }, { "CONTO_NUMERO", "0012", "AN", "" }, { "CONTO_CIN", "0001", "AN", "" },
					{ "CONTR_EMAIL", "0060", "AN", "" }, { "DESC_VALUTA", "0004", "VALUTA", "[EURO]" }, { "DISPLAY_SALDO_TOT", "0015", "IMP", "" },
					{ "DT_VERSAMENTO", "0010", "AN", "" }, { "FILLER8", "0001", "AN", "[A]" } };

			absPos = 0;
			lun = 0;
			max = strM.length;
			F24Interm.strRecM = new Hashtable();
			for (int r = 0; r < max; r++) {
				StrProps strField = new StrProps();
				lun = Integer.parseInt(strM[r][1]);
				strField.setInizio(absPos);
				strField.setLunghezza(lun);
				strField.setFormato(strM[r][2]);
				strField.setValoriAmmessi(strM[r][3]);
				strField.setYPrint(0);
				strField.setXPrint(0);
				strField.setFontsizePrint(0);
				strField.setFormatPrint("");
				F24Interm.strRecM.put(strM[r][0], strField);
				absPos += lun;
			}
			if (lRec != absPos)
				System.out.println("LoadStrutture: Impostazioni Lunghezza record M errate.");

			// Elaborazione struttura RECORD TIPO V = Dettaglio Tributi Modello Unificato
			String[][] strV = { { "TP_REC", "0001", "AN", "[V]" }, { "CONTR_CF", "0016", "AN", "" }, { "PROG_MOD", "0008", "NU", "" },
					{ "FILLER1", "0064", "AN", "" }, { "TIPO_MOD", "0001", "AN", "" }, { "FILLER2", "1807", "AN", "" },
					{ "FILLER3", "0001", "AN", "[A]" } };
			// Example: the V widths sum to 1 + 16 + 8 + 64 + 1 + 1807 + 1 = 1898, which matches
			// lRec, and PROG_MOD starts at offset 17.
			absPos = 0;
			lun = 0;
			max = strV.length;
			F24Interm.strRecV = new Hashtable();
			for (int r = 0; r < max; r++) {
				StrProps strField = new StrProps();
				lun = Integer.parseInt(strV[r][1]);
				strField.setInizio(absPos);
				strField.setLunghezza(lun);
				strField.setFormato(strV[r][2]);
				strField.setValoriAmmessi(strV[r][3]);
				strField.setYPrint(0);
				strField.setXPrint(0);
				strField.setFontsizePrint(0);
				strField.setFormatPrint("");
				F24Interm.strRecV.put(strV[r][0], strField);
				absPos += lun;
			}
			if (lRec != absPos)
				System.out.println("LoadStrutture: Impostazioni Lunghezza record V errate.");

			// Elaborazione struttura RECORD TIPO Z = Record di Coda
			String[][] strZ = { { "TP_REC", "0001", "AN", "[Z]" }, { "FILLER1", "0014", "AN", "" }, { "N_REC_V", "0009", "NU", "" },
					{ "N_REC_M", "0009", "NU", "" }, { "FILLER2", "1864", "AN", "" }, { "FILLER3", "0001", "AN", "[A]" } };
			absPos = 0;
			lun = 0;
			max = strZ.length;
			F24Interm.strRecZ = new Hashtable();
			for (int r = 0; r < max; r++) {
				StrProps strField = new StrProps();
				lun = Integer.parseInt(strZ[r][1]);
				strField.setInizio(absPos);
				strField.setLunghezza(lun);
				strField.setFormato(strZ[r][2]);
				strField.setValoriAmmessi(strZ[r][3]);
				strField.setYPrint(0);
				strField.setXPrint(0);
				strField.setFontsizePrint(0);
				strField.setFormatPrint("");
				F24Interm.strRecZ.put(strZ[r][0], strField);
				absPos += lun;
			}
			if (lRec != absPos)
				System.out.println("LoadStrutture: Impostazioni Lunghezza record Z errate.");
		}
	}

	private void newRecA() {

		// Writes each field's default over a line of 1898 spaces; fields never overlap, so the
		// arbitrary Hashtable order does not change the result. TP_REC becomes A and
		// PROG_INVIO_TELEM 001, NU fields without a fixed value, such as NUM_INVII_TELEM, become
		// zeros, and choice fields such as FORN_TIPO stay blank.
		this.RecA = this.RecordBase.substring(0, 1898);
		StrProps strField = null;
		Enumeration<?> e = F24Interm.strRecA.keys();
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			strField = (StrProps) F24Interm.strRecA.get(k);
			try {
				this.RecA = this.RecA.substring(0, strField.getInizio())
						+ this.getDefault(strField.getFormato(), strField.getLunghezza(), strField.getValoriAmmessi())
						+ this.RecA.substring(strField.getInizio() + strField.getLunghezza());
			} catch (Exception ex) {
				// A field whose default cannot be built is reported and left as spaces.
				System.out.println(ex.getMessage());
			}
		}
	}

	private void newRecZ() {

		// Built the same way as newRecA: TP_REC and FILLER3 take their bracketed values, and
		// N_REC_V and N_REC_M start as nine zeros.
		this.RecZ = this.RecordBase.substring(0, 1898);
		StrProps strField = null;
		Enumeration<?> e = F24Interm.strRecZ.keys();
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			strField = (StrProps) F24Interm.strRecZ.get(k);
			try {
				this.RecZ = this.RecZ.substring(0, strField.getInizio())
						+ this.getDefault(strField.getFormato(), strField.getLunghezza(), strField.getValoriAmmessi())
						+ this.RecZ.substring(strField.getInizio() + strField.getLunghezza());
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}
	}

	/**
	 * Inizializza un nuovo flusso F24 con i record A e Z di default e nessun invio.
	 */
	public void nuovo() throws Exception {

		// Leaves a flow with default A and Z records and no invii; the counters stay at zero until
		// invii are added and renumerate runs.
		if (this.Stato != F24Interm.CLOSED)
			this.chiudi();
		this.newRecA();
		this.vInvii = new Vector<InvioF24>();
		this.newRecZ();
		this.Stato = F24Interm.OPENED;
	}

	/**
	 * Puo' servire a conoscere i campi del tracciato.
	 */
	public void printListField(char TipoRecord) {

		// Each field line is stored at the index of its start offset, so the final loop lists
		// fields in record order whatever order the Hashtable returns them in, and empty slots are
		// skipped. Positions and widths are shown as four zero-padded digits; any other TipoRecord
		// prints nothing.
		String stampa[] = new String[1900];
		StrProps strField = null;
		switch (TipoRecord) {
		case 'A':
			Enumeration<?> e = F24Interm.strRecA.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				strField = (StrProps) F24Interm.strRecA.get(k);
				String start = "0000" + Integer.toString(strField.getInizio());
				start = start.substring(start.length() - 4);
				String lung = "0000" + Integer.toString(strField.getLunghezza());
				lung = lung.substring(lung.length() - 4);
				stampa[strField.getInizio()] = "Record A: Pos=" + start + " Lung=" + lung + " campo=" + k;
			}
			break;
		case 'M':
			e = F24Interm.strRecM.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				strField = (StrProps) F24Interm.strRecM.get(k);
				String start = "0000" + Integer.toString(strField.getInizio() + 1);
				start = start.substring(start.length() - 4);
				String lung = "0000" + Integer.toString(strField.getLunghezza());
				lung = lung.substring(lung.length() - 4);
				stampa[strField.getInizio()] = "Record M: Pos=" + start + " Lung=" + lung + " campo=" + k;
			}
			break;
		case 'V':
			e = F24Interm.strRecV.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				strField = (StrProps) F24Interm.strRecV.get(k);
				String start = "0000" + Integer.toString(strField.getInizio() + 1);
				start = start.substring(start.length() - 4);
				String lung = "0000" + Integer.toString(strField.getLunghezza());
				lung = lung.substring(lung.length() - 4);
				stampa[strField.getInizio()] = "Record V: Pos=" + start + " Lung=" + lung + " campo=" + k;
			}
			break;
		case 'Z':
			e = F24Interm.strRecZ.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				strField = (StrProps) F24Interm.strRecZ.get(k);
				String start = "0000" + Integer.toString(strField.getInizio());
				start = start.substring(start.length() - 4);
				String lung = "0000" + Integer.toString(strField.getLunghezza());
				lung = lung.substring(lung.length() - 4);
				stampa[strField.getInizio()] = "Record Z: Pos=" + start + " Lung=" + lung + " campo=" + k;
			}
			break;
		default:
			break;
		}
		for (int i = 0; i < 1900; i++)
			if (stampa[i] != null)
				if (stampa[i].trim().length() > 0)
					System.out.println(stampa[i]);
	}

	/**
	 * Rimuove l'invio indicato dall'elenco degli invii.
	 */
	public void removeInvio(int progInvio) throws Exception {

		// Later invii move down one place, so their 1-based numbers change. PROG_MOD values and
		// the A and Z counters stay stale until renumerate runs, and an index out of range throws
		// ArrayIndexOutOfBoundsException.
		this.vInvii.removeElementAt(progInvio - 1);
		this.Stato = F24Interm.MODIFIED;
	}

	public void renumerate() throws Exception {

		// Writes each invio's 1-based number into PROG_MOD of its M and of every V (NU, eight
		// digits, so invio 3 becomes 00000003). It then stores the invio count in NUM_INVII_TELEM
		// of A and N_REC_M of Z, and the V total in N_REC_V of Z. With no invii these counters are
		// left untouched, and since every write goes through setContenutoCampo, the state ends
		// MODIFIED.
		int totRecV = 0;
		String Valore = "";
		this.SaldoTotale = 0;
		for (int pI = 1; pI <= this.getNRecM(); pI++) {
			int NRecV = this.getInvio(pI).getNumRecV();
			for (int pV = 1; pV <= NRecV; pV++) {
				Valore = Integer.toString(pI);
				this.setContenutoCampo(pI, pV, 'V', "PROG_MOD", Valore);
			}
			totRecV += NRecV;
			Valore = Integer.toString(pI);
			this.setContenutoCampo(pI, 0, 'M', "PROG_MOD", Valore);
			// SaldoTotale is rebuilt from each M balance as parsed by Stringhe.rimuoviFormato; the
			// compound assignment narrows the double to long.
			this.SaldoTotale += Double.valueOf(Stringhe.rimuoviFormato(this.getContenutoCampo(pI, 0, 'M', "DISPLAY_SALDO_TOT"))).doubleValue();
		}
		if (this.getNRecM() > 0) {
			Valore = Integer.toString(this.getNRecM());
			// NUM_INVII_TELEM is three digits wide and NU keeps the rightmost digits, so 1000
			// invii would be written as 000.
			this.setContenutoCampo(1, 0, 'A', "NUM_INVII_TELEM", Valore);
			this.setContenutoCampo(1, 0, 'Z', "N_REC_M", Valore);
			Valore = Integer.toString(totRecV);
			this.setContenutoCampo(1, 0, 'Z', "N_REC_V", Valore);
		}
	}

	/**
	 * Salva il flusso F24 sul file indicato, o su quello aperto se il nome e' vuoto.
	 */
	public void salva(String NomeFile) throws Exception {

		// A null or empty name falls back to the name of the file last loaded or saved.
		if (NomeFile == null || NomeFile.length() == 0)
			NomeFile = this.fileName;
		File myFile = new File(NomeFile);
		// An existing file is deleted before writing, so if a write then fails the previous
		// content is already gone; a failed delete stops the method before anything is written.
		if (myFile.exists() && !myFile.delete())
			throw new Exception("Il file '" + NomeFile + "' è in uso da un'altra applicazione, impossibile continuare.");

		String Area = "";
		FileOutputStream myFileOs = null;
		OutputStreamWriter myOs = null;
		try {
			myFileOs = new FileOutputStream(myFile);
			myOs = new OutputStreamWriter(myFileOs, "windows-1252");

			int nRecM = this.getNRecM();

			// Lines go out as A, then each M followed by its V records, then Z, each ending in CR
			// LF, which is the layout apri reads back. Counters are written as they stand, so
			// after edits renumerate should run first.
			myOs.write(this.RecA + '\r' + '\n');
			myOs.flush();
			for (int i = 1; i <= nRecM; i++) {
				InvioF24 F24 = this.getInvio(i);
				Area = F24.getRecM();
				myOs.write(Area + '\r' + '\n');
				myOs.flush();
				int maxV = F24.getNumRecV();
				for (int nv = 1; nv <= maxV; nv++) {
					Area = F24.getRecV(nv);
					myOs.write(Area + '\r' + '\n');
					myOs.flush();
				}
			}
			myOs.write(this.RecZ + '\r' + '\n');
			myOs.flush();

			// State and fileName change only after every line has been written.
			this.Stato = F24Interm.SAVED;
			this.fileName = NomeFile;

		} catch (IOException e) {
			throw new Exception("Salvataggio interrotto!\n" + e.toString());
		} finally {
			try {
				if (myOs != null)
					myOs.close();
			} catch (IOException e) {}
			try {
				if (myFileOs != null)
					myFileOs.close();
			} catch (IOException e) {}
		}
	}

	/**
	 * Scrittura campo.
	 */
	public void setContenutoCampo(int progInvio, int progRecV, char TpRec, String NomeCampo, String Valore) throws Exception {

		// Editing an authenticated flow first clears FLAG_CONTROLLATO in A; Stato is already
		// OPENED when the nested call runs, so it does not recurse again.
		if (this.Stato == F24Interm.AUTENTICATO) {
			this.Stato = F24Interm.OPENED;
			this.setContenutoCampo(0, 0, 'A', "FLAG_CONTROLLATO", "0");
		}
		String Area = "";
		int inizio = 0;
		int fine = 0;

		// The value passes through formatta with the field's width and format and is spliced into
		// the record. progInvio selects the invio for M and V, progRecV selects the V, and both
		// are ignored for A and Z. An invio index out of range throws from elementAt, and an
		// unknown field, or a format formatta lacks, throws Exception.
		StrProps strField = new StrProps();
		switch (TpRec) {
		case 'A':
			strField = (StrProps) F24Interm.strRecA.get(NomeCampo);
			break;
		case 'M':
			strField = (StrProps) F24Interm.strRecM.get(NomeCampo);
			break;
		case 'V':
			if (this.vInvii.elementAt(progInvio - 1) != null)
				strField = (StrProps) F24Interm.strRecV.get(NomeCampo);
			else
				throw new Exception("F24Interm.setContenutoCampo(): Invio non valorizzato!.");
			break;
		case 'Z':
			strField = (StrProps) F24Interm.strRecZ.get(NomeCampo);
			break;
		default:
			throw new Exception("F24Interm.setContenutoCampo(): Tipo Record non previsto.");
		}
		if (strField != null) {
			inizio = strField.getInizio();
			fine = inizio + strField.getLunghezza();
			switch (TpRec) {
			case 'A':
				this.RecA = this.RecA.substring(0, inizio) + this.formatta(Valore, strField.getLunghezza(), strField.getFormato())
						+ this.RecA.substring(fine);
				break;
			case 'V':
				if (this.vInvii.elementAt(progInvio - 1) != null) {
					Area = this.getInvio(progInvio).getRecV(progRecV);
					Area = Area.substring(0, inizio) + this.formatta(Valore, strField.getLunghezza(), strField.getFormato()) + Area.substring(fine);
					this.getInvio(progInvio).setRecV(progRecV, Area);
				} else
					throw new Exception("F24Interm.setContenutoCampo(): Rata non valorizzata!.");
				break;
			case 'M':
				if (this.vInvii.elementAt(progInvio - 1) != null) {
					Area = this.getInvio(progInvio).getRecM();
					Area = Area.substring(0, inizio) + this.formatta(Valore, strField.getLunghezza(), strField.getFormato()) + Area.substring(fine);
					this.getInvio(progInvio).setRecM(Area);
				} else
					throw new Exception("F24Interm.setContenutoCampo(): Rata non valorizzata!.");
				break;
			case 'Z':
				this.RecZ = this.RecZ.substring(0, inizio) + this.formatta(Valore, strField.getLunghezza(), strField.getFormato())
						+ this.RecZ.substring(fine);
				break;
			default:
				break;
			}
			// Reached only after the record has been rewritten; a formatta failure leaves the
			// target record as it was.
			this.Stato = F24Interm.MODIFIED;
		} else
			throw new Exception("F24Interm.setContenutoCampo(): Campo '" + NomeCampo + "' sconosciuto per il tipo record '"
					+ TpRec + "'.");
	}

	public void setPercentWork(int newPercentWork) {

		this.percentWork = newPercentWork;
	}

	/**
	 * Sets the shared flag polled by apri, so true cancels a load in progress on any instance;
	 * apri clears it again the next time it starts.
	 */
	public static void setStop(boolean newStop) {

		F24Interm.stop = newStop;
	}
}
