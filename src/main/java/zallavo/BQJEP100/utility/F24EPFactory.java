package zallavo.BQJEP100.utility;

import zallavo.BQJEP100.strutture.AnagPNF;
import zallavo.BQJEP100.strutture.CtrlSysException;
import zallavo.BQJEP100.strutture.DatiF24EP;
import zallavo.BQJEP100.strutture.DatiPagamentoEP;
import zallavo.BQJEP100.strutture.F24EPStruttura;
import zallavo.BQJEP100.strutture.FileF24EP;
import zallavo.BQJEP100.strutture.PagamentoF24EP;
import zallavo.BQJEP100.strutture.RigaF24EP;
import zallavo.BQJEP100.strutture.StrErroreF24;
import zallavo.BQJEP100.strutture.StrField;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.CRC32;

import talvalix.BQJAA000.utility.Stringhe;

public class F24EPFactory {
	//--- Dichiarazione varibili per la percentuale
	private static long totRecords = 0;
	private static long processedRec = 0;
	
	private String _NumericDefault = null;
	private String _StringDefault = null;

	private Vector<StrErroreF24> _errori = null;
	private FileF24EP _f24EP = null;
	private DatiF24EP _dati = null;

	public F24EPFactory(String fileName) throws CtrlSysException {
		loadFile(fileName);
	};

	public F24EPFactory(FileF24EP f24) throws CtrlSysException {
		loadFile(f24);
	}

	
	public F24EPFactory(DatiF24EP dati) throws CtrlSysException {
		_dati = dati;
	
		// The upper bound 999 is clamped in storeF24 to the actual number of payments.
		storeF24(1, F24EPStruttura.MAX_RECORD_M);
	}
	public F24EPFactory(DatiF24EP dati, int from, int to) throws CtrlSysException {
		_dati = dati;
	
		storeF24(from, to);
	}
	
	private String getNumericDefault() {
		//--- Restituisce la stringa numerica che serve da default
		if (_NumericDefault != null){
			return _NumericDefault;
		}
		
		_NumericDefault = "";
		_StringDefault = "";
		// Builds 2000-character pads of zeros and of spaces, once, for formatta. No field may be
		// longer than 2000 characters or substring will fail.
		for(int i = 0; i < 100; i++) {
			_NumericDefault += "00000000000000000000";
			_StringDefault += "                    ";
		}
		return _NumericDefault;
	}
	

	private String getStringDefault() {
		//--- Restituisce la stringa alfanumerica che serve da default
		if (_StringDefault == null) {
			getNumericDefault();
		}
		return _StringDefault;
	}
	
	/**
	 * Builds the A record, then one M record and its V records for each payment in the range, then
	 * the Z record, and finally runs validate(). from and to are swapped if reversed, then clamped
	 * to 1..getNumPagamenti(). The percentage counters are static, so they are shared by every
	 * instance.
	 */
	private void storeF24(int from, int to) throws CtrlSysException {
		resetPercentuale();
		
		if (from > to) {
			int appo = to;
			to = from;
			from = appo;
		}
		if (from < 1) {
			from = 1;
		}
		if (to > _dati.getNumPagamenti()) {
			to = _dati.getNumPagamenti();
		}
		
		totRecords = 1;
		for(int nP = from; nP <= to; nP++) {
			//--- M
			totRecords += 1;	

			//--- V
			int nRighe = _dati.getPagamento(nP).getRigheF24EP().size();
			// Estimates V records as floor(n/28)+1 for progress only. For 28 rows this gives 2,
			// although the loop below writes just one V record, so the percentage can stay under
			// 100.
			totRecords += ((int)Math.floor((double)nRighe / 28) + 1);
		}
		//--- Z
		totRecords += 1;
		
		PagamentoF24EP pagamento = null;
		Vector importiRecV = null;
		int nRecV = 0;
		int nR = 0;

		_errori = new Vector<StrErroreF24>();
		_f24EP = new FileF24EP();
		
		//--- .............................................. Gestione record A
		_f24EP.setRecA(F24EPStruttura.getDefaultRecA());
		storeRecA();
		
		processedRec += 1;
		doEvents();
		
		for (int nP = from; nP <= to; nP++) {
		
			DatiPagamentoEP P = _dati.getPagamento(nP);
			Vector<RigaF24EP> v = P.getRigheF24EP();
			int nRighe = v.size();
			
			pagamento = new PagamentoF24EP();
			_f24EP.addPagamento(pagamento);

			
			//--- .......................................... Gestione record M
			pagamento.setRecM(F24EPStruttura.getDefaultRecM());
			// The M and V records use the position relative to from, numbered from 1, not the
			// index in _dati. validate() later rewrites PROG_MOD with the same numbering.
			storeRecM(P, nP - from + 1);

			processedRec += 1;
			doEvents();

			//--- .......................................... Gestione record V
			RigaF24EP rigaTmp = null;
			importiRecV = new Vector<RigaF24EP>();
			
			nRecV = 0;
			for (nR = 0; nR < nRighe; nR++) {
				rigaTmp = v.elementAt(nR);
				
				importiRecV.addElement(rigaTmp);
				
				// Each V record holds at most 28 rows. After every 28 rows a V record is written
				// and the buffer is restarted, so 60 rows produce V records of 28, 28 and 4 rows.
				if (importiRecV.size() == 28) {
					nRecV++;
					pagamento.addRecV(F24EPStruttura.getDefaultRecV());
					storeRecV(P, nP - from + 1, nRecV, importiRecV);
					
					processedRec += 1;
					doEvents();
					
					importiRecV = new Vector<RigaF24EP>();
				}
			}
			// Writes the remainder. A payment with no rows gets no V record at all.
			if (importiRecV.size() > 0) {
				nRecV++;
				pagamento.addRecV(F24EPStruttura.getDefaultRecV());
				storeRecV(P, nP - from + 1, nRecV, importiRecV);
				
				processedRec += 1;
				doEvents();
			}
		}
		//--- ............................................ Gestione record Z
		_f24EP.setRecZ(F24EPStruttura.getDefaultRecZ());
		
		processedRec += 1;
		doEvents();
		
		validate();
	}
	
