/*
 * Runs one check of an F24 Enti Pubblici telematic file and leaves the outcome in static fields,
 * which callers read afterwards through getEsito, getMainException, getPercentuale and
 * restituisciRiepilogo. main first checks its arguments: the input file, the diagnostics file and
 * an optional file for the conforming copy. It gathers every problem into one message. It then
 * loads the file with FileF24EP, runs F24EPValidate over the shared _vErrori list and writes that
 * list with MakeDgn. When the worst return code is at most a warning and authentication was
 * requested, makeAutentica copies the file, marks its header and passes it to CheckAuth.
 */
package zallavo.BQJEP100.main;

import zallavo.BQJEP100.generale.MakeDgn;
import zallavo.BQJEP100.strutture.CtrlSysException;
import zallavo.BQJEP100.strutture.F24EPStruttura;
import zallavo.BQJEP100.strutture.FileF24EP;
import zallavo.BQJEP100.strutture.StrErroreF24;
import zallavo.BQJEP100.utility.CheckAuth;
import zallavo.BQJEP100.utility.F24EPValidate;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Batch controllo F24 Enti Pubblici.
 */
public class CtrlFile{
   public final static int lRecF24 = 1900;         			// Lunghezza record telematico serie F24 Enti Pubblici
   
	private final static String ApplVers  = "010007";			//  Versione applicazione
	private final static String ApplData  = "01042009";			//  Data versione applicazione
	
	
	
	 public final static int esitoOK = 0;
	 public final static int esitoNOK = 1;


	/**
	 * Filled by F24EPValidate and written by MakeDgn; main swaps in a new empty Vector at each
	 * run, so a reference kept from an earlier run goes stale.
	 */
	public static Vector<StrErroreF24> _vErrori= new Vector<StrErroreF24>();
	
	private static Integer _percentuale = new Integer(0);
	private static String _mainException = new String ("");
	private static String _riepilogo= new String("");
	private static int _esito= esitoNOK;
	/**
	 * main never resets this, so a setAutentica(true) made before main stays in effect for that
	 * run.
	 */
	private static Boolean _autentica = new Boolean(false);
	
	
	/**
	 * Each digit pair of ApplVers is parsed as an int, so "010007" reads 1.0.7, and ApplData is
	 * split as dd/mm/yyyy. The dot padding is then cut so the title is exactly 53 characters.
	 */
	public static String descrizione(){
	    int p1 = Integer.parseInt(ApplVers.substring(0,2));
	    int p2 = Integer.parseInt(ApplVers.substring(2,4));
	    int p3 = Integer.parseInt(ApplVers.substring(4,6));
        String gg   =  ApplData.substring(0,2);
        String mm  =  ApplData.substring(2,4);
        String aaaa  =  ApplData.substring(4,8);
	    String ApplDesc = "Modello F24 Enti Pubblici          " +p1+ "." +p2+ "." +p3+ " " +gg+ "/" +mm+ "/" +aaaa+ "...............................";
        return ApplDesc.substring(0,53);
	}
	
	
	public static int getEsito(){
		return _esito;
	}
	
	public static String getMainException(){
		return _mainException;
	}
	
	public static Vector getParametri(){
		Vector<Boolean> parametri=new Vector<Boolean>();
		parametri.addElement(new Boolean(false));
		parametri.addElement(new Boolean(false));
		return parametri;
	}
	
	
	public static Integer getPercentuale(){
		return _percentuale;
	}
	
	private static Boolean isAutentica(){
		return _autentica;
	}

