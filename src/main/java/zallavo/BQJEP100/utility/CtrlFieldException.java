package zallavo.BQJEP100.utility;

import zallavo.BQJEP100.strutture.StrErroreF24;

/**
 * Eccezione sollevata dai controlli di validazione delle strutture a supporto
 * della verifica dei FRONT-END.
 * Non rappresenta un vero errore di esecuzione: segnala che un controllo
 * (locale o globale) ha rilevato un valore non congruente.
 */
public class CtrlFieldException extends Exception {

	private static final long serialVersionUID = 4480400701279649985L;

	/**
	 * Struttura restituita in casi di problemi rilevati (Warning,Error,ecc.)
	 */
	StrErroreF24 _errore = null;
	/**
	 * ---------------------------------------------------------------------------
	 * 
	 * Descrizione: costruttore della classe
	 *
	 * Parametri di ingresso:
	 * 		@param tipo				: tipo errore (I/W/E)
	 * 		@param codice			: codice errore
	 * 		@param tipoRecord		: tipo record
	 * 		@param codiceCampo	: codice campo in errore
	 * 		@param valore			: valore rilevato
	 * 		@param suggerimenti		: suggerimento da abbinare all'errore   
	 *       
	 * ---------------------------------------------------------------------------
	 */
	public CtrlFieldException(char tipo, 
			  		 int codice,  
					 char tipoRecord, 
			  		String codiceCampo, 
			  		String valore,
			  		String suggerimenti) 
	{
		_errore = new StrErroreF24(tipo, codice, tipoRecord, codiceCampo, valore);
		// suggerimenti is trimmed, so it must not be null.
		_errore.addSuggerimenti(suggerimenti.trim());
	}
	
	/**
	 * ---------------------------------------------------------------------------
	 * 
	 * Descrizione: restituisce l'oggetto errore rilevato
	 * 
	 * Valore ritornato:
	 * 		@return StrErroreF24 
	 *       
	 * ---------------------------------------------------------------------------
	 */
	public StrErroreF24 getErrore()	{
		// Returns the same instance built in the constructor, so changes made through it are seen
		// by every holder of this exception.
		return _errore;
	}

 
}