	private void storeRecA() throws CtrlSysException {
		if (_dati.getAnagraficaFornitore() == null) {
			throw new CtrlSysException("updateRecA(): Anagrafica del fornitore non impostata.");
		}
		
		AnagPNF pnf = _dati.getAnagraficaFornitore();

		//--- A ------------------- DA - A --- DI - DS --- Pag ---------------------------------------- pos
		setContenutoCampo(0, 0, 'A', "TP_REC",				"A"													);	//--- 01 - 01 --- 01 --- pos.  0--- Valore fisso 'A'
		setContenutoCampo(0, 0, 'A', "FILLER1",				""													);	//--- 02 - 05 --- 02 --- pos.  1--- Sempre a zero
		//--- attenzione!! Inserire anche gli spazi												      
		setContenutoCampo(0, 0, 'A', "COD_FORN",			"F24EP"												);	//--- 06 - 10 --- 02 --- pos.  5--- Valore fisso 'F24EP'
		setContenutoCampo(0, 0, 'A', "FORN_TIPO",			"14"												);	//--- 11 - 12 --- 02 --- pos. 10--- Valore fisso '14'
		setContenutoCampo(0, 0, 'A', "FORN_CF",				pnf.getCodiceFiscale()								);	//--- 13 - 28 --- 02 --- pos. 12--- Codice fiscale dell'intermediario
		setContenutoCampo(0, 0, 'A', "FILLER2",				""													);	//--- 29 - 44 --- 02 --- pos. 28--- Sempre a spazi
		setContenutoCampo(0, 0, 'A', "FORN_DENOM",			pnf.getDenominazione()								);	//--- 45 - 84 --- 02 --- pos. 44--- Denominazione dell'intermediario
		setContenutoCampo(0, 0, 'A', "FILLER3",				""													);	//--- 85 - 95 --- 02 --- pos. 84--- Sempre a spazi
		setContenutoCampo(0, 0, 'A', "FLAG_ORIGINE",		"A"													);	//--- 96 - 96 --- 02 --- pos. 95--- Valore fisso 'A'
		setContenutoCampo(0, 0, 'A', "VER_PACCH_COMPILAZ",	""													);	//--- 97 - 98 --- 02 --- pos. 96--- Versione del pacchetto compilazione
		setContenutoCampo(0, 0, 'A', "DT_PACCH_COMPILAZ",	""													);	//--- 99 - 102 -- 02 --- pos. 98--- DDMM - Data di rilascio del pacchetto di compilazione
		setContenutoCampo(0, 0, 'A', "FILLER4",				""													);	//--- 103 - 104 - 02 --- pos. 102- Deve essere con lo stesso valore del FILLER1
		setContenutoCampo(0, 0, 'A', "PROG_INVIO_TELEM",	"001"												);	//--- 105 - 107 - 02 --- pos. 104- Codice progressivo di trasmissione telematica
		setContenutoCampo(0, 0, 'A', "NUM_INVII_TELEM",		"000"												);	//--- 108 - 110 - 02 --- pos. 107- Numero di trasmissioni telematiche
		setContenutoCampo(0, 0, 'A', "CAMPO_UTENTE",		""													);	//--- 111 - 114 - 02 --- pos. 110- Spazio utilizzabile dal softwarehouse per specifiche esigenze applicative
		setContenutoCampo(0, 0, 'A', "FLAG_ACCETTAZIONE",	"1"													);	//--- 115 - 115 - 02 --- pos. 114- Valore fisso '1'
		setContenutoCampo(0, 0, 'A', "FILLER5",				""													);	//--- 116 - 137 - 02 --- pos. 115- Filler
		setContenutoCampo(0, 0, 'A', "FLAG_COORD_BANCA",	""													);	//--- 138 - 138 - 02 --- pos. 137- Valore vuoto (se per la compilazione si e' utilizzato un pacchetto aggiornato)
																																		// Flag che consente di distinguere in fase di protocollazione i record A dalle versioni precedenti del formato di registrazione (v ), da quelli successivi (v )
		setContenutoCampo(0, 0, 'A', "FLAG_SALDO_ZERO",		"1"												);	//--- 139 - 139 - 02 --- pos. 138- Contiene 1 se nel file sono presenti F24EP con sezione SEZ_SALDO_ZERO valorizzata
		setContenutoCampo(0, 0, 'A', "FILLER6",				""													);	//--- 140 - 141 - 02 --- pos. 139- Deve contenere spazi
		setContenutoCampo(0, 0, 'A', "VER_MOD_CONTROLLI",	""													);	//--- 142 - 143 - 02 --- pos. 141- Versione delle modalita di controllo utilizzata per la compilazione
		setContenutoCampo(0, 0, 'A', "DT_MOD_CONTROLLI",	""													);	//--- 144 - 147 - 02 --- pos. 143- DDMM - Data di rilascio del documento di controllo
		setContenutoCampo(0, 0, 'A', "FLAG_CONTROLLATO",	""													);	//--- 148 - 148 - 02 --- pos. 147- Indica se il file e' stato controllato dall'Agenzia delle entrate
		setContenutoCampo(0, 0, 'A', "HASH_CODE_CONTR",		""													);	//--- 149 - 156 - 02 --- pos. 148- Hash-code utilizzato per la sigillatura informatica del file allegato
		setContenutoCampo(0, 0, 'A', "PINCODE",				""													);	//--- 157 - 159 - 02 --- pos. 156- PIN Code fornito all'intermediario
		setContenutoCampo(0, 0, 'A', "HASH_CODE_AUTENTICA",	""													);	//--- 160 - 167 - 02 --- pos. 159- Hash-code utilizzato per l'autenticazione dei campi "Codice Fiscale Intermediario, "PIN-Code" e "Numero Protocollo di Ricezione della trasmissione telematica"
		setContenutoCampo(0, 0, 'A', "COD_APPLICAZIONE",	""													);	//--- 168 - 249 - 02 --- pos. 167- 
		setContenutoCampo(0, 0, 'A', "FLAG_TRASM_ENTRATEL",	"0"													);	//--- 250 - 250 - 02 --- pos. 249- 
		setContenutoCampo(0, 0, 'A', "FLAG_COMP_CONTR",		""													);	//--- 251 - 251 - 02 --- pos. 250-
		setContenutoCampo(0, 0, 'A', "FILLER7",				""													);	//--- 252 - 256 - 02 --- pos. 251- Riservato per usi futuri
		setContenutoCampo(0, 0, 'A', "FINE",				"A"													);	//--- 256 - 256 - 02 --- pos. 255- A - Elemento obbligatorio del formato di registrazione per delimitare la stessa esclusivamente nel record di tipo A

	}

	
	private void storeRecM(DatiPagamentoEP pagam, int nP) throws CtrlSysException {
		if (pagam.getAnagraficaContribuente() == null) {
			throw new CtrlSysException("updateRecM(): Anagrafica del contribuente non impostata.");
		}
		
		AnagPNF pnf = pagam.getAnagraficaContribuente();

		//--- M ------------------- DA - A --- DI - DS --- Pag ---------------------------------------- pos
		setContenutoCampo(nP, 0, 'M', "TP_REC",				"M"													);	//--- 01 - 01 --- 01 --- pos.  0--- Valore fisso 'M'
		setContenutoCampo(nP, 0, 'M', "CONTR_CF",			pnf.getCodiceFiscale()								);	//--- 02 - 17 --- 02 --- pos.  1--- Codice fiscale del contribuente
		setContenutoCampo(nP, 0, 'M', "FILLER1",			""													);	//--- 18 - 35 --- 02 --- pos. 17--- 
		setContenutoCampo(nP, 0, 'M', "PROG_MOD",			Integer.toString(nP)								);	//--- 36 - 44 --- 02 --- pos. 35--- 
		setContenutoCampo(nP, 0, 'M', "SPAZIO_UTENTE1",		""													);	//--- 45 - 50 --- 02 --- pos. 44--- 
		setContenutoCampo(nP, 0, 'M', "FILLER2",			""													);	//--- 51 - 54 --- 02 --- pos. 50--- 
		setContenutoCampo(nP, 0, 'M', "SPAZIO_UTENTE2",		""													);	//--- 55 - 57 --- 02 --- pos. 54-- 
		setContenutoCampo(nP, 0, 'M', "FILLER3",			""													);	//--- 58 - 65 --- 02 --- pos. 57--- 
		setContenutoCampo(nP, 0, 'M', "FILLER4",			""													);	//--- 66 - 67 --- 02 --- pos. 65--- 
		setContenutoCampo(nP, 0, 'M', "DIVISA",				"E"													);	//--- 68 - 68 --- 02 --- pos. 67--- 
		setContenutoCampo(nP, 0, 'M', "FILLER5",			""													);	//--- 69 - 70 --- 02 --- pos. 68--- 
		setContenutoCampo(nP, 0, 'M', "CONTR_DENOM",		pnf.getDenominazione()								);	//--- 71 - 110 - 02 --- pos. 70--- 
		setContenutoCampo(nP, 0, 'M', "FILLER6",			""													);	//--- 111 - 438 - 02 --- pos. 110--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_TIPO_INT",		"14"												);	//--- 439 - 440 - 02 --- pos. 438--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_CF_INT",		pnf.getCodiceFiscale()								);	//--- 441 - 456 - 02 --- pos. 440--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_PAESE",		"IT"												);	//--- 457 - 458 - 02 --- pos. 456--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_CC",			pagam.getCONTO_CC()									);	//--- 459 - 460 - 02 --- pos. 458--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_CIN",          pagam.getCONTO_CIN()								);	//--- 461 - 461 - 02 --- pos. 460--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_ABI",        	pagam.getCONTO_ABI()								);	//--- 462 - 466 - 02 --- pos. 461--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_CAB",        	pagam.getCONTO_CAB()								);	//--- 467 - 471 - 02 --- pos. 466--- 
		setContenutoCampo(nP, 0, 'M', "CONTO_NUMERO",     	pagam.getCONTO_NUMERO()								);	//--- 472 - 483 - 02 --- pos. 471--- 
		setContenutoCampo(nP, 0, 'M', "FILLER7",			""													);	//--- 484 - 500 - 02 --- pos. 483--- 
		setContenutoCampo(nP, 0, 'M', "E_MAIL",				pnf.getEMail()										);	//--- 501 - 606 - 02 --- pos. 500--- 
		setContenutoCampo(nP, 0, 'M', "DESC_VALUTA",		"EURO"												);	//--- 607 - 636 - 02 --- pos. 606--- 
		
		String saldo = Stringhe.formattaEuro(pagam.getSaldoFinale());
		// Removes thousands separators only when the formatted amount does not fit the
		// 15-character field.
		if (saldo.length() > 15) {
			saldo = Stringhe.replace(saldo, ".", "");
		}
		
		setContenutoCampo(nP, 0, 'M', "DISPLAY_SALDO_TOT",	saldo												);	//--- 637 - 651 - 02 --- pos. 636--- 
		
		SimpleDateFormat frm = new SimpleDateFormat("dd-MM-yyyy");
		
		setContenutoCampo(nP, 0, 'M', "DT_VERSAMENTO",		frm.format(pagam.getDataVersamento())				);
	}
	