   public static void main(String[] args){
      /////////////////////////////////////////////////////////////////////////////////////////////////*
      // Modifica del Time Zone per le piattaforme Windows NT dalla versione 6.0 in poi
      ////////////////////////////////////////////////////////////////////////////////////////////////
      String system_name = System.getProperty("os.name");
      // A missing property turns into an empty name or "0.0", so the test below simply fails
      // instead of throwing on null.
      system_name = system_name == null ? "" : system_name.toUpperCase();
      String version = System.getProperty("os.version");
      version = version == null ? "0.0" : version.toUpperCase();
      // The major number of os.version must be 6 or more, e.g. "6.1" or "10.0".
      if(system_name.startsWith("WINDOWS NT") && version.matches("([6-9]|[1-9][0-9]+)(\\..*)?")) {
         TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
      }
      
      boolean isENTRATEL = false;
      
	  /////////////////////////////////////////////////////////////////////////////////////////////////*
      String SEP = File.separator;
      String APPL_PATH = System.getProperty("user.dir") + SEP;				// Path Applicazione
      String PATH_RESOURCES = APPL_PATH + "zallavo" + SEP + "BQJEP100" + SEP + "Resources" + SEP;
      
      
      // The resource properties are set only for an absent, blank or F24CONTROLLI key.
      // makeAutentica later needs APPL_VERS and APPL_DATA, so a caller passing another key must
      // set them too.
      String key =  System.getProperty("APPL_KEY");
      if (key == null || key.trim().length() == 0 || key.equals("F24CONTROLLI")) {
    	  System.setProperty("APPL_KEY", "F24EPCONTROLLI");
    	  System.setProperty("APPL_VERS", ApplVers);
    	  System.setProperty("APPL_DATA", ApplData);
    	  System.setProperty("APPL_TITLE", descrizione());
    	  System.setProperty("PATH_RESOURCES", PATH_RESOURCES);
      }
      ////////////////////////////////////////////////////////////////////////////////////////////////*
	  
	  
	  _vErrori= new Vector<StrErroreF24>();
	  // Outcome fields are reset at every run because they are static and a caller may call main
	  // more than once in one JVM.
	  _percentuale = new Integer(0);
	  _mainException = new String ("");
	  _esito= esitoNOK;
	  _riepilogo= new String("");
	  String inFile = "";
	  String outFile = "";
	  String corretto ="";
	  
 	  //////////////////////////////////////////////////////
      /**parametro 0 il file di partenza */
      if(args.length > 0 && args[0]!=null){
    	  // Failures are appended to the main exception rather than stopping main, so all argument
    	  // errors are reported together.
    	  if((isFile(args[0],'r'))) 
    		  inFile= args[0].trim();
    	  else
    		  setMainException("File telematico '"+args[0].trim()+"' non Trovato.");
      }
      else
    	  setMainException("Parametro 'Nome File Telematico' obbligatorio.");
      
      /**parametro 1 il file in uscita*/
      if(args.length > 1 && args[1]!=null){
    	  // The 'w' check deletes an existing file first and rejects the name if that delete
    	  // fails.
    	  if((isFile(args[1],'w'))) 
    		  outFile= args[1].trim();
    	  else
    		  setMainException("File dei diagnostici '"+args[1].trim()+"' non valido o bloccato in scrittura da altra applicazione.");
      }
      else
    	  setMainException("Parametro 'Nome File dei diagnostici' obbligatorio.");
      
      // Any name not ending in TEMPF24A0.DGN (case ignored) sets isENTRATEL, including the empty
      // name left by a missing argument. isENTRATEL stops the main exception from being written to
      // the diagnostics.
      if(!outFile.toUpperCase().endsWith("TEMPF24A0.DGN"))
    	  isENTRATEL = true;
      
      
      /**parametro 2 il file corretto firmato se specificato */
      if(args.length > 2 && args[2]!=null){
    	  // This file is deleted too if it exists; only a non-blank name turns authentication on.
    	  if((isFile(args[2],'w'))){
    		  corretto= args[2].trim();
    		  if (corretto.length()>0)
    			  setAutentica(new Boolean(true));
    	  }
    	  else
    		  setMainException("File dei documenti conformi '"+args[2].trim()+"' non valido o bloccato da altra applicazione.");
      }
     
      // An empty name here means authentication was enabled before main; the input file itself is
      // then marked and authenticated.
      if(isAutentica() && corretto.length() == 0)
    	  corretto = inFile;
      
      if (getMainException().equals("")) {
         FileF24EP F24 = null;
         String msg = "";
         try {
            
        	_esito= esitoNOK;
            F24 = new FileF24EP(inFile);
            refreshPercentuale(100, 10);
           
            // Caught below and turned into the main exception, so validation is skipped entirely.
            if(F24.getNumeroPagamenti() > F24EPStruttura.MAX_RECORD_M) {
               msg = "Numero di pagamenti eccedente il massimo consentito (max 999).";
               throw new CtrlSysException(msg);
            }

            F24EPValidate CTRL = new F24EPValidate(F24);
            if (F24.isFileAgenzia())
            	CTRL.clear();
            CTRL.controlla(_vErrori);
            // setEsitoFinale, getRiepilogo and getMaxRc all read the list that controlla has just
            // filled, so they must follow it.
            CTRL.setEsitoFinale(_vErrori);
            _riepilogo=CTRL.getRiepilogo(_vErrori);
            // Only a return code above rcWarning fails the run; warnings alone give esitoOK. If
            // makeAutentica throws, the saveErrors call is skipped and the catch sets the outcome
            // back to NOK.
            if(CTRL.getMaxRc(_vErrori) > F24EPValidate.rcWarning){
            	_esito= esitoNOK;    
            }
            else{
                _esito= esitoOK;
                if (isAutentica())
                    makeAutentica(F24, corretto);
             }

            MakeDgn.saveErrors(_vErrori, outFile);
      
         }
         catch(CtrlSysException e) {
            // Only CtrlSysException is handled; any other exception leaves main with the fields as
            // they stood.
            msg = "*** Controllo F24 Enti Pubblici ***\n" + e.getMessage();
            setMainException(msg);
         }
      }

      // On the TEMPF24A0.DGN path the main exception becomes one more entry after any validation
      // errors, and the whole list is saved again.
      if(isENTRATEL==false && getMainException().length() > 0){
    	 StrErroreF24 errore = new StrErroreF24(getMainException());
         _vErrori.addElement(errore);
         MakeDgn.saveErrors(_vErrori, outFile);
      }
      
      refreshPercentuale(100, 100);
      
   }
   
