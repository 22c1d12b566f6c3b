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

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/** 
 * Legge il D.B. Anagrafiche
 */
	
public class DBAnagInterm {
	
	public static final int GRID_TYPE_SELECT_PF = 1;		// Griglia Persone fisiche
	public static final int GRID_TYPE_SELECT_PNF = 2;		// Griglia Persone non fisiche
	
	private int lRec = 0;									// La lunghezza di un record di campi ( Fissa! )
	
	public static final int CLOSED   = 0;					// DBAnag chiuso
	public static final int OPENED   = 1;					// DBAnag aperto
	public static final int MODIFIED = 2;					// DBAnag aperto e Modificato
	public static final int CORRECT  = 3;					// DBAnag Controllato
	public static final int SAVED    = 4;					// DBAnag Salvato
	
	private int stato = CLOSED;								// Stato del DBAnag ( Vedi tipi in alto )
	
	private String nomeFileOpened = new String("");			// Nome del DB Apagrafiche usato nel programma
	
	private Hashtable ListaAnagrafiche = new Hashtable();	// Lista delle Anagrafiche caricate in memoria
	private Hashtable strRecord = new Hashtable();			// Struttura del record-anagrafica in memoria
	private String RecordBase = new String("");				// A spazi
	private String NumericDefault = new String("") ;		// Zeri a sinistra fino alla dimensione del campo numerico
	
	private GridModel grdModPF = null;						// Dati per la griglia (model) Persone fisiche
	private GridModel grdModPNF = null;						// Dati per la griglia (model) Persone NON fisiche
	
	
	private DefaultTreeModel Modello = null;								// Variabili per il treeModel
	private DefaultMutableTreeNode Top = null;
	private DefaultMutableTreeNode CategPF = null;						// Categoria: Persona Fisica
	private DefaultMutableTreeNode CategPNF = null;						// Categoria: Persona NON Fisica
	private DefaultMutableTreeNode soggetto = null;

	
	/**
	 * Costruttore
	 */
	public DBAnagInterm() {
		inizialize();
	}

	/**
	 * Aggiunge al DBAnag una CF indicata
	 * @param CF
	 */
	public void addAnagrafica(String CF) throws Exception {
		// chiudi always leaves ListaAnagrafiche non-null, so this branch only runs if the table
		// was explicitly nulled.
		if ( ListaAnagrafiche==null )
			nuovo(nomeFileOpened); 			// Crea subito la Lista delle Anagrafiche in memoria
			
		String Record = (String)ListaAnagrafiche.get(CF);
		String fieldName = null ;
		StrProps strField = null;
			
		// An existing CF is left untouched. A new CF gets a tree leaf and a record built from
		// field defaults, and the CF is not written into INTERM_CF here.
		if ( Record==null ) {				// CF Inesistente
			soggetto = new DefaultMutableTreeNode(CF, false);
			// Eleven trimmed characters means persona non fisica (partita IVA). Any other length
			// goes under persona fisica. This needs setSelezionato to have built CategPF and
			// CategPNF first, otherwise it throws NullPointerException.
			if ( CF.trim().length() == 11 ) {
				CategPNF.add(soggetto); 				// Aggiunge alla Categ. Persone non fisiche
			}
			else {
				CategPF.add(soggetto); 					// Aggiunge alla Categ. Persone fisiche
			}
			// RecordBase is lRec spaces. Each field's default is then spliced in at [inizio,
			// inizio+lunghezza), so the total length stays lRec.
			Record = new String(RecordBase);  	// Nuovo record di campi vuoti
			
			// Mette i valori di DEFAULT per ogni campo del record indicato
			Enumeration e = strRecord.keys(); 			// Scorre ogni nome di Campo
			while ( e.hasMoreElements() ) {
				fieldName = (String) e.nextElement();
				strField = (StrProps) strRecord.get(fieldName); // Riprende le caratteristiche del campo
				// Va a sostituire il valore di DEFAULT nel giusto posto nel record
				Record = Record.substring(0, strField.getInizio()) +
					getDefault(strField.getFormato(), strField.getLunghezza(),
						strField.getValoriAmmessi()) + Record.substring(strField.getInizio() + strField.getLunghezza());
			}
			ListaAnagrafiche.put(CF, Record);				// Aggiorna il record del CF in ListaAnagrafiche
			stato = MODIFIED;				// D.B. Anagrafiche Modificato
			return;
		}
	}
	