	/**
	 * 
	 * @param 
	 * 	pagam		-	Da dove salvare le informazioni di pagamento
	 * 	nP			-	Posizione del pagamento corrente
	 * 	nV			-	Numero di record V all'interno della posizione pagamento
	 * 	importiRecV	-	Vector che contiene le informazioni delle righe che composentano il record V
	 * */
	private void storeRecV(DatiPagamentoEP pagam, int nP, int nV, Vector importiRecV) throws CtrlSysException {
		String cf = pagam.getAnagraficaContribuente().getCodiceFiscale();
		
		SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy");
		String dtVers = frm.format(pagam.getDataVersamento());
		long totale = 0;
		int nRiga = 0;
		RigaF24EP selectedRow = null;

		//--- V ------------------- DA - A --- DI - DS --- Pag ---------------------------------------- pos
		setContenutoCampo(nP, nV, 'V', "CONTR_CF",			cf													);	//--- 01 - 16 --- 02 --- pos.  0--- Codice fiscale del contribuente
		setContenutoCampo(nP, nV, 'V', "PROG_MOD",			Integer.toString(nP)								);	//--- 17 - 25 --- 02 --- pos. 16--- Uguale a quello del record M
		setContenutoCampo(nP, nV, 'V', "TIPO_MOD",			"6"													);	//--- 26 - 26 --- 02 --- pos. 25--- Valore '6'
		int nRows = importiRecV.size();
		for (nRiga = 1; nRiga <= nRows; nRiga++) {
			selectedRow = (RigaF24EP)importiRecV.elementAt(nRiga - 1);
			// Every row's amount must be a plain integer string, or parseLong throws
			// NumberFormatException. The running total feeds three total fields below.
			totale += Long.parseLong(selectedRow.getDebito());
			// Two-digit row number used in the field names, for example 1 becomes "01", giving
			// E_R01_C1.
			String prRiga = "00" + nRiga;
			prRiga = prRiga.substring(prRiga.length() - 2);
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C1",	selectedRow.getCodTributo()					);	//--- 27 - 31 --- 02 --- pos. 26--- Codice tributo
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C2",	selectedRow.getCodEnte()					);	//--- 32 - 35 --- 02 --- pos. 31--- Codice ente o regione o comune
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C3",	selectedRow.getRatRegProv()					);	//--- 36 - 40 --- 02 --- pos. 35--- Rateazioni regioni provincie
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C4",	selectedRow.getAnnoRif()					);	//--- 41 - 44 --- 02 --- pos. 40--- Anno di riferimento
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C5",	""											);	//--- 45 - 52 --- 02 --- pos. 44--- 
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C6",	selectedRow.getDebito()						);	//--- 45 - 60 --- 02 --- pos. 59--- Importo a debito
			setContenutoCampo(nP, nV, 'V', "E_R" + prRiga + "_C7",	""											);	//--- 61 - 76 --- 02 --- pos. 75--- 
		}

		setContenutoCampo(nP, nV, 'V', "E_TO_DE",			Long.toString(totale)								);	//--- 369 - 384 - 02 --- pos. 368--- 01 - Totale importi a debito
		setContenutoCampo(nP, nV, 'V', "E_SG_SA",			"P"													);	//--- 385 - 385 - 02 --- pos. 384--- 
		setContenutoCampo(nP, nV, 'V', "E_TO_SA",			Long.toString(totale)								);	//--- 386 - 401 - 02 --- pos. 385--- 01 - Totale saldo finale
		setContenutoCampo(nP, nV, 'V', "SALDO",				Long.toString(totale)								);	//--- 402 - 417 - 02 --- pos. 401--- 
		setContenutoCampo(nP, nV, 'V', "DT_VERSAMENTO",		dtVers												);	//--- 418 - 425 - 02 --- pos. 417--- 
	}
	//------------------------------------------------------------------------------------
	
