package zallavo.BQJEP100.strutture;

import zallavo.BQJEP100.utility.ChkErrori;

import java.io.Serializable;
import java.util.StringTokenizer;

import talvalix.BQJAA000.utility.Stringhe;


public class StrErroreF24 implements Serializable
{
   private static final long serialVersionUID = -5069831225450756883L;
   String spaces = "                                                                                ";

	private char _type = 0;
	private int _cod = 0;
	private char _recordType = ' ';
	private int _progRecord = 0;
	private int _progPagam = 0;
	private int _progModello = 0;
	private int _progRiga = 0;
	private String _fieldName = ".";
	private String _value = ".";
	private String _suggerimenti = ".";


  /**
   * Crea un oggetto a partire dai dati indicati.
   * Nel caso in cui il tipo di errore non coincida con 'I', 'W' o 'E' viene forzato a 'S' di ERRORE DI SISTEMA.
   * Nel caso in cui il codice di errore sia negativo o maggiore di 999 viene forzato al codice 999.
   * @param type = tipo dell'errore
   * @param cod = numero dell'errore da segnalare
   * @param recordType = tipo di record in cui si e\' verificato l'errore
   * @param fieldName = nome del campo in cui si e\' verificato l'errore
   * @param value = valore cricevuto nel campo
   */
	public StrErroreF24(char type, int cod, char recordType, String fieldName, String value)
  {
    super();
		_type = type;
		_cod = cod;
		_recordType = recordType;
		_fieldName = fieldName!=null?fieldName:"<non specificato>";
		_value = value!=null?value:"<non specificato>";
		// Normalise so later formatting only ever sees I, W, E or S.
		if ((_type!='I') && (_type!='W') && (_type!='E'))
			_type = 'S';
		if ((_cod<0) || (_cod>999))
			_cod = 999;
	}
	
	

  /**
   * Crea un oggetto a partire dai dati indicati.
   * I dati riguardanti le informazioni aggiuntive nei messaggi non vengono valorizzati,
   * pertanto verranno settati dei default
   * @param type = tipo dell'errore
   * @param cod = numero dell'errore da segnalare
   */
	public StrErroreF24(char type, int cod)
  {
    super();
		_type = type;
		_cod = cod;
	}
	

  /**
   * Crea un oggetto per contenere il solo messaggio di SUGGERIMENTO indicato.
   * Pertanto:
   *  Verr\' valorizzato un codice di errore personalizzato
   *  Il file, il record, il progressivo del record, la sezione e il campo non vengono attribuiti
   *  Il tipo di valore sar\' 'I' per indicare che \' un SUGGERIMENTO.
   *  Il messaggio da incarrozzare sar\' quello indicato.
   * @param suggerimenti = Suggerimenti da incarrozzare
   */
	public StrErroreF24(String suggerimenti)
  {
    super();
		_type = 'I';
		_cod = 4;
    _suggerimenti = suggerimenti;
	}