	/**
	 * Apre un DB Anagrafiche
	 * @param NomeFile
	 * @throws Exception
	 */
	public void apri(String NomeFile) throws Exception {
		// Always resets the state first, so a failed open leaves the DB CLOSED and empty.
		chiudi();
		
		if ( NomeFile==null )
			throw new Exception("Aprertura DB Anagrafiche: nome file obbligatorio.");
		
		NomeFile = NomeFile.trim();
		// The check is case-insensitive, so "x.db" and "X.DB" both pass.
		if ( !NomeFile.toUpperCase().endsWith( ".DB" ) )
			throw new Exception("Aprertura DB Anagrafiche: Tipo file non congruente.");
			
		File myFile = new File(NomeFile);  	// Contruttore...
		
		if ( myFile==null )
			throw new Exception("Aprertura DB Anagrafiche: Errore nella fase di Allocazione.");
			
		// A missing file is not an error. It opens an empty DB with that name, and the file is
		// only created on salva.
		if ( !myFile.exists() ) {
			// File inesistente: crea un nuovo DB Anagrafiche vuoto
			nuovo(NomeFile);
			return;
		}
		if ( !myFile.canRead() )
			throw new Exception("Aprertura DB Anagrafiche: Il file non può essere letto.");
			
		// Write access is also required here, because salva deletes and rewrites the same file.
		if ( !myFile.canWrite() )
			throw new Exception("Aprertura DB Anagrafiche: Il file non può essere scritto.");
		// Entrambi sono OK.
			
		FileInputStream myFileIs = null;
		InputStreamReader myIs = null;
		try {
			myFileIs = new FileInputStream(myFile);
			myIs = new InputStreamReader(myFileIs, "windows-1252");
			
			String selezCF = "";
			String CF = "";
			String record = "";
			
			// Every line must be exactly lRec characters long, which is the sum of the field
			// lengths in loadStrutture. getLine drops CR and LF before this check.
			while ( (record = getLine(myIs)) != null ) {
				if ( record.length()!=lRec )
					throw new Exception("Aprertura DB Anagrafiche: Lunghezza record non prevista.");
				
				// Characters 1..16 hold INTERM_CF, since SELEZIONATO takes position 0 with length
				// 1. The key is trimmed, so an 11-character partita IVA is stored without its
				// trailing blanks.
				CF = record.substring(1,17);  // CF ( per Key ) 
				ListaAnagrafiche.put(CF.trim(), record); // In memoria ListaAnagrafiche.
				// If several records carry '1' in SELEZIONATO, the last one read wins.
				// setSelezionato then rewrites the flag on every record, so only that one keeps
				// '1'.
				if ( record.charAt(0)=='1' )
					selezCF = CF;
			}

			// Imposta l'anagrafica selezionata dopo il caricamento
			setSelezionato(selezCF);
			
			// Carica le due tabelle (per interfaccia utente)
			

			Vector v = null;
			// Hashtable key order is unspecified, so grid rows are not sorted by CF or by name.
			Enumeration e = ListaAnagrafiche.keys(); 			// Scorre ogni chiave (CF)
			
			while ( e.hasMoreElements() ) {
				CF = (String) e.nextElement();
				
				v = new Vector(2);
				v.addElement(CF);
				if ( CF.trim().length() == 11 ) { 				// PNF: 11 caratteri, altrimenti PF
					// PNF grid rows show the denomination. PF rows show "surname name", and the CF
					// stays hidden in the ItemGrid for later lookup.
					v.addElement(getContenutoCampo(CF,"INTERM_DENOM").trim() );
					grdModPNF.addRow(new ItemGrid(v, CF));  		// Hide: CF
				}
				else {
					v.addElement(getContenutoCampo(CF,"INTERM_COGN").trim() +
						" " + getContenutoCampo(CF,"INTERM_NOME").trim());
					grdModPF.addRow(new ItemGrid(v, CF));  // Hide: CF
				}
			}

			// Name and state are set only after a full successful read. After an exception the DB
			// stays CLOSED because of chiudi.
			nomeFileOpened = NomeFile;
			stato = OPENED;			// DBAnag aperto 
		}
		catch (FileNotFoundException nf) {
			throw new Exception( "Aprertura DB Anagrafiche: File non trovato." );
		}
	  catch(IOException ie) {
	  	throw new Exception("Aprertura DB Anagrafiche: Errore durante la lettura del file." );
	  }
	  finally {
	  	try { if ( myIs!=null) myIs.close(); } catch(IOException e) {}
	  	try { if ( myFileIs!=null) myFileIs.close(); } catch(IOException e) {}
	  }
	  myFile = null;
	}