	public String getContenutoCampo(int progInvio, int progRecV, char TpRec, String NomeCampo) throws CtrlSysException {
		//--- TpRec	-	Tipo di record nel quale cercare il valore (A, M, V o Z)
		//--- progInvio	-	numero del record. Il primo e' 1
		
		String Area = "";
		
		int inizio = 0;
		int fine = 0;
		
		StrField strField = F24EPStruttura.getStrField(TpRec, NomeCampo);
		
		if (TpRec == 'A') {
			Area = _f24EP.getRecA();
		} else if (TpRec == 'M') {
			Area = _f24EP.getPagamento(progInvio).getRecM();
		} else if (TpRec == 'V') {
			Area = _f24EP.getPagamento(progInvio).getRecV(progRecV);
		} else if (TpRec == 'Z') {
			Area = _f24EP.getRecZ();
		} else {
			throw new CtrlSysException("FactoryF24.getContenutoCampo(): Tipo Record '" + TpRec + "' non previsto.");
		}
		
		inizio = strField.getInizio();
		fine = inizio + strField.getLunghezza();
		
		return Area.substring(inizio, fine);
	}
	
	public void setContenutoCampo(int progInvio, int progRecV, char TpRec, String NomeCampo, String valore) throws CtrlSysException {
		//--- TpRec 	-	Tipo di record nel quale cercare il valore (A, M, V o Z)
		//--- progInvio	-	numero del record. Il primo e' 1	
		//--- progRecV	-	numero del record V. 
		
		_errori = null;
		String Area = "";
		int inizio = 0;
		int fine = 0;
		
		StrField strField = F24EPStruttura.getStrField(TpRec, NomeCampo);
		inizio = strField.getInizio();
		fine = inizio + strField.getLunghezza();
		
		if (TpRec == 'A') {
			Area = _f24EP.getRecA();
		} else if (TpRec == 'M') {
			Area = _f24EP.getPagamento(progInvio).getRecM();
		} else if (TpRec == 'V') {
			Area = _f24EP.getPagamento(progInvio).getRecV(progRecV);
		} else if (TpRec == 'Z') {
			Area = _f24EP.getRecZ();
		} else {
			throw new CtrlSysException("FactoryF24.getContenutoCampo(): Tipo Record '" + TpRec + "' non previsto.");
		}
		
		// Replaces only the field's slice. formatta always returns exactly getLunghezza()
		// characters, so the record keeps its length. If the field name or record type is unknown,
		// or progInvio or progRecV points to no record, this fails.
		Area = Area.substring(0,inizio) + formatta(strField, valore) + Area.substring(fine);

		if (TpRec == 'A') {
			_f24EP.setRecA(Area);
		} else if (TpRec == 'M') {
			_f24EP.getPagamento(progInvio).setRecM(Area);
		} else if (TpRec == 'V') {
			_f24EP.getPagamento(progInvio).setRecV(progRecV, Area);
		} else if (TpRec == 'Z') {
			_f24EP.setRecZ(Area);
		}
	}
	
