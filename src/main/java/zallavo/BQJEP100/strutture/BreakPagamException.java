/*
 * Signals that processing of one payment stopped, quoting its number as the last three digits
 * zero-padded: 7 gives 007, 1234 gives 234.
 */
package zallavo.BQJEP100.strutture;

/**
 * Eccezione di interruzione dell'elaborazione di un singolo pagamento.
 */

public class BreakPagamException extends CtrlSysException{
   private static final long serialVersionUID = 6871425368441684551L;

   public BreakPagamException(int prPagam){
      super(	"+----> Elaborazione pagamento n\u00b0" +
    		("000" + Integer.toString(prPagam)).substring(("000" + Integer.toString(prPagam)).length() - 3) +
    		" interrotta. <------------------------------+"
      );
   }
}