	private String getLine(InputStreamReader myIs) throws IOException {
		// legge una riga del file
    String line = "";
    int c = 0;

    // Reads one char at a time up to LF, and CR is discarded. A final line without LF is still
    // returned. Only EOF on an empty line ends the file, so an empty line in the middle comes back
    // as "" and then fails the length check.
    while ( (c=myIs.read()) !=-1 && (c!='\n')) {
    	if ( c!='\r' )
    		line = line + (char)c;
    }
    if ( c==-1 && line.equals("") ) // Fine del file
      return null;

     return line;
  }

	/**
	 * Chiude il DB-Anag
	 */
	
	public void chiudi() {
		nomeFileOpened = "";
		
		ListaAnagrafiche = new Hashtable();	
		Modello = null;
		Top = null;
		CategPF = null;					// Categoria: Persona Fisica
		CategPNF = null ;					// Categoria: Persona NON Fisica
		soggetto = null;
		
		// grdModPF and grdModPNF are built in inizialize, which runs in the constructor, so they
		// are never null here.
		grdModPF.removeAllRows();
		grdModPNF.removeAllRows();
		
		stato = CLOSED;
	}
	
	/**
	 * Controllo formale dei valori nei CF sul DB Anagrafiche in Hashtable
	 * @return boolean
	 */
	public boolean controlla() {
		if ( getStato() == CLOSED )
			return false;
		
		String CF = "";
		String Record = "";
		String fieldName = "";
		StrProps strField = null;
		String range = "";
		String valore = "";
		
		// Scorre ogni CF nella Lista Anagrafiche
		Enumeration e1 = ListaAnagrafiche.keys();
		while ( e1.hasMoreElements() ) {
			CF = (String) e1.nextElement();
			Record = (String) ListaAnagrafiche.get(CF); // Riprende il record del dB
			
			// Scorre ogni nome di Campo della strutt. RecordAnagrafiche 
			Enumeration e2 = strRecord.keys();
			while ( e2.hasMoreElements() ) {
				fieldName = (String) e2.nextElement();
				strField = (StrProps) strRecord.get(fieldName); // Riprende le caratteristiche del campo

				range = strField.getValoriAmmessi();

				// range lists the allowed values as "[v]" tokens, for example "[ ],[M],[F]" for
				// INTERM_SESSO. The value must match one token with its full field width.
				valore = Record.substring( strField.getInizio(), ( strField.getInizio() + strField.getLunghezza() ) );
					
				if ( range.length() > 0 ) {
					if ( range.indexOf( "[" + valore + "]" ) == -1 ) {
						System.out.println( "Valore fuori range nel campo: " +
							fieldName + "=" + valore );
						// Stops at the first invalid field and leaves the state unchanged, so
						// salva refuses to write.
						return false;
					}
				}
				else {
					// Only fields without a range are checked as numeric. All characters must be
					// '0'..'9', so a blank NU field fails.
					if ( strField.getFormato().equalsIgnoreCase("NU") ) {
						if ( !isNumeric(valore) ) {
							System.out.println( "Valore non numerico nel campo: " +
							fieldName + "=" + valore );
							return false;
						}
					}
				}
			}
		}
	
		stato = CORRECT;
		return true;
	}
	