	private String formatta(StrField fld, String valore) throws CtrlSysException {
		//--- Preso il nome del campo in struField trova le informazioni necessarie a 
		//--- restituire una stringa costruita in questo modo
		//---	stringa + default + [ininio:lunghezza]

		
		String outValore = "";

		// AN fields are trimmed, padded on the right with spaces and cut to length. Fields whose
		// code is CONTO keep their leading spaces. Values longer than the field are truncated.
		if (fld.getTipologia().equalsIgnoreCase("AN")) {
			if (!fld.getCodice().equalsIgnoreCase("CONTO")) {
				outValore = valore.trim() + getStringDefault();
			} else {
				outValore = valore + getStringDefault();
			}
			
			outValore = outValore.substring(0, fld.getLunghezza());
			
			return outValore;
		}
		
		if (fld.getTipologia().equalsIgnoreCase("NU")) {
			// NU fields are padded on the left with zeros and the rightmost getLunghezza()
			// characters are kept. For example, "123" in a 5-digit field gives "00123". A longer
			// value loses its leading digits. The value must not be null.
			outValore = getNumericDefault() + valore;
			outValore = outValore.substring(outValore.length() - fld.getLunghezza());
			
			return outValore;
		}
		
		throw new CtrlSysException("Formato '" + fld.getTipologia() + "' non previsto.");
	}
	

