/*
 * Reads, checks and writes a fixed-length record file. The file holds one A record, then one or
 * more payments, then a closing Z record. Each payment is an M record followed by at least one V
 * record, and is kept as a PagamentoF24EP. Loading goes through apri(), which checks the file, and
 * then apri(InputStream), which reads one record at a time in windows-1252 and enforces the A, M,
 * V..., Z order. salva writes the records back in the same order. The progress counters and the
 * cancel flag are static, so every instance shares them, as do getPercentuale and setAnnulla.
 */
package zallavo.BQJEP100.strutture;

import zallavo.BQJEP100.main.CtrlFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

public class FileF24EP
{	
    /**
     * Polled once per record in apri(InputStream): setAnnulla(true) from another thread ends the
     * read with an exception. Every constructor and apri set it back to false.
     */
    private static volatile Boolean _annulla = new Boolean(false);
	
    /**
     * Total expected bytes, compared with processedBytes by getPercentuale; static, so one value
     * serves all instances.
     */
    private static long fileLength = 0;
    private static long processedBytes = 0;

    private String _fileName = new String("");           
    private String RecA = null;
    private Vector<PagamentoF24EP> vPagamenti = new Vector<PagamentoF24EP>();
    private String RecZ = null;
	/**
	 * Cached origin flag from record A; 0 means it has not been read yet.
	 */
	private char _flagOrigine = 0;
    
    
	// class initializer
	static {
		_annulla = new Boolean(false);
	}
    
	// costruttore da stream
	public FileF24EP(InputStream is) throws CtrlSysException
    {
		super();
		_annulla = new Boolean(false);
		// For a stream only the counters are reset and fileLength stays 0, so getPercentuale
		// reports 0 during this load.
		resetPercentuale();
		apri(is);
    }
    
	// costruttore da nome file
	public FileF24EP(String FileName) throws CtrlSysException
    {
		super();
		_annulla = new Boolean(false);
		_fileName = FileName;
		apri();
    }
    
	// costruttore vuoto
	public FileF24EP()
    {
		super();
		_annulla = new Boolean(false);
    }
    
    private void apri() throws CtrlSysException
    {
		resetPercentuale();
		_annulla = new Boolean(false);
		
		// controllo esistenza del file
		File myFile = new File(_fileName);
		if (myFile == null)
			throw new CtrlSysException("Nome File '"+_fileName+"' errato.");
		if (! myFile.exists())
		{
		    throw new CtrlSysException("File '"+_fileName+"' inesistente.");
		}
		else if (! myFile.canRead())
		{
		    throw new CtrlSysException("File '"+_fileName+"' non leggibile.");
		}
		else if (myFile.length() == 0)
		{
		    throw new CtrlSysException("File '"+_fileName+"' vuoto.");
		}

		// The progress total is the file size, so processedBytes / fileLength reaches 100 after
		// the last full record.
		fileLength = myFile.length();
		
		FileInputStream myFileIs = null;
		try
		{
		    myFileIs = new FileInputStream(myFile);
		    apri(myFileIs);
		}
		catch (FileNotFoundException ex)
		{
		    throw new CtrlSysException("File '"+_fileName+"' non trovato.");
		}
		finally
		{
			try {
				if (myFileIs != null) myFileIs.close();
				}
			catch (IOException ex) {}
		}
    }
    
