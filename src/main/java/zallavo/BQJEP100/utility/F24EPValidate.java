/*
 * Checks a parsed fixed-width payment file held in a FileF24EP: one header record A, one trailer
 * record Z, and per payment an M record followed by its V records, each V carrying up to 28 tax
 * rows. controlla runs the work in order. First come A and Z, then each payment and its V records.
 * For every record the formal field checks (checkFormato against the StrField layout from
 * F24EPStruttura) run first, and the cross-field relation checks run only when those produced no E
 * or S entry. Findings are StrErroreF24 entries whose types W, E and S map to return codes 4, 8
 * and 16; getMaxRc derives the worst, and setErrorsCommit copies per-phase vectors into the
 * caller's list. The static _annulla flag, set through setAnnulla, is polled between steps and
 * turned into a CtrlSysException, while refreshPercentuale drives the shared progress bar in
 * CtrlFile.
 */
package zallavo.BQJEP100.utility;

import zallavo.BQJEP100.config.ListaComuni;
import zallavo.BQJEP100.config.ListaEntiLocali;
import zallavo.BQJEP100.config.ListaEntiT3;
import zallavo.BQJEP100.config.ListaProvincie;
import zallavo.BQJEP100.config.ListaRegioni;
import zallavo.BQJEP100.config.ListaTributiEP;
import zallavo.BQJEP100.main.CtrlFile;
import zallavo.BQJEP100.strutture.BreakPagamException;
import zallavo.BQJEP100.strutture.CtrlSysException;
import zallavo.BQJEP100.strutture.F24EPStruttura;
import zallavo.BQJEP100.strutture.FileF24EP;
import zallavo.BQJEP100.strutture.RigaF24EP;
import zallavo.BQJEP100.strutture.StrErroreF24;
import zallavo.BQJEP100.strutture.StrField;
import zallavo.BQJEP100.strutture.StrTributoEP;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import talvalix.BQJAA000.utility.CTRL_IBAN;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Each instance works on one file and keeps the running worst code; the cancel flag is static, so
 * it is shared by every instance.
 */
public class F24EPValidate
{

	/**
	 * Static and shared. It is reset to false by the constructor and again at the start of
	 * controlla, and polled between the check steps of controlla.
	 */
	public static Boolean _annulla = false;

	/**
	 * Progress value read from CtrlFile when the validator is built; refreshPercentuale adds the
	 * share of completed check steps on top of it.
	 */
	private int _oldPerc;

	private FileF24EP F24;

	/**
	 * Rebuilt from an empty string on every getRiepilogo call, so it holds only the text of the
	 * latest summary.
	 */
	private String fieldRiepilogo;

	/**
	 * The codes are ordered so that a larger value means a worse outcome; getMaxRc,
	 * setErrorsCommit and controlla rely on plain < and > comparisons between them.
	 */
	public static final int rcOK = 0;
	public static final int rcWarning = 4;
	public static final int rcError = 8;
	public static final int rcSystemError = 16;
	/**
	 * Set to zero only in the constructor and raised by setErrorsCommit, so it accumulates over
	 * every commit made through this instance.
	 */
	private int maxRc;

	/**
	 * Reads the current progress before storing the file, so the bar continues from where the
	 * caller left it; a null file is rejected with CtrlSysException.
	 */
	public F24EPValidate( FileF24EP f24 ) throws CtrlSysException
	{
		// Resetting the shared flag clears a cancel request left over from an earlier run, which
		// would otherwise abort the next controlla at its first poll.
		_annulla = new Boolean( false );
		_oldPerc = 0;
		F24 = null;
		fieldRiepilogo = null;
		maxRc = 0;

		_oldPerc = CtrlFile.getPercentuale();

		F24 = f24;
		if( F24 == null )
			throw new CtrlSysException( "Errore di attivazione F24EPValidate(), il file è inesistente." );
	}

	/**
	 * Appends the entry and maps its type to a return code: W gives 4, E gives 8, S gives 16, and
	 * any other type, including I, gives rcOK. Most callers ignore the returned code.
	 */
	private static int addError( StrErroreF24 errore,
								 Vector<StrErroreF24> v )
	{
		v.addElement( errore );
		int rc = rcOK;
		if( errore.getTipo() == 'W' )
			rc = rcWarning;
		else if( errore.getTipo() == 'E' )
			rc = rcError;
		else if( errore.getTipo() == 'S' )
			rc = rcSystemError;
		return rc;
	}

	/*Inserisce i suggerimenti per la correzione negli errori*/
	private static void addSuggerimentiOnLastError( String str,
													Vector<StrErroreF24> errors )
	{
		// Precondition: the vector is not empty. Callers invoke this only right after
		// verificaNonValorizzato returned false, which has just appended the entry that receives
		// the extra hint.
		StrErroreF24 errore = errors.elementAt( errors.size() - 1 );
		errore.addSuggerimenti( str );
	}
	
	/**
	 * Runs the checks in a fixed order: NUL character, then the range rule, then the type rule. It
	 * throws a CtrlFieldException at the first failure, so each field yields at most one entry.
	 * Null field or value means no check.
	 */
	private void checkFormato(char TipoRecord, StrField strField, String valore) throws CtrlFieldException
	{
		
		if (strField == null || valore == null)
			return;	
		
		// Fields whose formal error type is neither W nor E are skipped entirely; the type of the
		// thrown entry is taken from the field, so a W field only ever yields warnings.
		if (strField.getTipoErroreFormale() != 'W' && strField.getTipoErroreFormale() != 'E')
			return;	
		
		
		// Controlla carattere 'null' nel dato in ingresso
		int idxChar = valore.indexOf("\0");
		// The reported position is 1-based: a NUL at index 3 is reported as position 4. It is
		// always an E entry, whatever the field's own error type.
		if (idxChar > -1)
		{
			throw new CtrlFieldException('E', 10,
										TipoRecord, strField.getCodice(), valore, 
										"il carattere indicato a posizione " +
										(idxChar + 1) + ", non è ammesso"
										);
		}		
	
		// Controlla range
		if (strField.getRange().length() > 0)
		{
			// Besides the keywords spaces, zeroes and obblig, the range holds the allowed values
			// each wrapped in single quotes, for example '1''2'.
			if (strField.getRange().equalsIgnoreCase("spaces"))
			{
				//Il contenuto del campo deve essere composto da soli SPAZI
				if( valore.trim().length() != 0)
				{
					throw new CtrlFieldException(
							strField.getTipoErroreFormale(), 3, TipoRecord,
							strField.getCodice(), valore,
							"impostare a SPAZI" );
				}
			}
			else if (strField.getRange().equalsIgnoreCase("zeroes"))
			{
				// Il contenuto del campo deve essere composto da soli ZERI				
				String str = Stringhe.removeHeadingZeroes( valore );
				// An empty result after stripping leading zeros is taken as all zeros. For example
				// "000" passes, while "010" leaves "10" and fails.
				if(str.length() != 0 )
				{
					throw new CtrlFieldException(
						strField.getTipoErroreFormale(), 3, TipoRecord,
						strField.getCodice(), valore,
						"impostare a ZERO" );
				}
			}
			else if (strField.getRange().equalsIgnoreCase("obblig"))
			{
				// Campo obbligatorio. 
				if (strField.getTipologia().equals("AN") &&  // ANAGRAFICO
								valore.trim().length() == 0)
				{
					throw new CtrlFieldException(
							strField.getTipoErroreFormale(), 4, TipoRecord,
							strField.getCodice(), valore, "" );
				}
				else if (strField.getTipologia().equals("NU") && // NUMERICO
						 Stringhe.removeHeadingZeroes( valore ).length() == 0)
				{
					throw new CtrlFieldException(
										strField.getTipoErroreFormale(), 4, TipoRecord,
										strField.getCodice(), valore, 
									    "indicare un valore maggiore di ZERO" );
				}	
			}
			else if ((strField.getRange()).indexOf("'"+valore+"'") == -1)
			{
				String msg = "";
				// Chooses the message by the length of the range. With field length 1, range
				// '1''2' is 6 characters, more than 1+2, so it is treated as a list; range '1' is
				// 3 characters, so a single required value is assumed.
				if (strField.getRange().length() > strField.getLunghezza()+2 )
					msg = "atteso uno dei seguenti valori " + strField.getRange();
				else
					msg = "indicare obbligatoriamente il valore indicato tra gli apici " + strField.getRange();
				throw new CtrlFieldException(
					strField.getTipoErroreFormale(), 5, TipoRecord,
					strField.getCodice(), valore, msg );
			}
		}
		// The type rule runs after the range rule and also for fields without a range; a NU field
		// must pass Stringhe.isNumeric on its whole slice.
		if( strField.getTipologia().equals("NU") )
		{ // strField.getTipologia() == Numerico
			if( !Stringhe.isNumeric(valore) )
			{
				throw new CtrlFieldException(
					strField.getTipoErroreFormale(), 2, TipoRecord,
					strField.getCodice(), valore,
				    "richiesto formato numerico" );
			}
		}
		else if( strField.getTipologia().equals("AN") &&  // strField.getTipologia() == ANAGRAFICO 
				 valore.trim().length() > 0 && valore.charAt(0) == ' ' && 
			     !strField.getCodice().equalsIgnoreCase("CONTO")  )
		{
			throw new CtrlFieldException(
				strField.getTipoErroreFormale(), 2, TipoRecord,
				strField.getCodice(), valore,
				"indicare il valore allineato a sinistra" );
		}
	}