	/**
	 * Skipped for data loaded from a file (temporaneo). Otherwise it renumbers PROG_MOD from 1 in
	 * every M and V record and writes the payment and V counts into the A and Z records.
	 */
	private void validate() throws CtrlSysException {
		if (_dati.isTemporaneo() == true) {
			return;
		}
		
		int nPagam = _f24EP.getNumeroPagamenti();
		int nRecV = 0;
		int totRecV = 0;
		int nV = 0;
		
		for(int nP = 1; nP <= nPagam; nP++) {
			setContenutoCampo(nP, 0, 'M', "PROG_MOD", Integer.toString(nP));

			nRecV = _f24EP.getPagamento(nP).getNumRecV();
			for (nV = 1; nV <= nRecV; nV++) {
				setContenutoCampo(nP, nV, 'V', "PROG_MOD", Integer.toString(nP));
			}
			totRecV += nRecV;
		}

		setContenutoCampo(0, 0, 'A', "FLAG_SALDO_ZERO", "1");
		setContenutoCampo(0, 0, 'A', "NUM_INVII_TELEM", Integer.toString(nPagam));
		
		setContenutoCampo(0, 0, 'Z', "N_REC_M", Integer.toString(nPagam));
		setContenutoCampo(0, 0, 'Z', "N_REC_V", Integer.toString(totRecV));
	}
	
	/**
	 * Runs the checks and throws if the highest return code is above 4. Otherwise it marks the A
	 * record as checked. That write clears _errori, so getErrori() will run the checks again.
	 */
	public FileF24EP getF24EPCorretto() throws CtrlSysException {
		F24EPValidate ctrl = new F24EPValidate(_f24EP);
		
		_errori = new Vector<StrErroreF24>();
		ctrl.controlla(_errori);
		
		int rc = ctrl.getMaxRc(_errori);
		if (rc > F24EPValidate.rcWarning) {
			throw new CtrlSysException("getF24Corretto(): Il file contiene errori di tipo grave!");
		}
		
		setContenutoCampo(0, 0, 'A', "FLAG_CONTROLLATO", "1");
		return _f24EP;
	}
	
	public FileF24EP getF24EP() {
		return _f24EP;
	}
	
	public Vector<StrErroreF24> getErrori() throws CtrlSysException {
		if (_errori == null) {
			F24EPValidate ctrl = new F24EPValidate(_f24EP);
			
			_errori = new Vector<StrErroreF24>();
			ctrl.controlla(_errori);
		}
		return _errori;
	}

	public String getRiepilogo() throws CtrlSysException {
		F24EPValidate ctrl = new F24EPValidate(_f24EP);
		
		return ctrl.getRiepilogo(getErrori());
	}

	/**
	 * Joins the records with CRLF in the order A, M with its V records, then Z, and stores the CRC
	 * in HASH_CODE_CONTR. getBytes() uses the platform default charset.
	 */
	public void firma() throws CtrlSysException {
		String stringa_file = _f24EP.getRecA();
		stringa_file += "\r\n";
		
		PagamentoF24EP pf24 = null;
		int nPagam = _f24EP.getNumeroPagamenti();
		for (int nP = 1; nP <= nPagam; nP++) {
			pf24 = _f24EP.getPagamento(nP);

			stringa_file += pf24.getRecM();
			stringa_file += "\r\n";
			
			int nRecV = pf24.getNumRecV();
			for (int nV = 1; nV <= nRecV; nV++) {
				stringa_file += pf24.getRecV(nV);
				stringa_file += "\r\n";
			}
		}
		stringa_file += _f24EP.getRecZ();
		stringa_file += "\r\n";

		String hashcode = computeHash(stringa_file.getBytes());
		setContenutoCampo(0, 0, 'A', "HASH_CODE_CONTR", hashcode);
	}

