package zallavo.BQJEP100.strutture;

import java.util.Vector;

/**
 * One payment: its M record and the V records that follow it, in file order.
 */
public class PagamentoF24EP
{
    private String fieldRecM = null;
	private Vector<String> fieldAllRecV = new Vector<String>();
	private String SaldoFinale = "";



    /***
	 * @return Ritorna il numero di record V inclusi nel pagamento corrente
	 */
	public int getNumRecV()
	{
	    return fieldAllRecV.size();
	}
    /**
     * @return Ritorna il record M del pagamento
     */
    public String getRecM()
    {
        return fieldRecM;
    }
    /**
     * @param progRecV
     * @return Ritorna la stringa che rappresenta il record V richiesto. Se inesistente, torna nulla.
     */
    public String getRecV(int progRecV)
    {
        // Positions are 1-based; out of range gives null.
        if (progRecV < 1 || progRecV > fieldAllRecV.size())
            return null;
        return fieldAllRecV.elementAt(progRecV-1);
    }

    /**
     * @param recM The recM to set.
     */
    public void setRecM(String recM)
    {
        fieldRecM = recM;
        SaldoFinale = "";
    }
    
    /**
     * A position outside 1..size appends instead of replacing, so the record may land at a
     * different index than requested.
     */
    public void setRecV(int progRecV, String recV)
    {
		if (progRecV >= 1 && progRecV <= fieldAllRecV.size())
			fieldAllRecV.setElementAt(recV, progRecV-1);
			else
			addRecV(recV);
    }

    public void addRecV(String RecV)
    {
        fieldAllRecV.addElement(RecV);
    }
 
	/**
	 * @param progRecV
	 * @return Ritorna il tipo del record V: '3' (ICI), '4' (accise), '5' (IVA), altrimenti 'X'.
	 */
	public char getTipoRecordV(int progRecV)
	{
		// ICI
		if (isRecordICI(progRecV))
			return '3';
		// ACCISE
		else if (isRecordAccise(progRecV))
			return '4';
		// IMPOSTA SUL VALORE AGGIUNTO
		else if (isRecordIVA(progRecV))
			return '5';
			return 'X';
	}
	  
    /***
     * @return Ritorna true se il record V e' di tipo ICI, altrimenti false.
     */
    public boolean isRecordICI(int progRecV)
    {
		String record =getRecV(progRecV);
		if (record.length() < 90) return false;
		if (record.charAt(89) == '3') return true;
		return false;
    }
    /***
     * @return Ritorna true se il record V e' di tipo ACCISE, altrimenti false.
     */
    public boolean isRecordAccise(int progRecV)
    {
		String record =getRecV(progRecV);
		if (record.length() < 90) return false;
		if (record.charAt(89) == '4') return true;
		return false;
    }
    /***
     * @return Ritorna true se il record V e' di tipo IVA, altrimenti false.
     */
    public boolean isRecordIVA(int progRecV)
    {
		String record =getRecV(progRecV);
		if (record.length() < 90) return false;
		if (record.charAt(89) == '5') return true;
		return false;
    }
    
    /***
     * Conversione campo da record M
     * @return Ritorna il saldo finale del pagamento letto dal record M.
     */
	public String getSaldoDisplay() throws CtrlSysException
	{
	    if (SaldoFinale.length()==0)
	    {
		    if (fieldRecM == null) throw new CtrlSysException("Pagamento().getSaldoDisplay(): Record M non inizializzato.");
		    if (fieldRecM.length() < 1888) throw new CtrlSysException("Pagamento().getSaldoDisplay(): Record M formalmente errato.");
			// Chars 1872-1886, 15 chars, trimmed.
			SaldoFinale = fieldRecM.substring(1872, 1887).trim();
	    }
		return SaldoFinale;
	}
}