    private void apri(InputStream myFileIs) throws CtrlSysException
    {
		_annulla = new Boolean(false);
		int nRec = 0;
		int cntRecA = 0;
		int cntRecM = 0;
		int cntRecV = 0;
		int cntRecZ = 0;
		PagamentoF24EP iF24 = null;
	
		// apertura stream in lettura sequenziale per record
		InputStreamReader myIs = null;
		try
		{
			myIs = new InputStreamReader(myFileIs, "windows-1252");
	
			// Buffer reused for every record: chars 0 to 1897 become the record text, and
			// positions 1898 and 1899 must hold CR and LF.
			char[] rec = new char[CtrlFile.lRecF24];
			// leggiRecord returns fewer chars only at end of data, so a trailing partial record
			// ends the loop without error and the record-Z check below decides.
			while (leggiRecord(myIs, rec) == CtrlFile.lRecF24)
			{
				if (_annulla) throw new CtrlSysException("Operazione interrotta dall'utente.");
				if (cntRecZ > 0)
					throw new CtrlSysException("Contenuto del file non congruente. (RECORD successivo al RECORD Z)");
				processedBytes += CtrlFile.lRecF24;
				doEvents();
				nRec++;
				if (rec[1898] != 13 || rec[1899] != 10)
					throw new CtrlSysException("Lunghezza errata per il record n\u00b0"+nRec+".");
				
				// controllo della sequenzialita' 
				switch (rec[0])	{
				case 'A':
					if (cntRecA + cntRecM + cntRecV + cntRecZ > 0)
						throw new CtrlSysException("Errore di sequenza nel posizionamento dei (Dati Anagrafici del Fornitore).");
					setRecA(new String(rec, 0, 1898));
					cntRecA++;
					break;
				case 'M':
					if (cntRecA == 0)
						throw new CtrlSysException("Dati anagrafici del fornitore, mancanti.");
					if (cntRecM > 0)
					{
						if (cntRecV == 0)
							throw new CtrlSysException("Errore riscontrato nel pagamento n\u00b0"+cntRecM+", dettaglio importi mancante. (RECORD V assente).");
						// Stores the previous payment before iF24 is replaced; cntRecV is zeroed
						// so the new payment must have its own V records.
						addPagamento(iF24);
						cntRecV = 0;
					}
					cntRecM++;
					iF24 = new PagamentoF24EP();
					iF24.setRecM(new String(rec, 0, 1898));
					break;
				case 'V':
					// controlli sotto sequenza
					if (cntRecA == 0)
						throw new CtrlSysException("Dati anagrafici del fornitore mancanti.");
					if (cntRecM == 0)
						throw new CtrlSysException("Dati anagrafici del contribuente mancanti.");
					// iF24 is not null here, because cntRecM > 0 means an M record already created
					// it.
					iF24.addRecV(new String(rec, 0, 1898));
					cntRecV++;
					break;
				case 'Z':
					if (cntRecA == 0)
						throw new CtrlSysException("Dati anagrafici del fornitore mancanti.");
					if (cntRecM == 0)
						throw new CtrlSysException("Nessun pagamento trovato all'interno del file.");
					if (cntRecV == 0)
						throw new CtrlSysException("Errore riscontrato nel pagamento n\u00b0"+cntRecM+", dettaglio importi mancante. (RECORD V assente).");
					// Z closes the last open payment; any record after it is rejected.
					addPagamento(iF24);
					setRecZ(new String(rec, 0, 1898));
					cntRecZ++;
					break;
				default:
				    // A bad first record, a missing A, or an A whose chars 15-19 are not "F24EP"
				    // means the file is of another kind; otherwise the record type is unknown
				    // inside an F24EP file.
				    if (nRec == 1 || getRecA() == null || getRecA().substring(15, 20).equals("F24EP") == false)
				        throw new CtrlSysException("Il file '"+_fileName+"' non è di tipo F24EP.");
				    throw new CtrlSysException("Contenuto del file non congruente. (TIPO RECORD sconosciuto)");
				}
			}
			// Also reached for empty input, or input shorter than one record, where no record was
			// read at all.
			if (cntRecZ == 0)
			    throw new CtrlSysException("File non completo, mancano i dati di riepilogo. (RECORD Z mancante)");
		    }
		    catch (IOException ex) { throw new CtrlSysException(ex.toString()); }
		    finally
			{
				try {
					if (myIs != null) myIs.close();
					}
				catch (IOException ex) {}
			}
    }