	private String formatta(String valore, int lunghezza, String formato) throws Exception {
		String outValore = "";
		if ( formato.equalsIgnoreCase("AN") ) {
			// Append spazi e tronca alla lunghezza prevista
			outValore = valore + RecordBase;
			outValore = outValore.substring(0, (lunghezza));
			return outValore;
		}
		if ( formato.equalsIgnoreCase("NU") ) {
			// Append zeri e prende solo i caratteri di destra
			outValore = NumericDefault + valore;
			outValore = outValore.substring( (outValore.length() - lunghezza) );
			return outValore;
		}
		throw new Exception("Formato '" + formato + "' non previsto.");
	}
	
	/** Riprende il CONTENUTO campo del Codice-Fiscale ammesso:
	 *
	 */
	public String getContenutoCampo(String CF, String NomeCampo) throws Exception {
		// Ricerca il record col codice passato
		String Record = (String)ListaAnagrafiche.get(CF); 	// Riprende il record del dB

		if ( Record==null )
			throw new Exception("Codice Fiscale '" + CF + "' non trovato.");
		
		StrProps strField = (StrProps) strRecord.get(NomeCampo); // Riprende le caratteristiche del campo

		if (strField == null)
			throw new Exception("DBAnagrafiche: Campo '" + NomeCampo + "' sconosciuto.");

		// Estrae il valore del campo dal record del CF
		int inizio = strField.getInizio();
		int fine =  strField.getInizio() +  strField.getLunghezza();
		
		return Record.substring(inizio, fine);
	}
	
	/**
	 * Riprende il valore di DEFAULT per il campo da registrare nel DB Anagrafiche
	 * se attributo 'range' dichiara un valore di default lo prende da li, altrimenti lo genera 
	 * in base al formato
	 * @param tipo 
	 * @param lunghezza
	 * @param range -> valore assegnato da ['typedValue'] altrimenti -> generato
	 * @return
	 * @throws Exception
	 */
	private String getDefault(String tipo, int lunghezza, String range) throws Exception {
		
		// Se esiste valore di default prende quello
		if ( range.trim().length() == (lunghezza + 2) && range.substring(0,1).equals("[") )
			return range.substring( 1, range.length() - 1 );

		// Altrimenti lo genera
		if ( tipo.equals("AN") )
			return RecordBase.substring(0, lunghezza);
		else
			if ( tipo.equals("NU") )
				return NumericDefault.substring(0,lunghezza);
		throw new Exception("FlussoF24.getDefault(): Formato non previsto.");
	}
	
	/**
	 * Ritona il TreeModel
	 * @return
	 */
	public TreeModel getModello() {
		return Modello;
	}

	/**
	 * Ritorna il Model -> Grid(Type)
	 * @param GridType 
	 * @return DefaultTableModel
	 */
	public GridModel getModelloXGriglia(int GridType) {
		if ( GridType==GRID_TYPE_SELECT_PF )
			return grdModPF;
		else
			if ( GridType==GRID_TYPE_SELECT_PNF )
				return grdModPNF;
		
		// Se errore		
		return null;
	}
	
	/**
	 * Ritorna il nome del D.B. Anag. Aperto
	 */
	public String getNomeFile() {
		return nomeFileOpened;
	}
	
	/**
	 * Ritorna il numero dei CF attuali
	 * @return int
	 */
	public int getNumCF() {
		// Reaching this branch also forces the state to CLOSED.
		if ( ListaAnagrafiche==null ) {
			stato = CLOSED;
			return 0;
		}
		else
			return ListaAnagrafiche.size();
	}
	