   /**
    * Rounds current/total to a percentage clamped to 0..100: 10 of 100 gives 10. With total 0 the
    * float division gives infinity, clamped to 100, or NaN when current is also 0, which rounds to
    * 0.
    */
   public static void refreshPercentuale(long total, long current) {
 	  _percentuale = new Integer(Math.round((float)current / (float)total * (float)100));
 	  if(_percentuale.intValue() < 0)   _percentuale = new Integer(0);
 	  if(_percentuale.intValue() > 100) _percentuale = new Integer(100);
 	 
 
     }
   
   public static String restituisciRiepilogo(){
	   return _riepilogo;
   }
   
   /**
    * Richiesta di Annullare l'operazione in corso
    */
   public static void setAnnulla(Boolean newAnnulla){
      // The same value goes to the static flags of both FileF24EP and F24EPValidate.
      FileF24EP.setAnnulla(newAnnulla);
      F24EPValidate.setAnnulla(newAnnulla);
   }
   
   /**
    * set AutenticaCorretto
    */
   public static void setAutentica(Boolean newAutentica){
      _autentica = newAutentica;
   }

   
   /** Imposta l'eccezione da visualizzare all'utente */
	private static void setMainException(String newMainException){
		// Any message marks the run as failed; later messages join earlier ones with a newline, so
		// two missing arguments give two lines.
		_esito= esitoNOK;
	    if (_mainException.length() > 0)
	    	_mainException += "\n";
	        _mainException += newMainException;
	}
	
	
	/** <code>isFile</code> controlla se nomefile &egrave; effettivamente un file e se ne consente la lettura/scrittura
	 *
	 *@param   nomefile  nome completo e path di un file
	 *@return   true se nomefile &egrave; un file
	 */
	private static boolean isFile(String nomefile, char IOType) {
	      File f = new File(nomefile);
	      if(IOType == 'r') {
	         if(f.exists() && f.isFile() && f.canRead())
	        	 return true;
	         return false;
	      }
	      else if(IOType == 'w') {
	         // A missing file counts as writable without checking its folder; an existing regular
	         // file must be deletable, and a directory is refused. Any IOType other than 'r' or
	         // 'w' gives false.
	         if(f.exists()){
	            if(f.isFile()==false)
	            	return false;
	            return f.delete();
	         }
	         return true;
	      }
	   return false;
	}
	