    public void salva(String fileName) throws CtrlSysException
    {
		resetPercentuale();
		if (fileName == null || fileName.length() == 0)
			throw new CtrlSysException("Attenzione! Nome del file da creare, obbligatorio.");
		File appo = new File(fileName);
		// An existing target is deleted first; a failed delete is reported as the file being in
		// use.
		if (appo.exists())
			if (! appo.delete())
				throw new CtrlSysException("Il file '"+fileName+"' è in uso da un'altra applicazione, impossibile sovrascriverlo.");
		appo = null;
		
		// Counts one record each for A and Z plus, per payment, one M and its V records; two
		// payments with 2 and 1 V records give 1 + 3 + 2 + 1 = 7 records.
		fileLength += CtrlFile.lRecF24;
		for (int p = 1; p <= getNumeroPagamenti(); p++)
		{
            fileLength += CtrlFile.lRecF24;
			fileLength += CtrlFile.lRecF24 * getPagamento(p).getNumRecV();
		}
		fileLength += CtrlFile.lRecF24;
	
		File myFileOut = null;
		FileOutputStream myFileOs = null;
		OutputStreamWriter myOs = null;
		String msg;
		try
		{
		    myFileOut = new File(fileName);
		    myFileOs = new FileOutputStream(myFileOut);
			// Uses the same charset as reading; CR LF is appended to each stored record, restoring
			// the terminator dropped on load.
			myOs = new OutputStreamWriter(myFileOs, "windows-1252");
		    // scrittura del record A
		    myOs.write(getRecA()+'\r'+'\n');
			// Flushing after each record keeps processedBytes in step with what has been handed to
			// the file.
			myOs.flush();
			processedBytes += CtrlFile.lRecF24;
			doEvents();
		    
		    // scrittura dei pagamenti
		    PagamentoF24EP pagamento;
		    for (int p = 1; p <= getNumeroPagamenti(); p++)
		    {
				pagamento = getPagamento(p);
				// scrittura record M
				myOs.write(pagamento.getRecM()+'\r'+'\n');
				myOs.flush();
				processedBytes += CtrlFile.lRecF24;
				doEvents();
				// scrittura dei record V
				for (int m = 1; m <= pagamento.getNumRecV(); m++)
				{
					myOs.write(pagamento.getRecV(m)+'\r'+'\n');
					myOs.flush();
					processedBytes += CtrlFile.lRecF24;
					doEvents();
				    
				}
		    }
		    // scrittura del record Z
		    myOs.write(getRecZ()+'\r'+'\n');
			myOs.flush();
			processedBytes += CtrlFile.lRecF24;
			doEvents();
			// The object takes the new name only after record Z is written; after an IOException
			// it keeps its previous name.
			_fileName = fileName;

		    }
		catch (IOException ex)
		{
		    // Some IOExceptions carry no message, so toString() supplies at least the exception
		    // class.
		    msg = ex.getMessage() == null ? ex.toString() : ex.getMessage();
		    throw new CtrlSysException(msg+". Salvataggio interrotto!");
		}
		finally
		{
			// The two closes are tried separately, so a failure closing the writer still closes
			// the file stream.
			try {if (myOs != null) myOs.close();}
			catch (IOException ex) {}
			try {if (myFileOs != null) myFileOs.close();}
			catch (IOException ex2) {}
		}
	}
	/**
	 * @return Ritorna true se il flag di origine del record A vale 'A', altrimenti false.
	 */
	public boolean isFileAgenzia() throws CtrlSysException
	{
		if (getFlagOrigine() == 'A') {
	    	return true;
	    } else return false;
	}
	/**
	 * @return Returns the recA.
	 */
	public String getRecA()
	{
		return RecA;
	}
	/**
	 * @return Ritorna l'oggetto PAGAMENTO richiesto.
	 */
	public PagamentoF24EP getPagamento(int progPagam) throws CtrlSysException
	{
		if (vPagamenti == null)
		    throw new CtrlSysException("File '"+_fileName+"' privo di pagamenti.");
	
		// Payments are numbered from 1; 0 or a number above the count throws instead of returning
		// null.
		if (progPagam < 1 || progPagam > vPagamenti.size())
		    throw new CtrlSysException("Pagamento n\u00b0"+progPagam+", non presente nel file '"+_fileName+"'.");
	
		return vPagamenti.elementAt(progPagam-1);
	}
	/***
	 * @return Ritorna il numero dei pagamento inclusi nel file
	 */
	public int getNumeroPagamenti()
	{
		if (vPagamenti == null) return 0;
		return vPagamenti.size();
	}
	/**
	 * @return Returns the recZ.
	 */
	public String getRecZ()
	{
		return RecZ;
	}
	/**
	 * @param str The recA to set.
	 */
	public void setRecA(String str)
	{
		RecA = str;
	}

	public void addPagamento(PagamentoF24EP pagam)
	{
		if (vPagamenti == null)
			vPagamenti = new Vector<PagamentoF24EP>();
		vPagamenti.addElement(pagam);
	}
	/**
	 * @param str The recZ to set.
	 */
	public void setRecZ(String str)
	{
		RecZ = str;
	}
	
	public char getFlagOrigine() throws CtrlSysException
	{
	    // Read lazily from position 439 of record A and cached for later calls.
	    if (_flagOrigine == 0)
	    {
	        if (getRecA() == null) throw new CtrlSysException("File F24 non inizializzato.");
	        if (getRecA().length() < 440) throw new CtrlSysException("Record A non completo.");
	        _flagOrigine = getRecA().charAt(439);
	    }
	    return _flagOrigine;
	}
	
	public String getFileName()
	{
		return _fileName;
	}

	public static void setAnnulla(Boolean b)
	{
		_annulla = b;
	}

	public static void resetPercentuale()
	{
		fileLength = 0;
		processedBytes = 0;
    }

    public static int getPercentuale()
    {
        if (fileLength == 0) return 0;
        if (processedBytes == 0) return 0;
	
		// Example: 950 of 1900 processed bytes gives round(50.0) = 50.
		return Math.round(((float)processedBytes / (float)fileLength) * 100);
    }

    /**
     * Reads up to rec.length chars, going on after a short read until the record is full or the
     * data ends; returns the number of chars read.
     */
    private static int leggiRecord(InputStreamReader is, char[] rec) throws IOException
    {
		int letti = 0;
		int n = 0;
		while (letti < rec.length && (n = is.read(rec, letti, rec.length - letti)) != -1)
			letti += n;
		return letti;
    }

    private static void doEvents()
    {
		// Pauses 1 ms per record so other threads can run, for example to call setAnnulla; an
		// interrupt is ignored.
		try {Thread.sleep(1);} 
		 catch (InterruptedException ex) {}
    	}

}