	/** 
	 * Ritorna la chiave ( Codice Fiscale) dell'anagrafica predefinita dopo il caricamento
	 * del DB Anagrafiche
	 * @return
	 */
	public String getSelezionato() throws Exception {
		if ( stato == CLOSED )
			return "";
			
		String k = "";

		Enumeration e = ListaAnagrafiche.keys();
		while ( e.hasMoreElements() ) {
			k = (String) e.nextElement();
			// Compares the raw one-character flag. setSelezionato writes "1" or "0" through
			// formatta as NU.
			if ( getContenutoCampo(k, "SELEZIONATO").equals("1") )
				return k.trim();
		}
		return "";
	}
	
	/**
	 * Ritorna lo stato del DBAnag
	 * @return int
	 */
	public int getStato() {
		return stato;
	}
	
	private void inizialize() {
		loadStrutture();

		// Builds lRec spaces and lRec zeros once. formatta and getDefault take substrings of
		// these, so no field can be longer than lRec.
		for ( int i = 0; i < lRec; i++ ) {
			this.RecordBase = RecordBase + " ";
			this.NumericDefault = NumericDefault + "0";
		}

		// Costruisce i due model delle griglie
		Vector Testata = new Vector(2);
		Testata.addElement("Codice Fiscale");
		Testata.addElement("Cognome e Nome");
		grdModPF = new GridModel();					// Modello dei dati della griglia
		grdModPF.setColumnIdentifiers(Testata);
		
		Testata = new Vector(2);
		Testata.addElement("Partita IVA");
		Testata.addElement("Denominazione");
		grdModPNF = new GridModel();				// Modello dei dati della griglia
		grdModPNF.setColumnIdentifiers(Testata);
	}
	
	/**
	 * Verifica l'esistenza del CF
	 * @param cf
	 * @return boolean
	 */
	public boolean isFound(String cf) {
		if ( ListaAnagrafiche.get(cf) != null )
		 	return true;
		return false;
	}
	
	private boolean isNumeric(String valore) {
		
		if ( valore==null )
			return(false);
		int max = valore.length();
		if ( max==0 )
			return( false );
		for ( int i = 0; i < max; i++ )
			if ( valore.charAt(i)<'0' || valore.charAt(i)>'9' )
				return( false );
		return(true);
	}
	
