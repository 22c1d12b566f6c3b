/*
 * Maps message codes to fixed report texts, held in a static Hashtable that is built on the first
 * lookup. The first character of a code is one of the type letters declared here. getDescrizione
 * returns the text for known codes. Unknown codes not starting with 'I' get a generic "non
 * codificato" text, while unknown 'I' codes give null.
 */
package zallavo.BQJEP100.utility;

import zallavo.BQJEP100.main.CtrlFile;

import java.util.Hashtable;

public class ChkErrori {
	
	/**
	 * Stays null until the first getDescrizione call fills it through getListaErrori.
	 */
	private static Hashtable<String, String> listaErrori = null;
	
	/* Tipologie di errori */
	public final static char tipoINFO		= 'I';
	public final static char tipoWARNING	= 'W';
	public final static char tipoERROR		= 'E';
	/**
	 * No table entry starts with 'S', so every such code gets the generic text.
	 */
	public final static char tipoSYSTEM		= 'S';
	
	
	/**
	 * Recupera il messaggio associato al codice specificato
	 * 
	 * @param codice codice dell'errore
	 */
	public static String getDescrizione(String codice) {
		String msg = (String) getListaErrori().get(codice);
		// Example: "E042" is not in the table, so it returns "Errore 'E042' - non codificato.",
		// while "I042" returns null; an empty code throws at charAt(0), and a null code throws
		// inside Hashtable.get.
		if(msg == null && codice.charAt(0) != tipoINFO) { 
			msg = "Errore '" + codice + "' - non codificato.";
		}
		return msg;
	}
	


	/**
	 * Recupera la lista completa degli errori
	 */
	private static Hashtable getListaErrori() {
		
		// Built once; later calls return the same table.
		if ( listaErrori == null ) {
			listaErrori = new Hashtable<String, String>();
		
			listaErrori.put("I000", "********************************************************************************");
			// CtrlFile.descrizione() is evaluated only when the table is built, so this text stays
			// fixed afterwards.
			listaErrori.put("I001", "*             " + CtrlFile.descrizione() + "            *");
			listaErrori.put("I002", "+=> CONTROLLI GENERALI SUL FILE <==============================================+");
			listaErrori.put("I003", "*                         ESITO FINALE DEI CONTROLLI                           *");
			// I004 maps to an empty string, which callers receive as "" rather than the null given
			// for unlisted 'I' codes.
			listaErrori.put("I004", "");
			listaErrori.put("I005", "+===> CONTROLLO PAGAMENTO : ESITO POSITIVO <===================================+");
			listaErrori.put("I006", "+===> CONTROLLO PAGAMENTO : CONTENENTE ERRORI GRAVI <==========================+");		
			listaErrori.put("I007", "                                        -                                       ");
			listaErrori.put("I012", "*    TIPO: Modello telematico F24 Enti Pubblici                                *");
			listaErrori.put("I015", "*=================> ESITO DEI CONTROLLI : VALIDAZIONE OK! <====================*");
			listaErrori.put("I016", "*=============> ESITO DEI CONTROLLI : RILEVATI ERRORI BLOCCANTI <==============*");
			listaErrori.put("I999", "********************* !!! ELABORAZIONE INTERROTTA !!! **************************");
			
			// Several W and E codes share the same text (for example W002 and E002), so only the
			// leading letter shows the severity.
			listaErrori.put("W001", "'DATA PRECEDENTE ALLA DATA ODIERNA'");
			listaErrori.put("W002", "'VALORE FORMALMENTE ERRATO'");			
			listaErrori.put("W003", "'DATO NON VALORIZZABILE'");				
			listaErrori.put("W004", "'DATO OBBLIGATORIO'");
			listaErrori.put("W005", "'VALORE NON ATTESO'");	
			listaErrori.put("W010", "'SUPERA DI OLTRE 180 GIORNI LA DATA ODIERNA'.");
			listaErrori.put("W012", "'COMPENSAZIONE SOPRA IL LIMITE'");
							
			listaErrori.put("E001", "'RECORD FUORI SEQUENZA'");		
			listaErrori.put("E002", "'VALORE FORMALMENTE ERRATO'");	
			listaErrori.put("E003", "'DATO NON VALORIZZABILE'");
			listaErrori.put("E004", "'DATO OBBLIGATORIO'");
			listaErrori.put("E005", "'VALORE NON ATTESO'");
			listaErrori.put("E006", "'DATO INCONGRUENTE CON IL COGNOME DEL SOGGETTO'");
			listaErrori.put("E007", "'DATO INCONGRUENTE CON IL NOME DEL SOGGETTO'");
			listaErrori.put("E008", "'DATO INCONGRUENTE CON LA DATA DI NASCITA DEL SOGGETTO'");
			listaErrori.put("E009", "'DATO INCONGRUENTE CON IL SESSO DEL SOGGETTO'");
			listaErrori.put("E010", "'PRESENZA DI CARATTERI NON AMMESSI'");	
			listaErrori.put("E011", "'IMPORTI IN ALTERNATIVA'");
			listaErrori.put("E012", "'COMPENSAZIONE SOPRA IL LIMITE'");	
			listaErrori.put("E999", "'ERRORE GRAVE'");
		} 
		
		return listaErrori;
	}
	
}