	/**
	 * Hashes the serialized file with CRC32 and returns 8 uppercase hex digits, left-padded with
	 * zeros. The first 1712 bytes are hashed as they are, then 8 spaces replace the next 8 bytes,
	 * then the rest is read in 65335-byte blocks. Empty input or input under 7600 bytes returns 8
	 * spaces instead of a hash.
	 */
	private String computeHash(byte[] fileBytes) throws CtrlSysException {
		//--- I primi 1712 byte entrano nel CRC, i successivi 8 vengono considerati come spazi.
		//--- Dal byte 1721 in poi fino al termine del file il calcolo procede a blocchi da 65335 byte.
		
		//--- fileBytes -	File di cui trovare l'HashCode
		
		//--- Viene generato dal pacchetto di compilazione per consentire
		//--- l'autenticazione del file F24 considerando il contenuto del file stesso

		//--- Inizializzare una variabile CHAR di lunghezza 8
		String CRCHex = new String( "        " );

		int size = fileBytes.length;
		
		if (size == 0)
		{
			System.out.println("Attenzione! Il file '" + fileBytes + "' è vuoto.");
			return CRCHex;
		}
		
		//--- Se il file e' piu' corto di 7600 byte viene visualizzato un messaggio
		//--- all'operatore e restituita la stringa vuota
		if (size < 7600)
		{
			System.out.println("Attenzione! La lunghezza del file '" + fileBytes + "' non è un multiplo di 1900.");
			return CRCHex;
		}
		
		//--- Calcolare il CRC con la tecnica dei BLOCCHI
		CRC32 crc = new CRC32();
		crc.reset();

		ByteArrayInputStream fin = null;

		boolean finOpened = false;

		try {
			fin = new ByteArrayInputStream(fileBytes);
			finOpened = true;
			
			//--- buffer per il blocco iniziale e per i blocchi successivi
			byte[] b1 = new byte[ 1712 ];
			byte[] b3 = new byte[ 65335 ];
			int bytes_scritti = 0;
			int bytes_letti = 0;
			
			while( bytes_letti < size )
			{
				if (bytes_letti == 0)
				{
					bytes_scritti = fin.read(b1);
					bytes_letti += bytes_scritti;
					crc.update(b1, 0, bytes_scritti);
					
					// This reads the 8 bytes after the first block only to skip them. The CRC is
					// fed 8 literal spaces in their place, so whatever those bytes hold, including
					// a previously stored hash, does not change the result.
					bytes_scritti = fin.read(b1, 0, 8);
					bytes_letti += bytes_scritti;
					crc.update("        ".getBytes(), 0, 8);
				}

				bytes_scritti = fin.read(b3);
				bytes_letti += bytes_scritti;
				
				// After the last full block, read returns -1 at end of stream. That makes
				// bytes_letti drop by one and then grow again, so the loop does not exit on the
				// normal path until the running count exceeds size, and the partial tail block is
				// left out of the CRC once the count passes size.
				if( bytes_letti <= size )
				{
					crc.update(b3, 0, bytes_scritti);
				}
			}
		} catch (IOException e) {
			throw new CtrlSysException("computehash(): " + e.getMessage());
		} finally {
			try {
				if (fin != null && finOpened) {
					fin.close();
				}
			} catch (IOException e) {
				throw new CtrlSysException("computehash(): " + e.getMessage());
			}
		}
		

		//--- Restituire il CRC in esadecimale su 8 caratteri
		CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
		// Keeps only the last 8 characters of the zero-padded hex value. For example, a CRC of
		// 0x1A2B becomes "00001A2B".
		CRCHex = CRCHex.substring(CRCHex.length() - 8);
		
		return CRCHex;
	}

	private void loadFile(String fileName) throws CtrlSysException {
		File f = new File(fileName);
		
		if (f == null) {
			throw new CtrlSysException("Nome file '" + fileName + "' non valido.");
		}
		if (f.exists() == false) {
			throw new CtrlSysException("File '" + fileName + "' non trovato.");
		}
		if (f.canRead() == false) {
			throw new CtrlSysException("Il file '" + fileName + "' non può essere letto.");
		}
		
		loadFile(new FileF24EP(fileName));
	}