	/**
	 * Returns true when the value is the field's empty form: all zeros for NU, blank for AN, and
	 * always for any other type. Otherwise it appends an E entry with code 3 and a hint, and
	 * returns false so the caller can add a context hint to that entry.
	 */
	static public boolean verificaNonValorizzato( char TipoRecord,
												  String NomeCampo,
												  String valore,
												  Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		StrField field = F24EPStruttura.getStrField( TipoRecord, NomeCampo );
		if(  field.getTipologia().equals("NU") &&  // field.getTipologia() = NUMERICO,
			 Stringhe.removeHeadingZeroes( valore ).length() != 0 )
		{
			errore = new StrErroreF24( 'E', 3, TipoRecord, NomeCampo, valore );
			errore.addSuggerimenti( "impostare a zero" );
			addError( errore, errors );
			return false;
		}
		if( field.getTipologia().equals("AN") &&  // field.getTipologia() = ANAGRAFICO
		    valore.trim().length() != 0 )
		{
			errore = new StrErroreF24( 'E', 3, TipoRecord, NomeCampo, valore );
			errore.addSuggerimenti( "impostare a spazi" );
			addError( errore, errors );
			return false;
		}
		return true;
	}

	
	/**
	 * Reads the value from the addressed record and applies the mandatory-field rule of the
	 * overload below.
	 */
	private String getCampoObbligatorio( int prPag,
										 int prRecV,
										 char TipoRecord,
										 String NomeCampo,
										 Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		String valore = getContenutoCampo( prPag, prRecV, TipoRecord, NomeCampo );
		
		return getCampoObbligatorio( TipoRecord, NomeCampo, valore, errors);
		
	}
	
	/**
	 * Returns the value unchanged when present. For an all-zero NU or blank AN field it appends an
	 * E entry with code 4 and returns "", so callers continue with an empty string instead of
	 * stopping.
	 */
	private String getCampoObbligatorio( char TipoRecord,
			 							String NomeCampo,
			 							String valore,
			 							Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		StrField field = F24EPStruttura.getStrField( TipoRecord, NomeCampo );
		if( field.getTipologia().equals("NU") &&  // field.getTipologia() == NUMERICO,
				Stringhe.removeHeadingZeroes( valore ).length() == 0 )
		{
			errore = new StrErroreF24( 'E', 4, TipoRecord, NomeCampo, valore );
			errore.addSuggerimenti( "indicare un valore maggiore di ZERO" );
			addError( errore, errors );
			return "";
		}
		if( field.getTipologia().equals("AN") &&  // field.getTipologia() == ANAGRAFICO
										valore.trim().length() == 0 )
		{
			errore = new StrErroreF24( 'E', 4, TipoRecord, NomeCampo, valore );
			errore.addSuggerimenti( "indicare un valore congruente ed allineato a sinistra" );  
			addError( errore, errors );
			return "";
		}
		return valore;
	}


	/**
	 * Fills errors with the findings of the whole run. A and Z are checked first, and any E or S
	 * there ends the run before payments are scanned. Otherwise each payment is checked and
	 * committed only if it has findings, and a text summary is put at the head when no E or S was
	 * found. Cancellation surfaces as CtrlSysException.
	 */
	public void controlla( Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		_annulla = new Boolean( false );
		StrErroreF24 errore = null;

		if( F24 == null )
			throw new CtrlSysException( "Oggetto F24 non inizializzato." );

		// Calcolo numero totale step
		// da utilizzare per l'aumento della barra di percentuale.
		int nPagam = F24.getNumeroPagamenti();
		// Counts all V records up front, because the progress total needs them before any check
		// runs; cancellation is already polled during this count.
		int nModelli = 0;
		int np;
		for( np = 1; np <= nPagam ; np++ )
		{
			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}

			nModelli += F24.getPagamento( np ).getNumRecV();
		}
		// Two steps per record, formal and relation. For 2 payments holding 3 and 1 V records: 2 +
		// 2*2 + 4*2 + 2 = 16 steps.
		int totSteps = 0;
		totSteps += 2;            // isRecA_Formali(), isRecA_Relazione()
		totSteps += nPagam * 2;   // isRecM_Formali(), isRecM_Relazione()
		totSteps += nModelli * 2; // isRecV_Formali(), isRecV_Relazione()
		totSteps += 2;            // isRecZ_Formali(), isRecZ_Relazione()

		// Inizializzazioni
		int progStep = 0;
		int prRec = 0;
		// A and Z findings are gathered apart from the caller's list, so a leading info entry can
		// be inserted at index 0 only when there is something to show.
		Vector<StrErroreF24> vErrori = new Vector<StrErroreF24>();

		// Controlli sul Record di tipo 'A'
		prRec = 1;
		// Relation checks read fields as if they were well formed, so they run only when the
		// formal pass found no E or S. On failure both steps are skipped, yet progStep still
		// advances by 2 to keep the bar consistent.
		if( isRecA_FormaliOK( vErrori ) )
		{
			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}
			refreshPercentuale( totSteps, progStep++ );