  public static StrErroreF24 parse(String record)
  {
    char type = 0;
    int cod = 0;
    char recordType = ' ';
    int progRecord = 0;
    int progPagam = 0;
    int progModello = 0;
    int progRiga = 0;
    String fieldName = ".";
    String value = ".";
    String suggerimenti = ".";


    // StringTokenizer drops empty tokens, so an empty field shifts every later value left;
    // toCodeString writes "." for empty fields to keep positions stable.
    StringTokenizer tokenizer = new StringTokenizer(record,"#");
    if ( tokenizer.hasMoreTokens() )
    {
      // Fails on a first token shorter than two characters; index 0 is the opening character
      // written by toCodeString.
      type = tokenizer.nextToken().charAt(1);
    }

    if ( tokenizer.hasMoreTokens() )
    {
      // Any non-numeric token here or in the progressive fields throws NumberFormatException out
      // of parse.
      cod = Integer.parseInt(tokenizer.nextToken());
    }

    if ( tokenizer.hasMoreTokens() )
    {
      String appo = tokenizer.nextToken();
      // The appended space gives ' ' rather than an exception if the token were empty.
      recordType = (appo + " ").charAt(0);
    }

    if ( tokenizer.hasMoreTokens() )
    {
      progRecord = Integer.parseInt(tokenizer.nextToken());
    }

    if ( tokenizer.hasMoreTokens() )
    {
      progPagam = Integer.parseInt(tokenizer.nextToken());
    }

    if ( tokenizer.hasMoreTokens() )
    {
      progModello = Integer.parseInt(tokenizer.nextToken());
    }

    if ( tokenizer.hasMoreTokens() )
    {
      progRiga = Integer.parseInt(tokenizer.nextToken());
    }

    if ( tokenizer.hasMoreTokens() )
    {
      fieldName = tokenizer.nextToken();
    }

    if ( tokenizer.hasMoreTokens() )
    {
      value = tokenizer.nextToken().replace((char)167, '#');
    }

    if ( tokenizer.hasMoreTokens() )
    {
      suggerimenti = tokenizer.nextToken().trim();
    }

    // Undo the "." placeholders written by toCodeString so empty values come back as empty.
    if ( recordType=='.')    		recordType = ' ';
    if ( fieldName.equals(".") )	fieldName = "";
    if ( value.equals(".") )		value = "";
    if ( suggerimenti.equals(".") )	suggerimenti = "";

    // Goes through the full constructor, so an unknown type becomes 'S' and a code outside 0..999
    // becomes 999.
    StrErroreF24 errore = new StrErroreF24(type, cod, recordType, fieldName, value);
    errore.setProgRecord(progRecord);
    errore.setProgPagam(progPagam);
    errore.setProgModello(progModello);
    errore.setProgRiga(progRiga);
    // Called on a fresh object whose suggestions are ".", so the result holds no leading ", ".
    errore.addSuggerimenti(suggerimenti);

    return errore;
  }


/**
 * toCodeString - Fornisce una stringa di caratteri contenente tutte le informazioni relative all'errore.
 * Le informazioni verranno elencate in sequenza utilizzando il separatore # e preceduti dal carattere di apertura per contenere il tipo di errore (I/W/E/S).
 * Se all'elemento richiesto non viene attribuito alcun dato, viene assegnato la stringa ".".
 * Se il valore o il suggerimento contengono un carattere "#", quest'ultimo verr\' sostituito con il carattere § (chiave di codice 167).
 * @return riga = Stringa contenente il codice con i dati decodificabili.
 */
	public String toCodeString()
  {
		// The leading '§' sits where parse reads charAt(0) and skips it, so the type is always at
		// index 1; '#' in the value and in suggestions becomes char 167 so it cannot split a field
		// on reparse.
		String riga = "§" + _type + "#" + _cod + "#" + _recordType + "#" + _progRecord + "#" + _progPagam + "#" +
									_progModello + "#" + _progRiga + "#" + ((_fieldName.equals(""))?".":_fieldName) + "#" +
									((_value.equals(""))?".":_value).replace('#', (char)167) + "#" +
									((_suggerimenti.equals(""))?".":_suggerimenti).replace('#', (char)167) + "#";
		return riga;
	}



/**
 * toPrinterString - Fornisce una stringa di caratteri contenente l\'errore decodificato nella lingua italiana.
 * Il campo in cui si e verificato l\'errore viene riportato con l\'indicazione della sezione di appartenenza se richiesto.
 * @return riga = Stringa contenente il codice decodificato nella lingua italiana.
 */
	public String toPrinterString(boolean withSectionDescr, boolean withRowDescr)
  {
    String msg = "";
		String riga = "";
    // Section lookup failures are swallowed here; sez stays empty and no section frame is printed.
    if ( withSectionDescr && (_fieldName.length()>0) )
    {
      String sez = "";
      try
      {
        sez = F24EPStruttura.getStrField(_recordType, _fieldName).getSezione();
      }
      catch (CtrlSysException e) { } 
      if ( sez.length()>0 )
      { 
        msg += "|                                                                              |\r\n";
        riga = "+-->"+F24EPStruttura.getDescSezione(sez)+"<------------------------------------------------------------------------------------------";
        // Pads with dashes and cuts to 79 characters so that, with the closing "+", the frame is
        // exactly 80 wide.
        msg += riga.substring(0, 79) + "+" + (char)13 + (char)10;
      }
    }

    if ( withRowDescr && (_progRiga>0) )
    {
      if ( !withSectionDescr )
        msg += "|                                                                              |\r\n";
      riga = "+->Riga n°" + _progRiga + "<--------------------------------------------------------------------------------";
      msg += riga.substring(0, 79) + "+" + (char)13 + (char)10;
    }

		if ( _type=='I' )
		{
			// Replaces msg entirely, discarding any section or row header built above.
			msg = getErrorDescription();
			if (msg.trim().length()==0)
				msg = _suggerimenti;

			return split(msg);
		}

		else if ( _type=='W' )
		{
      if ( !withRowDescr )
        msg += "|                                                                              |\r\n";
			riga = "ATTENZIONE! ";
		}

		else if ( _type=='E' )
		{
      if ( !withRowDescr )
        msg += "|                                                                              |\r\n";
			riga = "ERRORE! ";
		}

		else if ( _type=='S' )
		{
      if ( !withRowDescr )
        msg += "|                                                                              |\r\n";
			riga = "ERRORE DI SISTEMA! ";
		}

		riga += getErrorDescription() + " per il campo " + F24EPStruttura.getDescField(_recordType, _fieldName);

		if ( _value.trim().length()>0 )
			riga += " valorizzato con '" + _value + "'";
		else
			riga += " valorizzato a SPAZI";

		if ( _suggerimenti.trim().length()>0 )
			riga += ", " + _suggerimenti.replace((char)167, '#') + ".";

		// Trailing spaces guarantee split has enough characters to fill the last line.
		riga += spaces;
    msg += split(riga);

		String cfr = getCfr();

		if ( cfr.length()>0 )
      msg += split(cfr);

		return msg;
	}
	