	private void loadStrutture() {

	// Descrive il layout dei campi nel record di input
	// Campo, Lung., Formato, Valori ammessi, Y stampa, X stampa, Font stampa, Formato stampa
	String[][] strRec = {
		{"SELEZIONATO"   ,"0001","NU","",         "000","000","00",""},
		// Campi anagrafici:
		{"INTERM_CF"              ,"0016","AN","",									"000","000","00",""},
		{"INTERM_COGN"            ,"0024","AN","",									"000","000","00",""},
		{"INTERM_NOME"            ,"0020","AN","",									"000","000","00",""},
		{"INTERM_SESSO"           ,"0001","AN","[ ],[M],[F]",				"000","000","00",""},
		{"INTERM_DT_NASC"         ,"0008","NU","",									"000","000","00",""},
		
		{"INTERM_COM_NASC"        ,"0040","AN","",									"000","000","00",""},
		{"INTERM_PROV_NASC"       ,"0002","AN","",									"000","000","00",""},
		{"INTERM_COM_RESID"       ,"0040","AN","",									"000","000","00",""},
		{"INTERM_PROV_RESID"      ,"0002","AN","",									"000","000","00",""},
		{"INTERM_INDIR_RESID"     ,"0035","AN","",									"000","000","00",""},
		{"INTERM_CAP_RESID"       ,"0005","NU","",									"000","000","00",""},
		
		{"INTERM_DENOM"           ,"0060","AN","",									"000","000","00",""},
		{"INTERM_COM_SEDE"        ,"0040","AN","",									"000","000","00",""},
		{"INTERM_PROV_SEDE"       ,"0002","AN","",									"000","000","00",""},
		{"INTERM_INDIR_SEDE"      ,"0035","AN","",									"000","000","00",""},
		{"INTERM_CAP_SEDE"        ,"0005","NU","",									"000","000","00",""},
		
		{"INTERM_COM_DOMFISC"     ,"0040","AN","",									"000","000","00",""},
		{"INTERM_PROV_DOMFISC"    ,"0002","AN","",									"000","000","00",""},
		{"INTERM_INDIR_DOMFISC"   ,"0035","AN","",									"000","000","00",""},
		{"INTERM_CAP_DOMFISC"     ,"0005","NU","",									"000","000","00",""},
		{"INTERM_TELEFONO"        ,"0012","AN","",									"000","000","00",""},
		{"INTERM_EMAIL"           ,"0055","AN","",									"000","000","00",""}
	};

		// Offsets follow the array order, so reordering or resizing an entry changes the file
		// layout and makes existing files fail the length check in apri.
		int absPos = 0;
		int lun    = 0;

		int max = strRec.length;
		// Costruisce la struttura x record del FILE di input
		for (int r=0; r < max; r++) {

			StrProps strField = new StrProps();
			lun = Integer.parseInt(strRec[r][1]);
			strField.setInizio(absPos); 
			strField.setLunghezza(lun);
			strField.setFormato(strRec[r][2]);
			strField.setValoriAmmessi(strRec[r][3]); 
			strField.setYPrint(Integer.parseInt(strRec[r][4]));
			strField.setXPrint(Integer.parseInt(strRec[r][5]));
			strField.setFontsizePrint(Integer.parseInt(strRec[r][6]));
			strField.setFormatPrint(strRec[r][7]);
			strRecord.put(strRec[r][0], strField); 
			// For example, SELEZIONATO takes 0..0, INTERM_CF 1..16, and INTERM_COGN 17..40.
			absPos += lun;
		}
		lRec = absPos;											// Lunghezza record complessiva
	}
	
	/**
	 * Crea il nuovo DB Anagrafiche
	 * @param NomeFile
	 */
	public void nuovo(String NomeFile) {
		chiudi();  // chiude il Vecchio DB Anagrafiche
		
		if ( !NomeFile.toUpperCase().endsWith(".DB") )
			NomeFile = NomeFile + ".DB";
		nomeFileOpened = NomeFile;
		
		try {
			// Rebuilds an empty tree with only the "<nuovo>" placeholders. With no records, no
			// exception is possible.
			setSelezionato("");
		}
		catch (Exception e) {}
		
		stato = OPENED;
	}
	
	/** 
	 * Stampa i campi
	 */
	public void printListField() {
		// Indexed by start offset, so fields print in record order whatever the Hashtable key
		// order.
		String[] stampa = new String[lRec];
		String fieldName = "";
		StrProps strField = null;
		
		// Scorre ogni nome di Campo
		Enumeration e = strRecord.keys();
		while ( e.hasMoreElements() ) {
			fieldName = (String) e.nextElement();
			strField = (StrProps) strRecord.get(fieldName); // Riprende le caratteristiche del campo
			String start = "0000" + Integer.toString(strField.getInizio());
			start = start.substring( start.length() - 4 );
			String lung = "0000" + Integer.toString(strField.getLunghezza());
			lung = lung.substring( lung.length() - 4);
			stampa[strField.getInizio()] = "Pos=" + start
				+ " Lung=" + lung
				+ " campo=" + fieldName;
		}
		
		for(int i = 0; i < lRec; i++) {
			if ( stampa[i] != null )
				if ( stampa[i].trim().length() > 0 )
					System.out.println(stampa[i]);
		}
	}
	