			isRecA_RelazioneOK( vErrori );

			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}
			refreshPercentuale( totSteps, progStep++ );
		}
		else
		{
			progStep += 2;
			refreshPercentuale( totSteps, progStep );
		}

		// Controlli sul Record di tipo 'Z'
		prRec = 1 + nPagam + nModelli + 1;
		if( isRecZ_FormaliOK( prRec, vErrori ) )
		{
			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}
			refreshPercentuale( totSteps, progStep++ );

			isRecZ_RelazioneOK( prRec, vErrori );

			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}
			refreshPercentuale( totSteps, progStep++ );
		}
		else
		{
			progStep += 2;
			refreshPercentuale( totSteps, progStep );
		}


		// Metto quanto trovato all'interno del vettore di errori in quello "pubblico"
		if( vErrori.size() > 0 )
			vErrori.add( 0, new StrErroreF24( 'I', 7 ) );
		// Copies the A/Z findings into the caller's list and updates maxRc; the check that follows
		// then looks at the whole public list.
		setErrorsCommit( errors, vErrori );
		// Any E or S in the header or trailer stops here after an info entry with code 999; no
		// payment is checked and no summary is added.
		if( getMaxRc( errors ) > rcWarning )
		{
			// Esco immediatamente se C'E' ALMENO UN ERRORE nel file. 
			addError( new StrErroreF24('I', 999),
					  errors);
			return;
		}

		// Scorrimento Record di tipo 'M' (Pagamenti)
		int rc = 0;
		// prRec restarts at 1, the header position, and is advanced by one for each M and V record
		// as the loop proceeds.
		vErrori = new Vector<StrErroreF24>();
		prRec = 1;
		int numPagam = F24.getNumeroPagamenti();
		for( int prPag = 1; prPag <= numPagam; prPag++ )
		{
			if( _annulla )
			{
				throw new CtrlSysException( "Operazione annullata dall'utente." );
			}

			printRiepilogo( prPag, vErrori );

			try
			{
				prRec = prRec + 1;
				if( isRecM_FormaliOK( prPag, vErrori ) )
				{
					if( _annulla )
					{
						throw new CtrlSysException( "Operazione annullata dall'utente." );
					}
					refreshPercentuale( totSteps, progStep++ );

					// May throw BreakPagamException, caught below, which abandons the rest of this
					// payment including all of its V records.
					isRecM_RelazioneOK( prPag, vErrori );
					if( _annulla )
					{
						throw new CtrlSysException( "Operazione annullata dall'utente." );
					}
					refreshPercentuale( totSteps, progStep++ );
				}
				else
				{
					progStep += 2;
					refreshPercentuale( totSteps, progStep );
				}

				// Scorrimento Record di tipo 'V' (Modelli F24)
				// Flag che indica se il campo SALDO del cliente può essere controllato.
				long saldoInvio = 0;
				// Cleared as soon as one V record fails its formal checks, because its SALDO was
				// then neither added to saldoInvio, and the comparison with the M total would be
				// wrong.
				boolean chkSaldoFinale = true;
				int numRecV = F24.getPagamento( prPag ).getNumRecV();
				for( int prRecV = 1; prRecV <= numRecV; prRecV++ )
				{
					if( _annulla )
					{
						throw new CtrlSysException( "Operazione annullata dall'utente." );
					}

					prRec = prRec + 1;
					if( isRecV_FormaliOK( prPag, prRecV, vErrori ) )
					{
						if( _annulla )
						{
							throw new CtrlSysException( "Operazione annullata dall'utente." );
						}
						refreshPercentuale( totSteps, progStep++ );

						// Relation findings do not prevent summation: SALDO is added whenever the
						// formal checks passed, and Long.parseLong must succeed on the raw slice.
						isRecV_RelazioneOK( prPag, prRecV, vErrori );

						saldoInvio += Long.parseLong(getContenutoCampo( prPag,
												 					  prRecV,
																	  'V', //TipoRecord
																	  "SALDO" ));
						refreshPercentuale( totSteps, progStep++ );
					}
					else
					{
						chkSaldoFinale = false;
						progStep += 2;
						refreshPercentuale( totSteps, progStep );
					}

				}

				if( chkSaldoFinale )
				{
					// Controllo campo "Saldo Totale" pagamento corrente
					String saldo = getContenutoCampo( prPag,
													  0, // progRecV
													  'M', // TipoRecord
													  "DISPLAY_SALDO_TOT" );  // NomeCampo
					// The expected display text is rebuilt from the sum. If formatting returns
					// null, a fixed placeholder is compared instead, so the check still runs.
					String displaySaldo = Stringhe.formattaEuro( saldoInvio );
					if( displaySaldo == null )
					{
						displaySaldo = "?.???,??";
					}
					// Formatted amounts longer than 15 characters lose every '.' separator before
					// the comparison, so for such amounts the file must carry the figure without
					// them.
					if( displaySaldo.length() > 15 )
					{
						displaySaldo = Stringhe.replace( displaySaldo, ".", "" );
					}
					// The field is trimmed before the comparison, so padding in DISPLAY_SALDO_TOT
					// does not matter, but the formatted text itself must match character for
					// character.
					if( !displaySaldo.equals( saldo.trim() ) )
					{
						errore = new StrErroreF24( 'E', 5, 'M',
												   "DISPLAY_SALDO_TOT", saldo );
						errore.setProgPagam( prPag );
						errore.addSuggerimenti
							( "indicare la somma dei campi SALDO di ciascun modello F24 contenuto nell'invio, " +
							  "correttamente formattato con i separatori di migliaia e n°2 cifre decimali (" +
 							  "valore atteso " + Stringhe.formattaEuro( saldoInvio ) + ")" );
						addError( errore, vErrori );
					}
				}
				// An outcome line is added only when the payment has a W, E or S entry; it is
				// positive when the worst of them is a warning.
				if( getMaxRc( vErrori ) > rcOK )
					printEsito( getMaxRc( vErrori ) < rcError, "PAGAMENTO", vErrori );
			}
			catch( BreakPagamException e )
			{
				// A broken payment always ends with a negative outcome line, whatever was found
				// before the break.
				printEsito( false/*isEsitoOk*/, "PAGAMENTO", vErrori );
			}

			if( getMaxRc( vErrori ) > rcOK )
			{
				setErrorsCommit( errors, vErrori );
			}
			rc = getMaxRc( errors );

			// The run stops early, with an info entry coded 999, only when the worst code exceeds
			// rcError, that is an S entry is present, and the public list already holds more than
			// 4000 entries.
			if( rc > rcError && rc > rcWarning &&
				errors.size() > 4000 )
			{
				// Esco immediatamente se il # di Errors è eccessivo.
				addError( new StrErroreF24('I', 999),
						  errors);
				break;
			}
			vErrori = new Vector<StrErroreF24>();
		}

		if( _annulla )
		{
			throw new CtrlSysException( "Operazione annullata dall'utente." );
		}
		if( getMaxRc( errors ) < rcError )
		{
			// Inserisco il riepilogo
			int pr = 0;
			String riepilogo = getRiepilogo( errors );
			// With "\r\n" as delimiters, the tokenizer skips empty lines, so blank lines in the
			// summary produce no entries; the final " " line yields a one-space entry.
			StringTokenizer st = new StringTokenizer( riepilogo, "\r\n" );
			while( st.hasMoreTokens() )
			{
				errors.add( pr, new StrErroreF24( st.nextToken() ) );
				pr++;
			}
			errors.add( pr,
						new StrErroreF24('I', 0) );
		}
	}  // controlla


	// Gestione controlli formali e di relazione

	private String getContenutoCampo( String record,
									  StrField field ) throws CtrlSysException
	{
		// getInizio is a zero-based offset. A field starting at 10 with length 4 takes characters
		// 10 to 13, and the record must be at least 14 long, or a CtrlSysException names the
		// field.
		if( field == null )
			throw new CtrlSysException
				( "Errore di sistema, funzione getContenutoCampo() attivata con parametri null." );
		if( record == null ||
			record.length() < field.getInizio() + field.getLunghezza() )
			throw new CtrlSysException
				( "Lunghezza record insufficiente per l'estrazione del campo '" +
				  field.getCodice() + "'." );

		int offsetStart = field.getInizio();
		int offsetEnd = offsetStart + field.getLunghezza();
		return record.substring( offsetStart,
								 offsetEnd );
	}

	/**
	 * Picks the record by type: A and Z ignore both progressives, M needs progPagam, and V needs
	 * both. A progressive of 0 skips its range check, which is how A, Z and M lookups pass.
	 */
	private String getContenutoCampo( int progPagam,
									  int progRecV,
									  char TipoRecord,
									  String nomeCampo ) throws CtrlSysException
	{

		if( progPagam > 0 && progPagam > F24.getNumeroPagamenti() )
			throw new CtrlSysException
				( "getContenutoCampo(): progressivo pagamento non presente nel flusso." );
		if( progRecV > 0 && progRecV > F24.getPagamento( progPagam ).getNumRecV() )
			throw new CtrlSysException
				( "getContenutoCampo(): progressivo Modello F24 non presente nel Pagamento prog." +
				  progPagam + "." );

		// Estrae contenuto stringa del record nel quale è contenuto il campo da controllare
		String record = "";
		if( TipoRecord == 'A' )
			record = F24.getRecA();
		else if( TipoRecord == 'M' )
			record = F24.getPagamento( progPagam ).getRecM();
		else if( TipoRecord == 'V' )
			record = F24.getPagamento( progPagam ).getRecV( progRecV );
		else if( TipoRecord == 'Z' )
			record = F24.getRecZ();
		else
			throw new CtrlSysException
				( "getContenutoCampo(): TIPO RECORD '" + TipoRecord + "' sconosciuto." );

		return getContenutoCampo( record, F24EPStruttura.getStrField( TipoRecord, nomeCampo ) );
	}


	/**
	 * Counts entries by type and builds CRLF-separated text. With any E or S it reports only the
	 * counts and a rejection notice. Otherwise it describes each payment from its M fields, and
	 * adds a warning note when W entries exist.
	 */
	public String getRiepilogo( Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		fieldRiepilogo = "";
		// A null list gives an empty summary and leaves fieldRiepilogo empty too.
		if( errors == null )
			return fieldRiepilogo;
		int numPagam = F24.getNumeroPagamenti();
		int nWARNING = 0;
		int nERROR = 0;
		int nSYSTEM = 0;
		int nErrors = errors.size();
		StrErroreF24 errore = null;
		for( int prErr = 0; prErr < nErrors; prErr++ )
		{
			errore = errors.elementAt( prErr );
			if( errore.getTipo() == 'W' )
				nWARNING++;
			else if( errore.getTipo() == 'E' )
				nERROR++;
			else if( errore.getTipo() == 'S' )
				nSYSTEM++;
		}

		if( nWARNING > 0 )
		{
			fieldRiepilogo += "- Segnalazioni di Tipo ATTENZIONE.........: "
				+ nWARNING + "\r\n";
		}
		if( nERROR > 0 )
		{
			fieldRiepilogo += "- Segnalazioni di Tipo ERRORE GRAVE.......: "
				+ nERROR + "\r\n";
		}
		if( nSYSTEM > 0 )
		{
			fieldRiepilogo += "- Segnalazioni di Tipo ERRORE DI SISTEMA..: "
				+ nSYSTEM + "\r\n";
		}

		if( nERROR + nSYSTEM > 0 )
		{
			fieldRiepilogo += "Il flusso di 'F24 Enti Pubblici' selezionato contiene delle\r\n";
			fieldRiepilogo += "anomalie che non ne consentono la validazione.\r\n";
			fieldRiepilogo += "Per ulteriori informazioni visualizzare i dettagli.\r\n";
		}
		else
		{
			String dtvers = "";
			String divisa = "";
			String importo = "";
			String intestatario = "";
			// With several payments each one gets its own two-line item; otherwise the text is
			// built from payment 1 alone, and on a file without payments that lookup throws
			// CtrlSysException from getContenutoCampo.
			if( numPagam > 1 )
			{
				fieldRiepilogo += "Il flusso di 'F24 Enti Pubblici' contenente i seguenti pagamenti:\r\n";
				for( int prPag = 1; prPag <= numPagam; prPag++ )
				{
					dtvers = getContenutoCampo( prPag, 0, 'M', "DT_VERSAMENTO" ).trim();
					divisa = getContenutoCampo( prPag, 0, 'M', "DESC_VALUTA" ).trim();
					importo = getContenutoCampo( prPag, 0, 'M', "DISPLAY_SALDO_TOT" ).trim();
					intestatario = getContenutoCampo( prPag, 0, 'M', "CONTR_DENOM" ).trim();
					// The holder's name is the denomination field; when that is blank it falls
					// back to surname, a space and first name.
					if( intestatario.length() == 0 )
					{
						intestatario += getContenutoCampo( prPag, 0, 'M', "CONTR_COGN" ).trim();
						intestatario += " ";
						intestatario += getContenutoCampo( prPag, 0, 'M', "CONTR_NOME" ).trim();
					}
					fieldRiepilogo += "- pagamento del " + dtvers + " di "
						+ divisa + " " + importo + "\r\n"
						+ "  a nome di '" + intestatario + "';\r\n";
				}
				fieldRiepilogo += "risulta formalmente corretto.\r\n";
			}
			else
			{
				dtvers = getContenutoCampo( 1, 0, 'M', "DT_VERSAMENTO" ).trim();
				divisa = getContenutoCampo( 1, 0, 'M', "DESC_VALUTA" ).trim();
				importo = getContenutoCampo( 1, 0, 'M', "DISPLAY_SALDO_TOT" ).trim();
				intestatario = getContenutoCampo( 1, 0, 'M', "CONTR_DENOM" ).trim();
				if( intestatario.length() == 0 )
				{
					intestatario += getContenutoCampo( 1, 0, 'M', "CONTR_COGN" ).trim();
					intestatario += " ";
					intestatario += getContenutoCampo( 1, 0, 'M', "CONTR_NOME" ).trim();
				}
				fieldRiepilogo += "Il pagamento con 'F24 Enti Pubblici' del " + dtvers
						+ " di " + divisa + " " + importo + "\r\n"
						+ "a nome di '" + intestatario + "' risulta formalmente corretto.\r\n";
			}
			if( nWARNING > 0 )
			{
				fieldRiepilogo += "\r\nATTENZIONE! Sono state riscontrate alcune situazioni potenzialmente errate.\r\n"
					+ "            Per ulteriori informazioni visualizzare i dettagli.\r\n";
			}
		}
		// The closing one-space line becomes a separator entry when controlla tokenizes the text.
		fieldRiepilogo += " " + "\r\n";
		return fieldRiepilogo;
	}

	/**
	 * True only when the value has exactly the field's length and is in its empty form: all zeros
	 * for NU, blank for AN. For a NU field of length 4, "0000" is default while "000" is not. Any
	 * other type throws CtrlSysException.
	 */
	static public boolean isDefault( char TipoRecord, String NomeCampo, String valore ) throws CtrlSysException
	{
		StrField field = F24EPStruttura.getStrField( TipoRecord, NomeCampo );
		if( valore.length() != field.getLunghezza() )
			return false;

		if( field.getTipologia().equals("NU") ) // NUMERICO
		{
			if( Stringhe.removeHeadingZeroes( valore ).length() == 0 )
				return true;
			else
				return false;
		}
		else if( field.getTipologia().equals("AN") ) // ANAGRAFICO
		{
			if( valore.trim().length() == 0 )
				return true;
			else
				return false;
		}
		else
		{
			throw new CtrlSysException
				( "F24EPValidate.isDefault(): Tipologia campo '" + field.getTipologia() +
				  "' sconosciuta." );
		}
	}


	// Formali Record Testa (Record di tipo "A")
	private boolean isRecA_FormaliOK( Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		// Only E or S entries clear the flag; W entries are recorded but still let the relation
		// checks run.
		boolean isOK = true;

		Vector<StrField> lstFields = F24EPStruttura.getLstFieldsRecA();

		int nFields = lstFields.size();
		for( int i = 0; i < nFields; i++ )
		{
			StrField field = lstFields.elementAt( i );

			// Extraction sits outside the try, so a record too short for a field throws
			// CtrlSysException and ends the whole run rather than adding an entry.
			String valore = getContenutoCampo( F24.getRecA(), field );

			try
			{
				checkFormato('A',field,valore);
			}
			catch( CtrlFieldException e )
			{
				StrErroreF24 errore = e.getErrore();
				addError( errore, errors );
				if( errore.getTipo() == 'E' || errore.getTipo() == 'S' )
					isOK = false;
			}
		}
		return isOK;
	}

	// Relazione Record Testa (Record di tipo "A")
	private void isRecA_RelazioneOK( Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		String valore = null;

		// --Controlli di relazione sul record di testa
		//
		// FORN_CF
		String CfForn = getCampoObbligatorio( 0, 0,
											  'A',              // TipoRecord
											  "FORN_CF",        // NomeCampo
											  errors );
		// A blank code has already produced a code-4 entry through getCampoObbligatorio and is
		// then checked as "" by Stringhe.checkPartIVA as well.
		if( !Stringhe.checkPartIVA( CfForn.trim() ) )
		{
			errore = new StrErroreF24( 'E', 2, 'A', "FORN_CF", CfForn.trim() );
			errore.addSuggerimenti
					( "indicare un Codice Fiscale di PNF formalente corretto" );
			addError( errore, errors );
		}

		// NUM_INVII_TELEM:
		//    controllo relativo al numero di telematici inseriti nel file.
		valore = getContenutoCampo( 0, 0, 'A', "NUM_INVII_TELEM" );
		// A blank count is skipped. Otherwise the text goes through Integer.parseInt, whose
		// NumberFormatException is not caught in this method, and must equal the number of
		// payments in the file.
		if( valore.trim().length() > 0 &&
			Integer.parseInt( valore ) != F24.getNumeroPagamenti() )
		{
			errore = new StrErroreF24( 'E', 5, 'A', "NUM_INVII_TELEM", valore );
			errore.addSuggerimenti
				( "indicare il numero dei Pagamenti (Record M) presenti nel flusso, " +
				  "valore atteso " + F24.getNumeroPagamenti() );
			addError( errore, errors );
		}
	}  // isRecA_RelazioneOK


	// Formali Sezione Pagamento (Record di tipo "M")
	private boolean isRecM_FormaliOK( int progPagam,
									  Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		boolean isOK = true;

		Vector<StrField> lstFields = F24EPStruttura.getLstFieldsRecM();

		int nFields = lstFields.size();
		for( int i = 0; i < nFields; i++ )
		{
			StrField field = lstFields.elementAt( i );

			String valore = getContenutoCampo( F24.getPagamento( progPagam ).getRecM(), field );

			try
			{
				checkFormato('M', field, valore);
			}
			catch( CtrlFieldException e )
			{
				StrErroreF24 errore = e.getErrore();
				// Formal entries of M records carry the payment progressive, so they can be
				// grouped under the payment header lines.
				errore.setProgPagam( progPagam );
				addError( errore, errors );

				if( errore.getTipo() == 'E' ||
					errore.getTipo() == 'S' )
					isOK = false;
			}
		}
		return isOK;
	}  // isRecM_FormaliOK

	// Relazione Sezione Pagamento (Record di tipo "M")
	private void isRecM_RelazioneOK( int nP,
									 Vector<StrErroreF24> errors ) throws CtrlSysException, BreakPagamException
	{
		StrErroreF24 errore = null;

		// --Controlli di relazione sul MODELLO CORRENTE
		String progMod = getContenutoCampo( nP, 0,
											'M', "PROG_MOD" ); // TipoRecord, NomeCampo
		// PROG_MOD: Controllo di relazione Permanente
		String cfContr = getContenutoCampo( nP, 0, 'M', "CONTR_CF" );
		// PROG_MOD must equal the payment's position: the third M record must carry 3, and leading
		// zeros are accepted by parseInt. On a mismatch the entry is recorded and
		// BreakPagamException stops all further checks on this payment.
		if( Integer.parseInt( progMod ) != nP )
		{
			// Progressivo errato: i controlli sul pagamento corrente vengono interrotti.
			errore = new StrErroreF24( 'E', 5, 'M', "PROG_MOD", progMod );
			errore.setProgPagam( nP );
			errore.addSuggerimenti
				( "indicare il Progressivo di Pagamento nella sequenza corretta" );
			addError( errore, errors );
			throw new BreakPagamException( nP );
		}
		if( !Stringhe.checkPartIVA( cfContr ) )
		{
			errore = new StrErroreF24( 'E', 2, 'M', "CONTR_CF", cfContr );
			errore.setProgPagam( nP );
			errore.addSuggerimenti
				( "indicare un Codice Fiscale di PNF formalmente corretto" );
			addError( errore, errors );
		}

		// Controllo di relazione Permanente
		String cfIntest = getContenutoCampo( nP, 0, 'M', "CONTO_CF_INT" );
		// Compared as raw slices, so the two fields must agree in padding as well as in content.
		if( !cfIntest.equals( cfContr ) )
		{
			errore = new StrErroreF24( 'E', 5, 'M', "CONTO_CF_INT", cfIntest );
			errore.setProgPagam( nP );
			errore.addSuggerimenti
					( "indicare il C.F. del contribuente con cui affettuare la richiesta di addebito sul propro C/C, " +
					  "valore atteso '" +
					  cfContr + "'" );
			addError( errore, errors );
		}

		String paese = getContenutoCampo( nP, 0, 'M', "CONTO_PAESE" );
		String cc = getContenutoCampo( nP, 0, 'M', "CONTO_CC" );
		String cin = getContenutoCampo( nP, 0, 'M', "CONTO_CIN" );
		String abi = getContenutoCampo( nP, 0, 'M', "CONTO_ABI" );
		String cab = getContenutoCampo( nP, 0, 'M', "CONTO_CAB" );
		String conto = getContenutoCampo( nP, 0, 'M', "CONTO_NUMERO" );
		CTRL_IBAN ctrl = new CTRL_IBAN();
		// The six bank fields are concatenated in order and checked as one IBAN by CTRL_IBAN. A
		// result starting with '0' means valid; otherwise the rest of the string is used as the
		// hint. The result must be non-empty for charAt(0).
		String msg = ctrl.isCorrect( paese +
									 cc +
									 cin +
									 abi +
									 cab +
									 conto );
		if( msg.charAt( 0 ) != '0' )
		{
			errore = new StrErroreF24( 'E', 2, 'M', "Coordinate Bancarie",
									   paese +
									   cc +
									   cin +
									   abi +
									   cab +
									   conto );
			errore.setProgPagam( nP );
			errore.addSuggerimenti( msg.substring( 1 ) );
			addError( errore, errors );
		}

		// Controllo di relazione Permanente:
		// DT_VERSAMENTO: controllo congruità intervallo periodo di validità.
		String dtVers = getContenutoCampo( nP, 0, 'M', "DT_VERSAMENTO" );
		try
		{
			// Strict parsing rejects impossible days. Reformatting to yyyyMMdd makes dates
			// comparable as integers, since a later day always gives a larger number.
			SimpleDateFormat frmIn = new SimpleDateFormat( "dd-MM-yyyy", Locale.ITALY );
			frmIn.setLenient( false );
			SimpleDateFormat frmOut = new SimpleDateFormat( "yyyyMMdd", Locale.ITALY );
			frmOut.setLenient( false );
			String oggi = frmOut.format( Calendar.getInstance().getTime() );
			// The first isDateOk call (false) tests only the format and reports code 2. The second
			// (true) is stricter and reports code 5 with the working-day hint.
			if( !Stringhe.isDateOk( dtVers, "GG-MM-AAAA", false ) )
			{
				errore = new StrErroreF24( 'E', 2, 'M', "DT_VERSAMENTO", dtVers );
				errore.setProgPagam( nP );
				errore.addSuggerimenti( "indicare un giorno lavorativo, nel formato GG-MM-AAAA" );
				addError( errore, errors );
			}
			else if( !Stringhe.isDateOk( dtVers, "GG-MM-AAAA", true ) )
			{
				errore = new StrErroreF24( 'E', 5, 'M', "DT_VERSAMENTO", dtVers );
				errore.setProgPagam( nP );
				errore.addSuggerimenti( "indicare un giorno lavorativo" );
				addError( errore, errors );
			}
			else if( Integer.parseInt( frmOut.format( frmIn.parse( dtVers ) ) ) <
					 Integer.parseInt( oggi ) )
			{
				errore = new StrErroreF24( 'W', 1, 'M', "DT_VERSAMENTO", dtVers );
				errore.setProgPagam( nP );
				errore.addSuggerimenti
					( "la 'DATA DI ADDEBITO' verrà sostituita con quella di spedizione del file " +
					  "ovvero con il primo giorno lavorativo utile" );
				addError( errore, errors );
			}

			// Se la data di versamento è successiva a quella del 180° giorno successivo
			// viene lanciato l'ERRORE - se riferito ad una annualità successiva a
			// quella in corso - altrimenti il WARNING.
			// Data odierna: oggi
			// Data nel campo: dtVers
			Date d1 = frmIn.parse( dtVers );
			GregorianCalendar maxDate = new GregorianCalendar();
			// The limit is now plus 180 days, including the current time of day. Later dates in
			// the current calendar year give a W entry with code 10. Dates in another year give an
			// E entry; that year is taken from characters 6 to 10 of dd-MM-yyyy.
			maxDate.add( GregorianCalendar.DAY_OF_YEAR, 180 );
			if( d1.after( maxDate.getTime() ) )
			{
				if( Integer.parseInt( oggi.substring( 0, 4 ) ) ==
					Integer.parseInt( dtVers.substring( 6, 10 ) ) )
				{
					// WARNING: anno corrente
					errore = new StrErroreF24( 'W', 10, 'M', "DT_VERSAMENTO", dtVers );
					errore.setProgPagam( nP );
					errore.addSuggerimenti( "il presente pagamento sarà addebitato il '" + dtVers + "'." );
					addError( errore, errors );
				}
				else
				{
					// ERRORE: oltre il 31.12 dell'anno corrente
					errore = new StrErroreF24( 'E', 5, 'M', "DT_VERSAMENTO", dtVers );
					errore.setProgPagam( nP );
					errore.addSuggerimenti
						( "non è possibile inviare versamenti relativi ad annualità successive a quella in corso, " +
						  "con oltre 180 GIORNI di anticipo" );
					addError( errore, errors );
				}
			}

		}
		catch( ParseException e )
		{
			errore = new StrErroreF24( 'E', 2, 'M', "DT_VERSAMENTO", dtVers );
			errore.setProgPagam( nP );
			errore.addSuggerimenti( "impostare nel formato GG-MM-AAAA" );
			addError( errore, errors );
		}
	}  // isRecM_RelazioneOK


	// Formali Modello (Record di tipo "V")
	private boolean isRecV_FormaliOK( int progPagam,
									  int progRecV,
									  Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		// Exceeding the per-payment V limit is a system error that ends the whole run, not an
		// entry in the list.
		if( progRecV > F24EPStruttura.MAX_RECORD_V_x_M )
			throw new CtrlSysException
				( "Elaborazione pagamento n." + progPagam + ". " +
				  "Il numero massimo dei record di tipo V annessi ad un record di tipo M è di " +
				  F24EPStruttura.MAX_RECORD_V_x_M + "." );

		boolean isOK = true;

		Vector<StrField> lstFields = F24EPStruttura.getLstFieldsRecV();

		int nFields = lstFields.size();
		for( int i = 0; i < nFields; i++ )
		{
			StrField field = lstFields.elementAt( i );

			String valore = getContenutoCampo( F24.getPagamento( progPagam ).getRecV( progRecV ), field );

			try
			{
				checkFormato('V',field,valore);
			}
			catch( CtrlFieldException e )
			{
				StrErroreF24 errore = e.getErrore();
				errore.setProgPagam( progPagam );
				// Row-level fields get their row number, decoded from the field code, so the entry
				// points at the row of the form.
				errore.setProgRiga( getRowNumber( field.getCodice() ) );
				addError( errore, errors );

				if( errore.getTipo() == 'E' || errore.getTipo() == 'S' )
					isOK = false;
			}
		}
		return isOK;
	}  // isRecV_FormaliOK

	/**
	 * Reads the digits between "_R" and "_C". For "E_R07_C2", "_R" is at 1, so digits start at 3;
	 * "_C" is at 5, which gives "07", so 7. Codes without both markers give 0, and unparsable
	 * digits give 1.
	 */
	private int getRowNumber( String codiceCampo )
	{
		// Se non è un campo relativo ad una riga restituisce 0.
		int idxS = codiceCampo.indexOf( "_R" );
		if( idxS == -1 )
			return 0;
		int idxE = codiceCampo.indexOf( "_C" );
		if( idxE == -1 )
			return 0;
		idxS = idxS + 2;
		if( idxE <= idxS )
			return 0;

		int v = 0;
		try
		{
			v = Integer.parseInt( codiceCampo.substring( idxS, idxE ) );
		}
		catch( Throwable t )
		{
			// Dato che la validazione si trova ad uno stadio sufficientemente
			// avanzato, si caso di errore, forza un progr.riga = 1.
			v = 1;
		}

		return v;
	}

	// Relazione Modello (Record di tipo "V")
	private void isRecV_RelazioneOK( int nP, int nV,
									 Vector<StrErroreF24> errors ) throws CtrlSysException, BreakPagamException
	{
		StrErroreF24 errore = null;

		// --Controllo sul Codice Fiscale del Modello F24 (record V) rispetto al
		// Contribuente indicato nella sezione di pagamento M (record M).
		// NB: Essendo la relazione permanente è ripetuta su tutti i modelli all'interno del pagamento.
		String cfContr = getContenutoCampo( nP, 0, 'M', "CONTR_CF" ); // record M, prog = 0
		// Both CF slices are compared raw, so the V record must repeat the M value exactly,
		// padding included.
		String cfPagam = getContenutoCampo( nP, nV, 'V', "CONTR_CF" ); // from record V n.nV
		if( !cfPagam.equals( cfContr ) )
		{
			errore = new StrErroreF24( 'E', 5, 'V', "CONTR_CF", cfPagam );
			errore.setProgPagam( nP );
			errore.setProgModello( nV );
			errore.addSuggerimenti
					( "indicare su ciascun Modello F24 (record V), il Codice Fiscale del " +
					  "contribuente indicato nel Pagamento (record M), " +
					  "valore atteso '" + cfContr + "'" );
			addError( errore, errors );
		}

		// --Controllo sul numero progressivo identificativo del M.F24 (record V).
		// NB: Dato indicato direttamente nel pagamento M...
		String prMod = getContenutoCampo( nP, nV, 'V', "PROG_MOD" );
		// Every V record must carry the progressive of its payment (nP), not its own position nV.
		if( Integer.parseInt( prMod ) != nP )
		{
			errore = new StrErroreF24( 'E', 5, 'V', "PROG_MOD", prMod );
			errore.setProgPagam( nP );
			errore.setProgModello( nV );
			errore.addSuggerimenti
					( "indicare su ciascun Modello F24 (record V), lo stesso progressivo del pagamento (record M), " +
					  "valore atteso " + nP );
			addError( errore, errors );
		}

		// --Controllo sulPeriodo di riferimento (record M e V).
		String dtVers = getContenutoCampo( nP, 0, 'M', "DT_VERSAMENTO" );  // M, progRecV=0
		String dtMod = getContenutoCampo( nP, nV, 'V', "DT_VERSAMENTO" ); // from V, progRecV=nV
		// The M date is turned into ddMMyyyy, the form expected in the V record. It is also passed
		// to isRigaOK, which reads the year from characters 4 to 8. A bad M date stops the payment
		// with BreakPagamException.
		SimpleDateFormat frmIn = new SimpleDateFormat( "dd-MM-yyyy" );
		frmIn.setLenient( false );
		SimpleDateFormat frmOut = new SimpleDateFormat( "ddMMyyyy" );
		try
		{
			dtVers = frmOut.format( frmIn.parse( dtVers ) );
		}
		catch( ParseException e )
		{
			errore = new StrErroreF24( 'E', 2, 'M', "DT_VERSAMENTO", dtVers );
			errore.setProgPagam( nP );
			errore.setProgModello( nV );
			errore.addSuggerimenti( "indicare la data di versamento nel formato GG-MM-AAAA" );
			addError( errore, errors );
			throw new BreakPagamException( nP );
		}
		if( !dtMod.equals( dtVers ) )
		{
			errore = new StrErroreF24( 'E', 5, 'V', "DT_VERSAMENTO", dtMod );
			errore.setProgPagam( nP );
			errore.setProgModello( nV );
			errore.addSuggerimenti
					( "indicare su ciascun Modello F24 (record V) la stessa data di versamento " +
					  "indicata nel pagamento (record M), " +
					  "valore atteso '" + dtVers + "'" );
			addError( errore, errors );
		}

		// --Controllo sull'importo totale del Modello Corrente
		long totale = 0;
		boolean onError = false;
		Vector<StrErroreF24> vErrors;
		// The 28 rows are checked one by one; getRiga returns null for empty rows, which are
		// skipped. Each row gets a fresh vector, so its entries can be tagged with payment, model
		// and row before being appended to errors directly.
		for( int nR = 1; nR <= 28; nR++ )
		{
			vErrors = new Vector<StrErroreF24>();
			RigaF24EP riga = getRiga( nP, nV, nR );

			if( riga != null )
			{
				if( isRigaOK( nR, riga, dtVers, vErrors ) )
				{
					// Only rows free of E and S add their debit; one failing row sets onError, and
					// then the totals below are not checked.
					totale += Long.parseLong(riga.getDebito());
				}
				else
				{
					onError = true;
				}
				for( int i = 0; i < vErrors.size(); i++ )
				{
					StrErroreF24 err = vErrors.elementAt( i );
					err.setProgPagam( nP );
					err.setProgModello( nV );
					err.setProgRiga( nR );
					errors.add( err );
				}
			}
		}
		if( !onError )
		{
			errore = null;
			String totaleDebito = getContenutoCampo( nP, nV, 'V', "E_TO_DE" );
			String saldoSezione = getContenutoCampo( nP, nV, 'V', "E_TO_SA" );
			String saldoTotale = getContenutoCampo( nP, nV, 'V', "SALDO" );
			// The totals are checked as a chain and only the first mismatch is reported: E_TO_DE
			// against the sum of the rows, then E_TO_SA and SALDO against E_TO_DE as exact
			// strings.
			if( Long.parseLong(totaleDebito ) != totale )
			{
				errore = new StrErroreF24( 'E', 5, 'V', "E_TO_DE", Stringhe.formattaEuro( totaleDebito ) );
				errore.setProgPagam( nP );
				errore.setProgModello( nV );
				errore.addSuggerimenti
					( "riportare la SOMMA degli IMPORTI A DEBITO indicati nella sezione, " +
					  "valore atteso " + Stringhe.formattaEuro( totale ) );
				addError( errore, errors );
			}
			else if( !saldoSezione.equals( totaleDebito ) )
			{
				errore = new StrErroreF24( 'E', 5, 'V', "E_TO_SA", Stringhe.formattaEuro( saldoSezione ) );
				errore.setProgPagam( nP );
				errore.setProgModello( nV );
				errore.addSuggerimenti
						( "riportare il TOTALE DEBITI nel TOTALE DI SEZIONE, " +
						  "valore atteso " + Stringhe.formattaEuro( totaleDebito ) );
				addError( errore, errors );
			}
			else if( !saldoTotale.equals( totaleDebito ) )
			{
				errore = new StrErroreF24( 'E', 5, 'V', "SALDO", Stringhe.formattaEuro( saldoTotale ) );
				errore.setProgPagam( nP );
				errore.setProgModello( nV );
				errore.addSuggerimenti
						( "riportare il TOTALE DEBITI nel SALDO del modello, " +
						  "valore atteso " + Stringhe.formattaEuro( totaleDebito ) );
				addError( errore, errors );
			}
		}
	}  // isRecV_RelazioneOK
	
	private RigaF24EP getRiga( int nP, int nV, int nRow ) throws CtrlSysException
	{

		String fieldCodTributo;
		String fieldCodEnte;
		String fieldRatRegProv;
		String fieldAnnoRif;
		String fieldDebito;

		// Costruisci la riga dei dati
		String sRow = "00" + Integer.toString( nRow );
		// Two-digit row code: 7 gives "007" and then "07", and 28 gives "0028" and then "28".
		sRow = sRow.substring( sRow.length()-2 );
		fieldCodTributo = getContenutoCampo( nP, nV, 'V',
				"E_R" + sRow + "_C" + "1" );
		fieldCodEnte = getContenutoCampo( nP, nV, 'V',
				"E_R" + sRow + "_C" + "2" );
		fieldRatRegProv = getContenutoCampo( nP, nV, 'V',
				"E_R" + sRow + "_C" + "3" );
		fieldAnnoRif = getContenutoCampo( nP, nV, 'V',
				"E_R" + sRow + "_C" + "4" );
		fieldDebito = getContenutoCampo( nP, nV, 'V',
				"E_R" + sRow + "_C" + "6" );

		// A row is empty when code, entity and installment fields are blank, the year is "0000"
		// and the debit (column 6) parses to zero. Long.parseLong throws on a non-numeric debit.
		if( fieldCodTributo.trim().length() == 0 &&
			fieldCodEnte.trim().length() == 0 && 
			fieldRatRegProv.trim().length() == 0 &&
			fieldAnnoRif.equals( "0000" )  && 
			Long.parseLong(fieldDebito) == 0 )
		{
			// Riga nulla.
			return null;
		}
		else
			return new RigaF24EP(
					fieldCodTributo + fieldCodEnte + 
					fieldRatRegProv + fieldAnnoRif +
							fieldDebito );
	}


	// Formali Record Coda (Record di tipo "Z")
	private boolean isRecZ_FormaliOK( int prRec, Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		boolean isOK = true;

		Vector<StrField> lstFields = F24EPStruttura.getLstFieldsRecZ();

		int nFields = lstFields.size();
		for( int i = 0; i < nFields; i++ )
		{
			StrField field = lstFields.elementAt( i );

			String valore = getContenutoCampo( F24.getRecZ(), field );

			try
			{
				checkFormato('Z',field,valore);
			}
			catch( CtrlFieldException e )
			{
				StrErroreF24 errore = e.getErrore();
				// Z entries carry the absolute record position computed in controlla instead of a
				// payment progressive.
				errore.setProgRecord( prRec );
				addError( errore, errors );

				if( errore.getTipo() == 'E' || errore.getTipo() == 'S' )
					isOK = false;
			}
		}
		return isOK;
	}                                    // isRecZ_FormaliOK

	// Relazione Record Coda (Record di tipo "Z")
	private void isRecZ_RelazioneOK( int prRec, Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		int nPagam = F24.getNumeroPagamenti();

		// Esegui controllo sul numero di Record di tipo M ed il
		// numero di record di tipo V.
		int nRecV = 0;                     // Numero di Record di tipo V
		// The expected count of V records is recomputed from the parsed payments, not taken from
		// any header field.
		for( int np = 1; np <= nPagam; np++ )
			nRecV += F24.getPagamento( np ).getNumRecV();
		int numero = 0;
		String strNRecV = "";
		try
		{
			// An unparsable count becomes -1, so it always mismatches and is reported with its raw
			// text. Only NumberFormatException is caught; a CtrlSysException from extraction still
			// propagates.
			strNRecV = getContenutoCampo( 0, 0, 'Z', "N_REC_V" );
			numero = Integer.parseInt( strNRecV );
		}
		catch( NumberFormatException e )
		{
			numero = -1;
		}
		if( numero != nRecV )
		{
			errore = new StrErroreF24( 'E', 5, 'Z', "N_REC_V", strNRecV );
			errore.setProgRecord( prRec );
			errore.addSuggerimenti
				( "indicare il numero di Modelli F24 (Record V) presenti nel file " +
				  "(valore atteso " + nRecV + ")" );
			addError( errore, errors );
		}

		String strNRecM = "";
		try
		{
			strNRecM = getContenutoCampo( 0, 0, 'Z', "N_REC_M" );
			numero = Integer.parseInt( strNRecM );
		}
		catch( NumberFormatException e )
		{
			numero = -1;
		}
		if( numero != nPagam )
		{
			errore = new StrErroreF24( 'E', 5, 'Z', "N_REC_M", strNRecM );
			errore.setProgRecord( prRec );
			errore.addSuggerimenti
				( "indicare il numero di Pagamenti (Record M) presenti nel file " +
				  "(valore atteso " + nPagam + ")" );
			addError( errore, errors );
		}
	}                                    // isRecZ_RelazioneOK

	
	/**
	 * Static row check that needs no instance state. Case 1, with no tax code, requires every
	 * other column empty. Case 2 looks up the tax code, then checks entity, installment field,
	 * year and debit against that code's rules. Entries are copied into vErrors, and the result is
	 * false when any is E or S.
	 */
	public static boolean isRigaOK( int nR,
									RigaF24EP riga,
									String ddMMyyyy,
									Vector<StrErroreF24> vErrors
									) throws CtrlSysException
	{
		
		int i;

		// Entries collect in a local vector so that addSuggerimentiOnLastError can reach this
		// row's last entry, and so that severity is judged on this row only.
		Vector<StrErroreF24> errors = new Vector<StrErroreF24>();

		// Costruisci la riga dei dati
		String numRiga = "00" + nR;
		numRiga = numRiga.substring( numRiga.length()-2 );
		StrErroreF24 errore = null;

		// CASO 1: Codice Tributo assente, gli altri campi della riga devono essere vuoti
		if( isDefault( 'V', "E_R" + numRiga + "_C" + "1", riga.getCodTributo()))
		{

			//   caso_1.1
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "2",
										 riga.getCodEnte(),
										 errors ) )
			{
				addSuggerimentiOnLastError
						( "in assenza di 'Codice Tributo'", errors );
			}

			//   caso_1.2
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "3",
										 riga.getRatRegProv(),
										 errors ) )
			{
				addSuggerimentiOnLastError( "in assenza di 'Codice Tributo'",
											errors );
			}

			//   caso_1.3
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "4",
										 riga.getAnnoRif(),
										 errors ) )
			{
				addSuggerimentiOnLastError( "in assenza di 'Codice Tributo'",
											errors );
			}

			//   caso_1.4
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "5",
										 riga.getDebito(), errors ) )
			{
				addSuggerimentiOnLastError( "in assenza di 'Codice Tributo'",
											errors );
			}

			// verificaNonValorizzato only adds E entries, so in case 1 any entry at all makes the
			// row fail.
			for( i = 0; i < errors.size(); i++ )
				vErrors.addElement( errors.elementAt( i ) );
			if( errors.size() == 0 )
				return true;
			else
				return false;
		}

		// CASO 2: Controlli su dati presenti:
		//  1° transito -> determinazione dei valori attesi dagli elementi della lista Tributi.
		StrTributoEP strTrib = null;
		try
		{
			strTrib = ListaTributiEP.getTributo( riga.getCodTributo() );
			// An unknown tax code goes straight to vErrors and returns at once, because every
			// later step needs the code's record from the table.
			if( strTrib == null )
			{
				errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "1",
										   riga.getCodTributo() );
				errore.addSuggerimenti
					( "indicare un codice valido (v. Tabella Tributi Enti Pubblici)" );
				addError( errore, vErrors );
				return false;
			}
		}
		catch( java.io.IOException e )
		{
			throw new CtrlSysException( "Tabella TRIBUTI ENTI PUBBLICI non valida o inesistente, " +
										"ripetre l'installazione del software." );
		}

		//  2° transito -> controllo del codice ente in base al gruppo del tributo.
		try
		{
			// The code's group picks the table for the entity column: E local entities, P
			// provinces, R regions, "0" means no entity allowed, and any other letter goes through
			// ListaComuni by group. E, P and R trim the entity; the ListaComuni lookup receives it
			// raw.
			if( strTrib.getGruppo().equalsIgnoreCase( "E" ) )
			{
				if( ListaEntiLocali.getEnte( riga.getCodEnte().trim() ) == null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "2",
											   riga.getCodEnte().trim() );
					errore.addSuggerimenti
						( "indicare un codice valido (v. Tabella Enti Locali)" );
					addError( errore, errors );
				}
			}
			else if( strTrib.getGruppo().equalsIgnoreCase( "P" ) )
			{
				if( ListaProvincie.getProvRisco( riga.getCodEnte().trim() ) == null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "2",
											   riga.getCodEnte().trim() );
					errore.addSuggerimenti
						( "indicare una Sigla Provincia Italiana valida (v. Tabella Province)" );
					addError( errore, errors );
				}
			}
			else if( strTrib.getGruppo().equalsIgnoreCase( "R" ) )
			{
				if( ListaRegioni.getRegione( riga.getCodEnte().trim() ) == null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "2",
											   riga.getCodEnte().trim() );
					errore.addSuggerimenti
						( "indicare il codice di una Regione Italiana (v. Tabella Regioni)" );
					addError( errore, errors );
				}
			}
			else if( strTrib.getGruppo().equals( "0" ) )
			{
				if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "2",
											 riga.getCodEnte(), errors ) )
				{
					addSuggerimentiOnLastError
						( "l'uso corretto del Tributo '" + riga.getCodTributo() +
						  "' non prevede l'indicazione dell'attributo in oggetto", errors );
				}
			}
			else  // F, G, H
			{
				if( ListaComuni.getComuneXGruppo( strTrib.getGruppo(),
												  riga.getCodEnte() ) == null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "2",
												riga.getCodEnte() );
					String gruppo = strTrib.getGruppo();
					// Only F, G and H get a label in the hint; any other group shows none.
					if( gruppo.equals( "F" ) )
						gruppo = "(TARSU)";
					else if( gruppo.equals( "G" ) )
						gruppo = "(TOSAP)";
					else if( gruppo.equals( "H" ) )
						gruppo = "(ISOP)";
					else
						gruppo = "";
					errore.addSuggerimenti
						( "Indicare un COMUNE ITALIANO coerente con il tributo " +
						  strTrib.getCodTributo() + gruppo + " indicato " +
						  "(v. Tabella Pagamenti di Imposte Comunali)" );
					addError( errore, errors );
				}
			}
		}
		catch( java.io.IOException e )
		{
			throw new CtrlSysException( "Tabella dei 'COMUNI ITALIANI' non valida o inesistente, " +
										"ripetre l'installazione del software." );
		}
		//  3° transito -> determinazione dei valori attesi dagli elementi della lista Tributi.
		String formatoAnno = strTrib.getAnno();
		String formatoRate = strTrib.getRateazione();
		// With format "0000" the installment field must be empty. A literal "0000" is turned into
		// spaces first, so both zeros and blanks are accepted whatever the field type.
		if( formatoRate.equals( "0000" ) )
		{
			// 0 o '    '
			String rate = riga.getRatRegProv();
			if( rate.equals( "0000" ) )
				rate = "    ";
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "3",
										 rate, errors ) )
			{
				addSuggerimentiOnLastError
						( "l'uso corretto del Tributo '" + riga.getCodTributo() +
						  "' non prevede l'indicazione dell'attributo in oggetto", errors );
			}
		}
		else if( formatoRate.equals( "00MM" ) )
		{
			// 00MM
			if( !riga.getRatRegProv().substring( 0, 2 ).equals( "00" ) )
			{
				errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
										   riga.getRatRegProv() );
				errore.addSuggerimenti
					( "l'utilizzo del Tributo '" + riga.getCodTributo() +
					  "', prevede l'indicazione di un valore nel formato 00MM, " +
					  "dove MM rappresenta il progressivo numerico del mese di riferimento." );
				addError( errore, errors );
			}
			else if( !Stringhe.isNumeric( riga.getRatRegProv() ) )
			{
				errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
										   riga.getRatRegProv() );
				errore.addSuggerimenti
					( "l'utilizzo del Tributo '" + riga.getCodTributo() +
					  "', prevede l'indicazione di un valore nel formato numerico 00MM");
				addError( errore, errors );
			}
			else
			{
				int prefisso = Integer.parseInt( riga.getRatRegProv().substring( 0, 2 ) );
				int nRR       = Integer.parseInt( riga.getRatRegProv().substring( 2, 4 ) );
				if( prefisso != 0 || nRR < 1 || nRR > 12 )
				{
					errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
						( "l'utilizzo del Tributo '" + riga.getCodTributo() +
						  "', prevede l'indicazione di un valore nel formato numerico 00MM, " +
						  "dove il numero MM rappresenta in valore numerico del Mese " +
						  "al quale si riferisce il versamento" );
					addError( errore, errors );
				}
			}
		}
		else if( formatoRate.equals( "NNMM" ) )
		{
			// NNMM
			if( !Stringhe.isNumeric( riga.getRatRegProv() ) )
			{
				errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
										   riga.getRatRegProv() );
				errore.addSuggerimenti
					( "l'utilizzo del Tributo '" + riga.getCodTributo() +
					  "', prevede l'indicazione di un valore nel formato numerico NNMM" );
				addError( errore, errors );
			}
			else
			{
				// NNMM: both parts are numbers, NN must be at least 1 and MM at least 1, and NN
				// must not exceed MM. For example "0203" passes, while "0302" and "0003" fail.
				int nRA = Integer.parseInt( riga.getRatRegProv().substring( 0, 2 ) );
				int nRR = Integer.parseInt( riga.getRatRegProv().substring( 2, 4 ) );
				if( nRA == 0 || nRR == 0 || nRA > nRR )
				{
					errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
						( "l'utilizzo del Tributo '" + riga.getCodTributo() +
						  "', prevede l'indicazione di un valore nel formato numerico NNMM, " +
						  "dove il numero NN deve essere maggiore di ZERO e minore o " +
						  "uguale al valore MM" );
					addError( errore, errors );
				}
			}
		}
		else if( formatoRate.equals( "00T0" ) )
		{
			// 00T0 (codice regione)
			try
			{
				// For 00T0 and 00T2 the last two characters are the code to look up, in the region
				// table or the province table; for 00T3 the whole four characters are looked up.
				// Any other format string gets no installment check.
				if( !riga.getRatRegProv().substring( 0, 2 ).equals( "00" ) )
				{
					errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
						( "l'utilizzo del Tributo '" + riga.getCodTributo() +
						  "', prevede l'indicazione di un valore nel formato 00T0, " +
						  "dove T0 è un CODICE valido (v. Tabella T0 Regioni e Province Autonome)" );
					addError( errore, errors );
				}
				else if( ListaRegioni.getRegione( riga.getRatRegProv().substring( 2,
																				  4 ) ) ==
						 null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
						( "l'utilizzo del Tributo '" + riga.getCodTributo() +
						  "', prevede l'indicazione di un CODICE REGIONE valido (v. Tabella Regioni)" );
					addError( errore, errors );
				}
			}
			catch( java.io.IOException e )
			{
				throw new CtrlSysException( "Tabella REGIONI non valida o inesistente, " +
											"ripetre l'installazione del software." );
			}
		}
		else if( formatoRate.equals( "00T2" ) )
		{
			// 00T2 (valore alfabetico)
			try
			{
				if( !riga.getRatRegProv().substring( 0, 2 ).equals( "00" ) )
				{
					errore = new StrErroreF24( 'E', 2, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
							( "l'utilizzo del Tributo '" + riga.getCodTributo() +
							  "', prevede l'indicazione di un valore nel formato 00T2, " +
							  "dove T2 è una SIGLA PROVINCIA valida (v. Tabella Province)" );
					addError( errore, errors );
				}
				else if( ListaProvincie.getProvRisco( riga.getRatRegProv().substring( 2,
																					  4 ) ) ==
						 null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
							( "l'utilizzo del Tributo '" + riga.getCodTributo() +
							  "', prevede l'indicazione di una SIGLA PROVINCIA valida " +
							  "(v. Tabella Province)" );
					addError( errore, errors );
				}
			}
			catch( java.io.IOException e )
			{
				throw new CtrlSysException( "Tabella PROVINCE non valida o inesistente, " +
											"ripetre l'installazione del software." );
			}
		}
		else if( formatoRate.equals( "00T3" ) )
		{
			// 00T3 (codice ente territoriale)
			try
			{
				if( ListaEntiT3.getEnte( riga.getRatRegProv() ) == null )
				{
					errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "3",
											   riga.getRatRegProv() );
					errore.addSuggerimenti
						( "l'utilizzo del Tributo '" + riga.getCodTributo() +
						  "', prevede l'indicazione di un CODICE ENTE TERRITORIALE valido " +
						  "(v. Tabella T3)" );
					addError( errore, errors );
				}
			}
			catch( java.io.IOException e )
			{
				throw new CtrlSysException( "Tabella ENTI-T3 non valida o inesistente, " +
											"ripetre l'installazione del software." );
			}
		}

		//  4° transito -> determinazione del formato 'attributo Anno di Rif.'.
		if( formatoAnno.equals( "0000" ) )
		{
			// 0 o '    '
			if( !verificaNonValorizzato( 'V', "E_R" + numRiga + "_C" + "4",
										 riga.getAnnoRif(), errors ) )
			{
				addSuggerimentiOnLastError( "per un uso corretto del Tributo '" +
											riga.getCodTributo() + "'", errors );
			}
		}
		else if( formatoAnno.equals( "AAAA" ) )
		{
			if( isDefault( 'V', "E_R" + numRiga + "_C" + "4", riga.getAnnoRif() ) )
			{
				// NULL
				errore = new StrErroreF24( 'E', 4, 'V', "E_R" + numRiga + "_C" + "4",
										   riga.getAnnoRif() );
				errore.addSuggerimenti( "l'utilizzo del Tributo '" +
										riga.getCodTributo() + "'" );
				addError( errore, errors );
			}
			else if( riga.getAnnoRif() .compareTo( "1985" ) < 0 ||
					 riga.getAnnoRif() .compareTo( ddMMyyyy.substring( 4, 8 ) ) > 0 )
			{
				errore = new StrErroreF24( 'E', 5, 'V', "E_R" + numRiga + "_C" + "4",
										   riga.getAnnoRif()  );
				errore.addSuggerimenti
					( "l'utilizzo del Tributo '" + riga.getCodTributo() +
					  "', prevede l'indicazione di un valore compreso tra il 1985 ed il " +
					  ddMMyyyy.substring( 4, 8 ) );
				addError( errore, errors );
			}
		}
		//  5° transito -> determinazione del formato 'Importo a Debito'.
		if( isDefault( 'V', "E_R" + numRiga + "_C" + "6", riga.getDebito() ) )
		{
			// NULL
			errore = new StrErroreF24( 'E', 4, 'V', "E_R" + numRiga + "_C" + "6",
					  riga.getDebito() );
			addError( errore, errors );
		}

		// Warnings are copied but do not fail the row, so the debit of a row with only W entries
		// still counts toward the model total.
		boolean rc = true;
		for( i = 0; i < errors.size(); i++ )
		{
			errore = errors.elementAt( i );
			if( errore.getTipo() == 'E' || errore.getTipo() == 'S' )
				rc = false;
			vErrors.addElement( errore );
		}
		return rc;
	}            // isRigaOK


	/**
	 * Worst code over the list: W raises to 4, E to 8, S to 16, and other types leave it
	 * unchanged. An empty list gives rcOK.
	 */
	public int getMaxRc( Vector<StrErroreF24> errors )
	{
		int rc = rcOK;
		int i;
		StrErroreF24 errore;
		for( i = 0; i < errors.size(); i++ )
		{
			errore = errors.elementAt( i );
			if( errore.getTipo() == 'W' )
			{
				if( rc < rcWarning )
					rc = rcWarning;
			}
			else if( errore.getTipo() == 'E' )
			{
				if( rc < rcError )
					rc = rcError;
			}
			else if( errore.getTipo() == 'S' )
			{
				if( rc < rcSystemError )
					rc = rcSystemError;
			}
		}
		return rc;
	}


	// Aggiornamento della barra di percentuale
	private void refreshPercentuale( long totale, long parziale )
	{
		// Quota della barra di percentuale riservata ai controlli.
		final int SCALA_PERCENTUALI = 80;

		// Maps step progress onto the slice of the bar reserved for checks and adds it to the
		// percentage already reached when the validator was built. Example: 10 of 20 steps gives
		// round(0.5 * 80) = 40.
		long newPerc = Math.round( ( double )parziale / totale * SCALA_PERCENTUALI );
		// Passed with 100 as the total, so the value is a percentage; the check phase can move the
		// bar from _oldPerc up to _oldPerc + 80.
		CtrlFile.refreshPercentuale( 100, _oldPerc + newPerc );
	}


	// Intestazione di riepilogo del pagamento.
	private void printRiepilogo( int nP, Vector<StrErroreF24> errors ) throws CtrlSysException
	{
		// Padding so that substring(0, 79) never runs past the end. Each line is then cut to 79
		// characters and closed with a border character, while the title line is filled with '='
		// instead.
		String spaces = "                                                                                ";
		String saldo = getContenutoCampo( nP, 0, 'M', "DISPLAY_SALDO_TOT" ).trim();
		String dtVer = getContenutoCampo( nP, 0, 'M', "DT_VERSAMENTO" );
		String msg = "";

		addError( new StrErroreF24( 'I',7 ), errors );
		msg = "+===> Pagamento n°" + nP + " di € " + saldo +
			" del " + dtVer +
			" <================================================================================";
		addError( new StrErroreF24( msg.substring( 0, 79 ) + "+" ), errors );

		String paese = getContenutoCampo( nP, 0, 'M', "CONTO_PAESE" );
		String cc = getContenutoCampo( nP, 0, 'M', "CONTO_CC" );
		String cin = getContenutoCampo( nP, 0, 'M', "CONTO_CIN" );
		String abi = getContenutoCampo( nP, 0, 'M', "CONTO_ABI" );
		String cab = getContenutoCampo( nP, 0, 'M', "CONTO_CAB" );
		String ccn = getContenutoCampo( nP, 0, 'M', "CONTO_NUMERO" );
		msg = "|   con addebito sul CONTO:'" +
			paese + "-" + cc + "-" + cin + "-" + abi + "-" + cab + "-" + ccn + "'";
		msg += spaces;
		addError( new StrErroreF24( msg.substring( 0, 79 ) + "|" ), errors );

		String cf = "";
		String denom = getContenutoCampo( nP, 0, 'M', "CONTR_DENOM" ).trim();
		cf = getContenutoCampo( nP, 0, 'M', "CONTR_CF" ).trim();
		msg = "|   Contribuente : " + cf + " - " + denom + spaces;
		addError( new StrErroreF24( msg.substring( 0, 79 ) + "|" ), errors );
	}  // printRiepilogo

	// Esito del pagamento o del file.
	private void printEsito( boolean isEsitoOk, String tipo, Vector<StrErroreF24> errors )
	{
		// Payment outcomes use info codes 5 and 6; any other tipo uses 15 and 16.
		if( tipo.equals( "PAGAMENTO" ) )
		{
			if( isEsitoOk )
				addError( new StrErroreF24( 'I',5 ), errors );
			else
				addError( new StrErroreF24( 'I',6 ), errors );
		}
		else
		{
			if( isEsitoOk )
				addError( new StrErroreF24( 'I',15 ), errors );
			else
				addError( new StrErroreF24( 'I',16 ), errors );
		}
	}  // printEsito


	// Accoda gli errori trovati alla lista pubblica e aggiorna il codice di ritorno massimo.
	private void setErrorsCommit( Vector<StrErroreF24> listaErrori,
								  Vector<StrErroreF24> errors )
	{
		// Appends every entry and raises maxRc to the worst type seen. When that worst is an error
		// and the target list holds more than 100 entries, maxRc is forced to rcSystemError.
		int i;
		int rc;
		for( i = 0; i < errors.size(); i++ )
		{
			StrErroreF24 errore = errors.elementAt( i );
			listaErrori.addElement( errore );

			rc = rcOK;
			if( errore.getTipo() == 'W' )
				rc = rcWarning;
			else if( errore.getTipo() == 'E' )
				rc = rcError;
			else if( errore.getTipo() == 'S' )
				rc = rcSystemError;
			if( maxRc < rc )
				maxRc = rc;
		}

		// In presenza di errori gravi e di oltre 100 segnalazioni viene
		//  notificata al chiamante la condizione di errore gravissimo = rcSystemError
		if( ( maxRc > rcWarning ) &&
			( listaErrori.size() > 100 ) )
		{
			maxRc = rcSystemError;
		}
	}  // setErrorsCommit

	// Inserisce in testa alla lista l'intestazione e l'esito finale dei controlli.
	public void setEsitoFinale( Vector<StrErroreF24> errors )
	{
		StrErroreF24 errore = null;

		// Finestra degli ERRORI
		errors.add( 0,
					new StrErroreF24('I', 0) );
		int rc = getMaxRc( errors );
		if( rc > rcWarning )
		{ // Il file F24 contiene errori, non può essere validato.
			errore = new StrErroreF24( 'I', 16 );
			errors.add( 0, errore );

			errors.add( 0,
						new StrErroreF24('I', 0) );
			errore = new StrErroreF24( "- I controlli sul file '" +
									   F24.getFileName() +
									   "' hanno riscontrato gli ERRORI, " +
									   "che non ne consentono la validazione (ESITO NEGATIVO), " +
									   "e le anomalie non gravi di seguito riportate." );
			errors.add( 0, errore );
		}
		else if( rc > rcOK )
		{
			errore = new StrErroreF24( 'I',15 );
			errors.add( 0, errore );

			errors.add( 0,
						new StrErroreF24('I', 0) );
			errore = new StrErroreF24( "- I controlli sul file '" +
									   F24.getFileName() +
									   "' hanno dato ESITO POSITIVO, pur evidenziando alcune anomalie non gravi. " +
									   "Il file risulta comunque VALIDATO e pronto per la fase di " +
									   "'Predisposizione all'invio'." );
			errors.add( 0, errore );
		}
		else
		{
			// Il file F24 è stato VALIDATO con successo.

			errore = new StrErroreF24( 'I',15 );
			errors.add( 0, errore );

			errors.add( 0,
						new StrErroreF24('I', 0) );
			errore = new StrErroreF24( "- I controlli sul file '" +
									   F24.getFileName() +
									   "' hanno dato ESITO POSITIVO. " +
									   "Il file risulta quindi VALIDATO e pronto per la fase " +
									   "di 'Predisposizione all'invio'." );
			errors.add( 0, errore );
		}

		// Intestazione Pannello Riepilogo
		errors.add( 0, new StrErroreF24('I', 0) );
		errors.add( 0, new StrErroreF24('I', 3) );
		errors.add( 0, new StrErroreF24('I', 0) );

		// Intestazione Pannello Riepilogo
		String msg = "";
		errors.add( 0, new StrErroreF24('I', 12) );
		msg = "* OGGETTO: FILE '" + F24.getFileName();
		// Names longer than the room are cut: the prefix plus name is cut to 74 characters plus
		// "...". The quote and padding are added, and the line is cut at 78 and closed with " *"
		// to reach 80 characters.
		if( msg.length() > 74 )
			msg = msg.substring( 0, 74 ) + "...";
		msg += "'                                                                                ";
		msg = msg.substring( 0, 78 ) + " *";
		errors.add( 0, new StrErroreF24( msg ) );
		errors.add( 0, new StrErroreF24('I', 1) );
		errors.add( 0, new StrErroreF24('I', 0) );
	}                                    // setEsitoFinale


	/*********************************************************************/
	static public void setAnnulla( Boolean newAnnulla )
	{
		// Static setter that affects every instance: a running controlla sees the new value at its
		// next poll and throws CtrlSysException when it is true.
		_annulla = newAnnulla;
	}                                    // setAnnulla


	//* Clear method *****************************************************/
	// 'Pulitura' campi record di TIPO 'A'
	/*********************************************************************/
	public void clear() throws CtrlSysException
	{
		// Writes "" into the compilation, control and environment fields of the header record
		// through F24EPFactory, which works on the same file object this validator holds.
		F24EPFactory fact = new F24EPFactory( F24 );

		// Azzero i dati della Compilazione
		fact.setContenutoCampo( 0, 0, 'A', "VER_PACCH_COMPILAZ", "" );
		fact.setContenutoCampo( 0, 0, 'A', "DT_PACCH_COMPILAZ", "" );
		fact.setContenutoCampo( 0, 0, 'A', "VER_MOD_CONTROLLI", "" );
		fact.setContenutoCampo( 0, 0, 'A', "DT_MOD_CONTROLLI", "" );

		// Azzero i dati del controllo
		fact.setContenutoCampo( 0, 0, 'A', "FLAG_CONTROLLATO", "" );
		fact.setContenutoCampo( 0, 0, 'A', "HASH_CODE_CONTR", "" );
		fact.setContenutoCampo( 0, 0, 'A', "PINCODE", "" );

		fact.setContenutoCampo( 0, 0, 'A', "HASH_CODE_AUTENTICA", "" );

		// Azzero le caratteristiche dell'ambiente di gestione
		fact.setContenutoCampo( 0, 0, 'A', "COD_APPLICAZIONE", "" );
		fact.setContenutoCampo( 0, 0, 'A', "FLAG_TRASM_ENTRATEL", "" );
		fact.setContenutoCampo( 0, 0, 'A', "FLAG_COMP_CONTR", "" );
	}

}                       // classe