  /**
   * addSuggerimenti - Permette di attribuire dei suggerimenti.
   * Nel caso in cui risultino gia presenti gli stessi vengono incarrozzati gli stessi separandoli tramite la virgola.
   * Se vengono incontrati i caratteri di ritorno carrello questi verranno sostituiti da spazi.
   * @param msg = Messaggio da incarrozzare.
   */
  public void addSuggerimenti(String msg)
  {
    // "." is the unset marker from the field default; it is replaced, not kept, when the first
    // suggestion arrives.
    if ( _suggerimenti.equals(".") )
      _suggerimenti = "";

    if ( _suggerimenti.length()>0 )
      _suggerimenti += ", ";

    // CR is removed and LF becomes a space so the text stays on one line and cannot break the
    // '#'-separated code string.
    msg = Stringhe.replace(msg, "\r", ""); // nel caso di incarrozzamento forzato possono derivare dei caratteri di ritorno carrello
    msg = Stringhe.replace(msg, "\n", " ");
    _suggerimenti += msg;
  }  



  /**
   * setProgRecord - Permette di attribuire il numero di record in cui sono presenti i problemi.
   */
  public void setProgRecord(int pr)
  {
    _progRecord = pr;
  }
  


  /**
   * setProgPagam - Permette di attribuire il numero di pagamento in cui sono presenti i problemi.
   */
  public void setProgPagam(int pr)
  {
    _progPagam = pr;
  }
  


  /**
   * setProgModello - Permette di attribuire il numero di modello in cui sono presenti i problemi.
   */
  public void setProgModello(int pr)
  {
    _progModello = pr;
  }
  


  /**
   * setProgRiga - Permette di attribuire il numero di riga in cui sono presenti i problemi.
   */
  public void setProgRiga(int pr)
  {
    _progRiga = pr;
  }
  


  /**
   * getCodice - Determina il codice dell'errore riscontrato.
   * @return cod = ritorna il codice.
   */
	public int getCodice()
  {
		return _cod;
	}


  /**
   * getTipo - Fornisce il tipo dell'errore.
   * @return char = ritorna il tipo dell'errore.
   *                  Pertanto: I= suggerimenti; W= warning (scarti); E= errore; S= errore di sistema.
   */
	public char getTipo()
  {
		return _type;
	}



  /**
   * getCodSezione - Cattura il codice della sezione di appartenenza del campo dell'errore.
   * @return String = codice numerico della sezione del campo al quale si riferisce la segnalazione dell'errore.
   */
	public String getCodSezione()
  {
		if ( _fieldName.length()==0 )
      return "";

    String sezCod = "";

		try
    {
      sezCod = F24EPStruttura.getStrField(_recordType, _fieldName).getSezione();
    }
    catch (CtrlSysException e)
    {
      e.printStackTrace();
    } 

		return sezCod;
	}