	/**
	 * Rebuilds DatiF24EP from the fixed-width records and marks it temporaneo so validate() leaves
	 * it unchanged. A payment whose date does not parse or whose field access fails is skipped
	 * silently, and the payments that follow shift position.
	 */
	private void loadFile(FileF24EP f24EP) throws CtrlSysException {
		if (f24EP == null) {
			throw new CtrlSysException("L'oggetto FileF24 è nullo.");
		}
		_f24EP = f24EP;
		
		AnagPNF anagPnf = null;
		SimpleDateFormat frm = new SimpleDateFormat("dd-MM-yyyy");

		_dati = new DatiF24EP();
		_dati.setTemporaneo(true);

		anagPnf = _dati.getAnagraficaFornitore();
		anagPnf.setCodiceFiscale(getContenutoCampo(0, 0, 'A', "FORN_CF").trim());
		anagPnf.setDenominazione(getContenutoCampo(0, 0, 'A', "FORN_DENOM").trim());


		for (int nP = 1; nP <= _f24EP.getNumeroPagamenti(); nP++) {

			try {
				
				PagamentoF24EP pagam = _f24EP.getPagamento(nP);
				DatiPagamentoEP datiPagam = new DatiPagamentoEP();
	
				anagPnf = datiPagam.getAnagraficaContribuente();
				anagPnf.setCodiceFiscale(getContenutoCampo(nP, 0, 'M', "CONTR_CF"));
				anagPnf.setDenominazione(getContenutoCampo(nP, 0, 'M', "CONTR_DENOM"));
				anagPnf.setEMail(getContenutoCampo(nP, 0, 'M', "E_MAIL"));
                datiPagam.setCONTO_PAESE(getContenutoCampo(nP, 0, 'M', "CONTO_PAESE"));
                datiPagam.setCONTO_CC(getContenutoCampo(nP, 0, 'M', "CONTO_CC"));
                datiPagam.setCONTO_CIN(getContenutoCampo(nP, 0, 'M', "CONTO_CIN"));
                datiPagam.setCONTO_ABI(getContenutoCampo(nP, 0, 'M', "CONTO_ABI"));
                datiPagam.setCONTO_CAB(getContenutoCampo(nP, 0, 'M', "CONTO_CAB"));
                datiPagam.setCONTO_NUMERO(getContenutoCampo(nP, 0, 'M', "CONTO_NUMERO"));
				
				Date dt = frm.parse( getContenutoCampo(nP, 0, 'M', "DT_VERSAMENTO") );
				datiPagam.setDataVersamento(dt);

				RigaF24EP riga = null;
				
				for (int nV = 1; nV <= pagam.getNumRecV(); nV++) {
				
					for (int r = 1; r <= 28; r++) {
						riga = new RigaF24EP();
	
						String sRow = "00" + Integer.toString(r);
						sRow = sRow.substring(sRow.length() - 2);
						
						riga.setCodTributo(			getContenutoCampo(nP, nV, 'V', "E_R" + sRow + "_C1") );
						riga.setCodEnte(			getContenutoCampo(nP, nV, 'V', "E_R"   + sRow + "_C2") );
						riga.setRateFormatoT(	getContenutoCampo(nP, nV, 'V', "E_R"   + sRow + "_C3") );
						riga.setAnnoRif(			getContenutoCampo(nP, nV, 'V', "E_R"   + sRow + "_C4") );
						riga.setDebito(			getContenutoCampo(nP, nV, 'V', "E_R"  + sRow + "_C6") );
						
						// A row is kept only if some field is non-blank or non-zero, so empty
						// slots among the 28 are dropped. AnnoRif and Debito must be numeric or
						// parseLong throws here, and that exception is not caught.
						if (riga.getCodTributo().trim().length() != 0 ||
								riga.getCodEnte().trim().length() != 0 ||
								riga.getRatRegProv().trim().length() != 0 ||
								Long.parseLong(riga.getAnnoRif()) != 0 ||
								Long.parseLong(riga.getDebito()) != 0) {
	
							datiPagam.addRiga(riga);
						}
					}

				}
				
				_dati.addPagamento(datiPagam);
			} catch (ParseException e) {
			} catch (CtrlSysException e) {
			}
		}
		
		_dati.setModificato(false);
	}
	
	public DatiF24EP getDatiF24() {
		return _dati;
	}

	public static void resetPercentuale() {
		totRecords = 0;
		processedRec = 0;
	}
	
	/**
	 * Progress as a percentage, rounded. It returns 0 until the totals and at least one processed
	 * record exist.
	 */
	public static int getPercentuale() {
		if (totRecords == 0) {
			return 0;
		}
		if (processedRec == 0) {
			return 0;
		}
		
		return Math.round(((processedRec / (float)totRecords) * 100));
	}
	
	/**
	 * Pauses 1 ms after each record so the thread yields. An interrupt is swallowed and the
	 * interrupt flag is not restored.
	 */
	private void doEvents() {
		try {
			Thread.sleep(1);
		} 
		catch (InterruptedException e) {
	   }
	}
}
