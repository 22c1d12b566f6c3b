package zallavo.BQJEP100.strutture;

/**
 * Eccezione di blocco per errore di sistema.
 */

public class CtrlSysException extends Exception {
	private static final long serialVersionUID = 3296911662231967335L;

	/**
	 * Checked exception whose message is shown to the user as the run's main error.
	 */
	public CtrlSysException(String msg){
		super(msg);
	}
}