	/**
	 * Needs a checked file that has a name. If the target name differs, case ignored, the input is
	 * first copied to it. The target then gets the marker byte and, for the two known application
	 * keys, goes to CheckAuth. Every failure is raised as CtrlSysException.
	 */
	public static void makeAutentica(FileF24EP f24, String nomeFileFirmato) throws CtrlSysException{
	      
	      if(f24 == null)
	         throw new CtrlSysException("Non è possibile autenticare un file non ancora controllato.");
	      if(f24.getFileName().trim().length() == 0)
	         throw new CtrlSysException("Non è possibile autenticare un file non ancora salvato.");
	      
	      String msg = "";
	      if(!nomeFileFirmato.equalsIgnoreCase(f24.getFileName())) {
	         /* copia il file appena controllato in quello da firmare */
	         copiaFile(f24.getFileName(), nomeFileFirmato);
	         
	      }
	      
	      boolean soloENTRATEL = false;

	      // marca il record di testa del file da firmare con il codice tipologia di Saldo
	      
	      byte[] bytes = "1".getBytes();
	         
	         try {
	            // Opened read-write so only the byte at offset 1673 changes and the rest of the
	            // copied file stays as it is.
	            java.io.RandomAccessFile raf = new java.io.RandomAccessFile(nomeFileFirmato, "rw");     
	            // Settaggio del marcatore: posizione 1673 del primo record del file
	            raf.seek(1673);
	            raf.write(bytes);
	            raf.close();
	            raf = null;
	         } catch(IOException io) {
	            msg = (io.getMessage() == null) ? io.toString() : io.getMessage();
	            throw new CtrlSysException("Riscontrato un errore bloccante durante la fase di applicazione del marcatore della TIPOLOGIA DI SALDO, " + msg);
	         }
	      
	      
	      String appl_key = System.getProperty("APPL_KEY");
	      String appl_vers = System.getProperty("APPL_VERS");
	      String appl_data = System.getProperty("APPL_DATA");
	      if(appl_vers == null || appl_vers.trim().length() == 0 || appl_data == null || appl_data.trim().length() == 0) {
	 	    msg = "Riscontrato un errore bloccante durante la fase di validazione del file, VERSIONE e/o DATA dell'applicazione mancanti.";
	 	    throw new CtrlSysException(msg);
	 	  }
	      // Other keys skip CheckAuth and leave only the marker. F24EP selects the compilation
	      // package type and F24EPCONTROLLI the controls one; soloENTRATEL is always false here.
	      if(appl_key.equals("F24EPCONTROLLI") || appl_key.equals("F24EP")) {
	    	 String packType = CheckAuth.PackType_CONTROLLI;
	    	 if (appl_key.equals("F24EP")) packType = CheckAuth.PackType_COMPILAZIONE;
	         if(CheckAuth.makeAutentica(nomeFileFirmato, soloENTRATEL, packType, appl_vers, appl_data) == false) {
	            msg = "Riscontrato un errore bloccante durante la fase di validazione del file.";
	            throw new CtrlSysException(msg);
	         }
	      }
	   }

	/**
	 * Copia un file in un altro

	 */
	private static void copiaFile(String source, String target) throws CtrlSysException {
	   
	   java.io.File sourceFile = null;
	   java.io.FileInputStream sourceFileIs = null;
	   java.io.InputStreamReader sourceIs = null;
	   java.io.File targetFile = null;
	   java.io.FileOutputStream targetFileOs = null;
	   java.io.OutputStreamWriter targetOs = null;
	   // Holds one record of lRecF24 characters; source and target both use windows-1252.
	   char[] buffer = new char[lRecF24];
	   
	   try {
	      sourceFile = new java.io.File(source);
	      sourceFileIs = new java.io.FileInputStream(sourceFile);
	      sourceIs = new java.io.InputStreamReader(sourceFileIs, "windows-1252");
	      targetFile = new java.io.File(target);
	      targetFileOs = new java.io.FileOutputStream(targetFile);
	      targetOs = new java.io.OutputStreamWriter(targetFileOs, "windows-1252");
	      // Writes only reads that fill the whole buffer; the first shorter read, or -1 at end of
	      // file, ends the loop.
	      while(sourceIs.read(buffer) == lRecF24) {
	         targetOs.write(buffer, 0, lRecF24);
	         targetOs.flush();
	      }
	   } catch(IOException io) {
	      String msg = (io.getMessage() == null) ? io.toString() : io.getMessage();
	      throw new CtrlSysException("Riscontrato un errore bloccante durante la fase di duplicazione del file da firmare elettronicamente, " + msg);
	   } finally {
	         // Each close has its own try, so one failure doesn't skip the rest; this also runs
	         // after a copy error is thrown.
	         try { if(sourceIs != null) sourceIs.close(); } catch(IOException io) {}
	         try { if(sourceFileIs != null) sourceFileIs.close(); } catch(IOException io) {}
	         try { if(targetOs != null) targetOs.close(); } catch(IOException io) {}
	         try { if(targetFileOs != null) targetFileOs.close(); } catch(IOException io) {}
	   }
	}
	
	
}
