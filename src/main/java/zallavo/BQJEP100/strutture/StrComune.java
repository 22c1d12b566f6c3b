package zallavo.BQJEP100.strutture;

public class StrComune
{
	private boolean corretto = true;
	private String fieldCatastale = null;
	private String fieldDescrizione = null;
	private String fieldSiglaProv = null;
	private String fieldGruppo = null;

	public StrComune()
	{
		super();
	}

	/**
	 * Parses "catastale;descrizione;siglaProv;gruppo;" where each field must be followed by ';'.
	 * An empty field or missing ';' stops parsing, leaving corretto false and later fields null.
	 */
	public StrComune(String record)
	{
		super();
		corretto = false;
		if (record == null || record.length() <= 4) return;
		int idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldCatastale = record.substring(0, idx).trim();
		record = record.substring(idx + 1);
		idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldDescrizione = record.substring(0, idx).trim();
		record = record.substring(idx + 1);
		idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldSiglaProv = record.substring(0, idx).trim();
		record = record.substring(idx + 1);
		idx = record.indexOf(";");
		if (idx <= 0) return;
		fieldGruppo = record.substring(0, idx).trim();
		corretto = true;
	}


	/**
	 * @return Returns the catastale.
	 */
	public String getCatastale()
	{
		return fieldCatastale;
	}

	/**
	 * @return Returns the descrizione.
	 */
	public String getDescrizione()
	{
		return fieldDescrizione;
	}

	/**
	 * @return Returns the gruppo.
	 */
	public String getGruppo()
	{
		return fieldGruppo;
	}

	/**
	 * @return Returns the siglaProv.
	 */
	public String getSiglaProv()
	{
		return fieldSiglaProv;
	}

	/**
	 * @return Returns the corretto.
	 */
	public boolean isCorretto()
	{
		return corretto;
	}
	/**
	 * @param newCatastale The catastale to set.
	 */
	public void setCatastale(String newCatastale)
	{
		fieldCatastale = newCatastale;
	}

	/**
	 * @param newDescrizione The descrizione to set.
	 */
	public void setDescrizione(String newDescrizione)
	{
		fieldDescrizione = newDescrizione;
	}
	
	/**
	 * @param newfieldGruppo The gruppo to set.
	 */
	public void setGruppo(String newfieldGruppo)
	{
		fieldGruppo = newfieldGruppo;
	}

	/**
	 * @param newFieldSiglaProv The siglaProv to set.
	 */
	public void setSiglaProv(String newFieldSiglaProv)
	{
		fieldSiglaProv = newFieldSiglaProv;
	}

}