	/**
	 * Rimuove dal DB Anagrafiche
	 * @param CF
	 */
	public void removeAgagrafica(String CF) {
		if ( ListaAnagrafiche==null )
			return;
		if ( getNumCF()== 0 )
			return;
		
		ListaAnagrafiche.remove(CF);
		stato = MODIFIED;

		try {
			// Rebuilds the tree without the removed CF. The grid rows are not touched here.
			setSelezionato(getSelezionato());			// ricostruisce il TreeModel con l'anagrafica predefinita
		}
		catch(Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Salva il DB Anagrafiche
	 * @return  Stringa msg
	 */
	public String salva() {
		String msg = "";
		
		if ( !controlla() )
			return "1Errore durante il controllo formale del DB Anagrafiche.";
		// Defensive duplicate. controlla sets CORRECT whenever it returns true.
		if ( getStato() != CORRECT )
			return "1Errore durante il controllo formale del DB Anagrafiche.";

		File myFile = new File(nomeFileOpened);

		// The old file is deleted before writing. If writing then fails, the previous content is
		// lost.
		if ( myFile.exists() )
			if ( !myFile.delete() ) { // Cancella il file
		 		// Altrimenti in uso da altra applicazione
		 		msg = "Il file '" + nomeFileOpened +
		 			"' è in uso da un'altra applicazione, impossibile continuare.";
		 		System.out.println(msg);
		 		return "1" + msg;
		}
		FileOutputStream myFileOs = null;
		OutputStreamWriter myOs = null;

		try {
			myFileOs = new FileOutputStream(myFile);
			myOs = new OutputStreamWriter(myFileOs, "windows-1252");
			
			String CF = "";
			String Record = "";
			
			// Scorre ogni CF nella Lista Anagrafiche
			Enumeration e1 = ListaAnagrafiche.keys();
			while ( e1.hasMoreElements() ) {
				CF = (String) e1.nextElement();

				Record = (String) ListaAnagrafiche.get(CF); // Riprende il record del dB
				// Each record is written as lRec characters plus CRLF, in windows-1252, the format
				// apri reads back.
				myOs.write( Record + '\r' + '\n' );
				myOs.flush();
			}
			stato = SAVED;			// DB Anagrafiche salvato
	 	}
		catch (IOException e) {
			msg = "Salvataggio interrotto!\n" + e.toString();
			System.out.println(msg);
			msg = "1" + msg;
		}
		catch(Exception e) {
			// Messages start with "1" on error. An empty string means success.
			msg = "1" + (e.getMessage()==null?e.toString():e.getMessage());
		}
		finally {
			try { if ( myOs!=null) myOs.close(); } catch(IOException e) {}
			try { if ( myFileOs!=null) myFileOs.close(); } catch(IOException e) {}
		}
		myFile = null;
		return msg;
	}
	
	/** 
	 * Imposta il Contenuto Campo del CF indicato
	 * se campo associato non esistente significa il primo uso, dunque all'archivio viene aggiunto un nuovo contraente
	 *  @param CF
	 *  @param NomeCampo
	 *  @param Valore
	 */
	public void setContenutoCampo(String CF, String NomeCampo, String Valore) throws Exception {
		String Record = (String)ListaAnagrafiche.get(CF);  // Riprende il record del dB
		 
		if ( Record == null ) {				// CF non esistente
			// Aggiunge il CF
			addAnagrafica(CF);
			Record = (String)ListaAnagrafiche.get(CF);  // Riprende il record del dB
		}
		
		if ( NomeCampo.equalsIgnoreCase("SELEZIONATO") ) {
			// "ADD_TO_GRID" is a command, not a value. It refreshes the CF's grid row from the
			// current record, replacing any existing row, and leaves the record unchanged.
			if ( Valore.equals("ADD_TO_GRID") ) {
				// Aggiorna la Griglia
				GridModel mod = null;
				Vector v = new Vector(2);
				v.addElement(CF);
				int r = 0;
				
				if ( CF.trim().length() == 11 ) { 				// PNF: 11 caratteri, altrimenti PF
					v.addElement(getContenutoCampo(CF,"INTERM_DENOM").trim() );
					mod = grdModPNF;
				}
				else {
					v.addElement(
						getContenutoCampo(CF,"INTERM_COGN").trim() +
						" " +
						getContenutoCampo(CF,"INTERM_NOME").trim());
					mod = grdModPF;
				}
				for ( r = 0; r < mod.getRowCount(); r++ ) {  						// Ciclo sui righe della griglia
					if ( ((String)mod.getItemRow(r).getHideObject()).equalsIgnoreCase(CF) ) {
						mod.removeRow(r); 									// Elimina vecchia riga
						break;
					}
				}
				mod.addRow(new ItemGrid(v, CF));  							// Hide: CF
				return;
			}
		}

		// Scrive il CONTENUTO CAMPO della ANAGRAFICA SELEZIONATA
		StrProps strField = (StrProps) strRecord.get(NomeCampo); // Riprende le caratteristiche del campo

		if (strField == null)
			throw new Exception("DBAnagrafiche: Campo '" + NomeCampo + "' sconosciuto.");

		// Costruisce la parte di record del CF: Sostituisce il vecchio valore col nuovo
		int inizio = strField.getInizio();
		int fine =  strField.getInizio() +  strField.getLunghezza();
		// The new value is formatted to exactly the field length, so the record keeps length lRec.
		Record = Record.substring(0, inizio) +
			formatta( Valore,  strField.getLunghezza(), strField.getFormato() ) +
			Record.substring(fine);
		ListaAnagrafiche.put(CF, Record);				// Aggiorna il record del CF in ListaAnagrafiche
	}
	
	/**
	 * Seleziona un'anagrafica predefinita;
	 * Se si definisce "" nessun Contraente é Selezionato 
	 * @param CF
	 */
	public void setSelezionato(String CF) throws Exception {
		// Imposta l'anagrafica predefinita nel DB Anagrafiche
		// Costruisce il TreeModel
		Top = new DefaultMutableTreeNode("Archivio Anagrafiche", true);
		
		CategPF = new DefaultMutableTreeNode("Persona Fisica (PF)", true); // Categoria: Persona Fisica
		soggetto = new DefaultMutableTreeNode("<nuovo>", false);
		CategPF.add(soggetto); // Aggiunge alla Categoria
		
		CategPNF = new DefaultMutableTreeNode("Persona non Fisica (PNF)", true); // Categoria: Persona NON Fisica
		soggetto = new DefaultMutableTreeNode("<nuovo>", false);
		CategPNF.add(soggetto); // Aggiunge alla Categoria
		
		String k = "";
		
		Enumeration e = ListaAnagrafiche.keys(); 			// Scorre ogni chiave (CF)
		while ( e.hasMoreElements() ) {
			k = (String) e.nextElement();
			// The match trims and ignores case. An empty CF matches no key (keys are trimmed on
			// load), so every record gets '0'.
			if ( k.trim().equalsIgnoreCase(CF.trim() ) ) {
				// Marks the default record. This rewrites every record but leaves the state as it
				// was.
				setContenutoCampo(k, "SELEZIONATO", "1");
				soggetto = new DefaultMutableTreeNode(
				k + " (Predefinito)", false);  						// LeafNode( UserObjectString, Flag-children-node )
			}
			else {
				soggetto = new DefaultMutableTreeNode( k, false);  						// LeafNode( UserObjectString, Flag-children-node )
				setContenutoCampo(k, "SELEZIONATO", "0");
			}
			if ( k.trim().length() ==11 )			// PNF: 11 caratteri, altrimenti PF
				CategPNF.add(soggetto);			// Aggiunge alla Categoria
			else
				CategPF.add(soggetto);			// Aggiunge alla Categoria
		}
		// PF comes before PNF, and each category starts with a "<nuovo>" leaf for inserting a new
		// subject.
		Top.add(CategPF);
		Top.add(CategPNF);

		Modello = new DefaultTreeModel(Top);
	}
}