  /**
   * getDescrSezione - Cattura la descrizione relativa della sezione di appartenenza del campo dell'errore.
   * @return String = descrizione alfanumerica relativa al codice della sezione dell'errore.
   */
	public String getDescrSezione()
  {
		if ( _fieldName.length()==0 )
      return "";

    String sezCod = "";

		try
    {
      sezCod = F24EPStruttura.getStrField(_recordType, _fieldName).getSezione();
    }
    catch (CtrlSysException e)
    {
      e.printStackTrace();
    } 

    return F24EPStruttura.getDescSezione(sezCod);
	}



  /**
   * getValore - Cattura il valore del campo in cui si e\' verificato l\'errore.
   * @return String = valore presente nel campo comprensivo di tutti gli spazi iniziali e/o finali.
   */
	public String getValore()
  {
    return _value;
	}



  /**
   * getProgRiga - Determina il numero della riga al quale fa riferimento il messaggio di errore.
   * @return int = numero della riga.
   */
	public int getProgRiga()
  {
    return _progRiga;
	}



  /**
   * getProgPagam - Determina il numero del pagamento al quale fa riferimento il messaggio di errore.
   * @return int = numero del pagamento.
   */
	public int getProgPagam()
  {
    return _progPagam;
	}

	
	private String getErrorDescription()
  {
		// Zero-pads the code to three digits and prefixes the type, e.g. type 'E', code 7 gives
		// "E007".
		String rc = "000" + Integer.toString(_cod);
		rc = _type + rc.substring (rc.length() - 3);
    
		return ChkErrori.getDescrizione(rc);
	}
	
	
	private String getCfr()
  {
    try
    {
      StrField field = F24EPStruttura.getStrField(_recordType, _fieldName);
      // getInizio is zero-based, so one is added to show a one-based position; e.g. start 9,
      // length 4 prints "position 10 for 4 bytes".
      return "(Rif. Specifiche Tecniche => Record '" + _recordType + "' da posizione "
                  + (field.getInizio() + 1) + " per " + field.getLunghezza() + " bytes)";
    }
    catch (CtrlSysException e)
    {
      return "";
    }
	}
	

  private String split(String riga)
  {
    if ( riga==null )
      return "";
    
    if ( riga.trim().length()==0 )
      return "";

    // Exactly 80 characters is taken as an already formatted line and passed through with CRLF.
    if ( riga.length()==80 )
      return riga + (char)13 + (char)10;

    String righe = "";
    String appo = riga + spaces;
    boolean isFirstLine = true;
    String allinea = "";

    if (appo.charAt(0)=='-')
    { // ##################################
      // ### Cornice di una sezione
      // ##################################
      while ( appo.trim().length()>0 )
      {
        appo = "* " + appo;
        // Each output line is 78 characters of text plus " *" and CRLF, 80 visible columns; the "*
        // " prefix is re-added on every pass.
        righe += appo.substring(0, 78) + " *" + (char)13 + (char)10;
        appo = appo.substring(78) + spaces;
      }

      return righe;
    }
    else
    {
      // ##################################
      // ### Riquadri degli errori
      // ##################################
      if ( riga.startsWith("ATTENZIONE! ") )
        allinea = "           ";
      else if ( riga.startsWith("ERRORE! ") )
        allinea = "       ";
      else if ( riga.startsWith("ERRORE DI SISTEMA! ") )
        allinea = "                  ";
      while ( appo.trim().length()>0 )
      {
        if ( isFirstLine )
        {
          // The first line gets "+>" and "!>" after the label; allinea then indents continuation
          // lines under the text following the label.
          appo = "+>" + Stringhe.replace(appo, "! ", "!>");
          isFirstLine = false;
        }
        else
          appo = "|" + allinea + ">" + appo;
        // Cuts at 78 and re-pads the rest, looping until only spaces remain.
        righe += appo.substring(0, 78) + "<|" + (char)13 + (char)10;
        appo = appo.substring(78) + spaces;
      }

      return righe;
    }

  }


  public String toWebString()
  {
		String riga = "";

		if ( _type=='W' )
		{
			riga = "ATTENZIONE! ";
		}

		else if ( _type=='E' )
		{
			riga = "ERRORE! ";
		}

		else if ( _type=='S' )
		{
			riga = "ERRORE DI SISTEMA! ";
		}
    else
      return "";

		riga += getErrorDescription() + " per il campo " + F24EPStruttura.getDescField(_recordType, _fieldName) + ": " + _suggerimenti;

    return riga;
	}


}
