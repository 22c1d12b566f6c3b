/*
 * Opens a text configuration file, checks its checksummed first record, and then gives
 * line-by-line access. The constructor runs open() and then close(), so afterwards only the check
 * results (isAutenticato, getVersione, getVersioneData, getLastError) are set and no stream is
 * held; open() must be called again before getLine. open() resolves the path, falls back to a .bak
 * copy, and runs checkAutentica. Only when the check passes does it open a windows-1252 reader and
 * skip the first line. The checked header is 54 bytes: "[VERSIONE=", 6 characters, "] [DATA=", a
 * dd/MM/yyyy date, "] [FIRMA=", an 8-character hex signature, and 3 closing bytes.
 */
package zallavo.BQJEP100.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

public class FileCFGReader {

	private File myFile = null;
	private InputStreamReader myIs = null;
	private FileInputStream myFileIs = null;
	private String myFileName = "";
	private String myFullName = "";
	private boolean isFileOpened = false;
	private boolean autenticato = false;
	/**
	 * Message from the most recent failed step; open() resets it to "".
	 */
	private String LastError = "";
	/**
	 * These defaults are restored at the start of open() and checkAutentica, and are replaced only
	 * when the signature matches.
	 */
	private String versione = "000000";
	private Date versioneData = new Date(0L);


	/**
	 * Runs open() and then close(), so only the check results survive construction.
	 */
	public FileCFGReader(String nf) {
		super();
		myFileName = nf;
		open();
		close();
	}
	
	
	
