package zallavo.BQJEP100.strutture;

public class StrEnte
{
	private boolean corretto = true;
	private String fieldCodice = null;
	private String fieldDescrizione = null;

	public StrEnte()
	{
		super();
	}

	/**
	 * Parses "codice;descrizione;". Input of 4 chars or fewer, an empty field, or a missing ';'
	 * leaves corretto false.
	 */
	public StrEnte(String record)
	{
		super();
		corretto = false;
		if (record == null || record.length() <= 4) return;
		int idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldCodice = record.substring(0, idx).trim();
		record = record.substring(idx + 1);
		idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldDescrizione = record.substring(0, idx).trim();
		corretto = true;
	}


	/**
	 * @return Returns the codice.
	 */
	public String getCodice()
	{
		return fieldCodice;
	}

	/**
	 * @return Returns the descrizione.
	 */
	public String getDescrizione()
	{
		return fieldDescrizione;
	}

	/**
	 * @return Returns the corretto.
	 */
	public boolean isCorretto()
	{
		return corretto;
	}
	/**
	 * @param newCodice The codice to set.
	 */
	public void setCodice(String newCodice)
	{
		fieldCodice = newCodice;
	}

	/**
	 * @param newDescrizione The descrizione to set.
	 */
	public void setDescrizione(String newDescrizione)
	{
		fieldDescrizione = newDescrizione;
	}
	


}