	/**
	 * Resets its outputs first, so any early return or exception leaves autenticato false and the
	 * default version fields.
	 */
	private void checkAutentica() {
		autenticato = false;
		versione = "000000";
		versioneData = new Date(0L);
		String AppoVers = "000000";
		Date AppoData = new Date(0L);
		if (myFullName.trim().length() == 0) {
			LastError = "checkAutentica(): Nome File obbligatorio.";
			return;
		}
		byte[] bVers = new String("000000").getBytes();
		byte[] bVersData = new String("01/01/1990").getBytes();
		byte[] bHash = new String("        ").getBytes();
		String recordAutentica = ""; 
		
		File inFile = new File(myFullName);
		if(!inFile.exists()){
			LastError = "File '"+myFullName+"' non esistente.";
			inFile = null;
			return;
		}
		String nf = inFile.getName(); // Solo il nome del file
		FileInputStream inStream = null;
		int nBytesRead = 0;
		byte[] filler = null;		
		
		try {
			
			inStream = new FileInputStream(inFile);
			
			// Lettura [VERSIONE
			filler = new byte[10];
			// A single read() returning fewer bytes than asked is reported as a wrong file length.
			nBytesRead = inStream.read(filler);
			if(nBytesRead != filler.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			if(! new String(filler).equals("[VERSIONE=")) {
				throw new Exception("Formato del file '"+nf+"' non congruente. E' necessario ripetere l'installazione del software.");
			} 
			recordAutentica += new String(filler);
			
			// Lettura 000000
			nBytesRead = inStream.read(bVers);
			if(nBytesRead != bVers.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			AppoVers = new String(bVers);
			// Compares the strings character by character: "000123" passes, while "000000" and
			// anything that sorts at or below it are rejected.
			if(AppoVers.compareTo("000000")<=0) {
				throw new Exception("Errore nella determinazione della versione del file '"+nf+"'.");
			} 
			recordAutentica += AppoVers;
			
			
			// Lettura ] [DATA=
			filler = new byte[8];
			nBytesRead = inStream.read(filler);
			if(nBytesRead != filler.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			if(! new String(filler).equals("] [DATA=")) {
				throw new Exception("Formato del file '"+nf+"' non congruente. E' necessario ripetere l'installazione del software.");
			} 
			recordAutentica += new String(filler);
			
			// Lettura 01/01/1990
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);
			nBytesRead = inStream.read(bVersData);
			if(nBytesRead != bVersData.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range day rolls over
				// instead of failing; dates before 01/12/2004 are rejected by the check below.
				AppoData = fmt.parse(new String(bVersData));
				Date dataMinima = fmt.parse("01/12/2004");
				if(dataMinima.after(AppoData)) {
					// This plain Exception is not caught by the ParseException handler below, so
					// it reaches the outer catch.
					throw new Exception("Errore nella determinazione della Data di Rilascio del file '"+nf+"'.");
				}
			} catch(ParseException e) {
				throw new Exception("Errore nella determinazione della Data di Rilascio del file '"+nf+"'.");
			}
			recordAutentica += new String(bVersData);
			
			
			// Lettura ] [FIRMA=
			filler = new byte[9];
			nBytesRead = inStream.read(filler);
			if(nBytesRead != filler.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			if(! new String(filler).equals("] [FIRMA=")) {
				throw new Exception("Formato del file '"+nf+"' non congruente. E' necessario ripetere l'installazione del software.");
			} 
			
			recordAutentica += new String(filler);
			
			// Lettura firma (nel calcolo del CRC vale come 8 spazi)
			nBytesRead = inStream.read(bHash);
			if(nBytesRead != bHash.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			recordAutentica += "        ";
			
			
			// Lettura 3 byte di chiusura
			filler = new byte[3];
			nBytesRead = inStream.read(filler);
			if(nBytesRead != filler.length) {
				throw new Exception("Errore durante la verifica del file '"+nf+"', lunghezza file errata.");
			} 
			recordAutentica += new String(filler);
			
			String CRCHex = "";
			CRC32 crc = new CRC32();
			crc.reset(); // reset del controllo
			crc.update(recordAutentica.getBytes());
			
			byte[] buffer =  new byte[65335];
			
			long size = inFile.length();
			// The header is ASCII, so its character count equals the 54 bytes already consumed;
			// the loop hashes the rest of the file.
			long bytesScritti = recordAutentica.length();
			int bytesLetti = 0;
			while(bytesScritti < size) {
				bytesLetti = inStream.read(buffer);
				crc.update(buffer,0,bytesLetti);
				bytesScritti += bytesLetti;
			}
			inStream.close();
			inStream = null;
			// Pads and keeps the last 8 characters: a CRC of 0xFF gives "00000000FF", then
			// "000000FF".
			CRCHex = "0000000000" + Long.toHexString(crc.getValue()).toUpperCase();
			CRCHex = CRCHex.substring(CRCHex.length() - 8);
			crc.reset();
			crc = null;
			// Version and date are published only when the signature matches.
			if(CRCHex.equals(new String(bHash))){
				autenticato = true;
				versione = AppoVers;
				versioneData = AppoData;
			}else {
				LastError = "Il file '"+nf+"' risulta essere alterato. E' necessario ripetere l'installazione del software.";
				return;
			}

			
		}catch(FileNotFoundException e){
			LastError = "File '"+myFullName+"' non esistente.";
		}catch(IOException e){
			String msg = e.getMessage();
			if(msg == null || msg.length() == 0 ) msg = e.toString(); 
			LastError = msg;
		}catch(Exception e){
			// I controlli qui sopra sollevano Exception con il proprio messaggio
			LastError = e.getClass() == Exception.class ? e.getMessage() : "Formato del file '"+nf+"' non congruente. E' necessario ripetere l'installazione del software.";
		} finally {
			try{ if(inStream != null) inStream.close(); }catch(IOException iex){iex = null;}
			inStream = null;
		}
	}
	

		
	/**
	 * Chiude l'oggetto di tipo FileCFGReader;
	 */
	public void close(){
		if(isFileOpened){
			try{ myIs.close(); }catch(IOException e) {}
			// isFileOpened is cleared only when the underlying stream closes without error.
			try{ myFileIs.close(); isFileOpened=false;}catch(IOException e) {}
		}
		myFileIs = null;
		myIs = null;
	}
	
	

	/**
	 * Releases the streams if the object is collected while still open.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}



	public String getFileName() {
		return myFileName;
	}
	
	public String getLastError() { 
		return LastError;
	}


	public String getVersione() {
		return versione;
	}
	
	public Date getVersioneData() {
		return versioneData;
	}
	
	public boolean isAutenticato() {
		return autenticato;
	}

	/**
	 * Apre un oggetto di tipo FileCFGReader;
	 * Il metodo cattura l'eventuale eccezione che potrebbe scatenarsi in fase 
	 * di apertura e permette di fissare l'oggetto nello stato di aperto.
	 */
	public void open(){

		close(); // assicurarsi che l'oggetto sia chiuso .. !
		
		// Se il percorso completo e' gia' noto lo si riusa come nome del file
		if(myFullName.trim().length()>0) {
			myFileName = myFullName;
		}
		myFullName = "";
		LastError = "";
		autenticato = false;
		versione = "000000";
		versioneData = new Date(0L);
		

		
		// Costruisce l'oggetto "myFile" ma per ora non lo apre.
		String path = "";

		
		// A bare name is resolved against the PATH_RESOURCES system property, or else user.dir; a
		// name containing a separator is used as given.
		if(myFileName.indexOf(File.separator) == -1 ) {
			// Recupero i percorsi (nell'ordine di priorita')
			//		- PATH_RESOURCES
			// 		- user.dir
			// se ne trovo uno mi ci attengo !
			path = System.getProperty("PATH_RESOURCES");
			if (path == null) {
				path = System.getProperty("user.dir");
			}
			if(path == null) path = "";
			if(path.length() > 0 && !path.endsWith(File.separator)) path += File.separator;
		}

		myFile = new File(path+myFileName);
		myFullName = myFile.getAbsolutePath();
		myFileName = myFile.getName();
		if(!myFile.exists()){
			// File non trovato: si ripiega sulla copia .bak, se presente
			File bak = new File(myFile.getParentFile(), myFileName.substring(0,myFileName.length()-4) +".bak");
			if(bak.exists()){
				bak.renameTo(myFile);
			}
			bak = null;
			myFile = new File(myFullName);
			if(!myFile.exists()){
				LastError = "File '" + myFileName +"' non esistente.";
				return;
			}
		}
		
		
		if(!myFile.canRead()) {
			LastError = "Il file '"+myFileName+"' non può essere letto.";
			return;
		}
		
		// verifica autentica
		checkAutentica();

		if(autenticato) {
		
			try{
				myFileIs = new FileInputStream(myFile);
				myIs = new InputStreamReader(myFileIs,"windows-1252");
			}catch(UnsupportedEncodingException e1)	{
				LastError = "Lettura del file '"+myFullName+"', decodifica 'windows-1252' non supportata.";
				return;	
			}catch(FileNotFoundException e){
				LastError = "File '" + myFullName +"' non trovato.";
				return;
			}
			isFileOpened = true;
			
			try{
				// Skips the header, so the caller's first getLine returns the file's second line.
				this.getLine(); // salto il primo record "autentica"
			}catch(IOException e){
				LastError = e.toString();
			}
		}
		
	}
	
	/**
	 * Legge una linea dal file. 
	 * 
	 * @return String (la linea appena letta; null se EOF);
	 */
	public String getLine() throws IOException {
		
		// Works only after an open() whose check passed.
		if(!isFileOpened){ throw new IOException("Il file '" + myFileName +"' è chiuso.");}
		
		String line = "";
		int c=0;


		// Reads one char at a time up to '\n' and drops every '\r', so CRLF and LF endings both
		// work.
		while ((c = myIs.read()) != -1)	{
		    if ((char) c == '\n') break;
		    if ((char) c != '\r') {
		    	line+=(char)c;
		    }
		}
		
		// Null only at end of file with nothing read; a blank line returns "", and a last line
		// without a newline is still returned.
		if(c==-1 && line.equals("")) return null;

		return line;

	}
	
	
	
}
