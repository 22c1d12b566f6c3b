/*
 * Holds one tax line as fixed-width text fields. getString joins them into 46 chars: a 4-char
 * tribute code, 4-char entity code, 4-char RatRegProv, 4-digit year, 15-digit debit and 15 zeros.
 * The setters pad or cut their input to these widths. The String constructor splits an existing
 * line at the same offsets.
 */
package zallavo.BQJEP100.strutture;

import talvalix.BQJAA000.utility.Stringhe;

public class RigaF24EP
{
	private String fieldCodTributo = null;
	private String fieldCodEnte = null;
	private String fieldRatRegProv = null;
	private String fieldAnnoRif = null;
	private String fieldDebito = new String();

	/**
	 * Defaults are blanks for the text fields and zeros for the numeric ones, at the widths
	 * getString expects.
	 */
	public RigaF24EP()
	{
		super();
		fieldCodTributo = "    ";
		fieldCodEnte = "    ";
		fieldRatRegProv = "    ";
		fieldAnnoRif = "0000";
		fieldDebito = "000000000000000";
	}
	
	/**
	 * record must have at least 31 chars or substring throws StringIndexOutOfBoundsException;
	 * anything after char 31 is ignored.
	 */
	public RigaF24EP(String record)
	{
		super();
		fieldCodTributo = record.substring(0, 4);
		fieldCodEnte = record.substring(4, 8);
		fieldRatRegProv = record.substring(8, 12);
		fieldAnnoRif = record.substring(12, 16);
		fieldDebito = record.substring(16, 31);
	}

	public String getCodTributo()
	{
		return fieldCodTributo;
	}
	public void setCodTributo(String codTributo)
	{
		codTributo = codTributo == null ? "" : codTributo.trim();
		// Pads with blanks and keeps the first 4 chars: "12" becomes "12  " and "123456" becomes
		// "1234".
		fieldCodTributo = codTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
	}
	
	public String getCodEnte()
	{
		return fieldCodEnte;
	}
	public void setCodEnte(String codEnte)
	{
		fieldCodEnte = (codEnte == null ? "" : codEnte.trim()) + "    ";
		fieldCodEnte = fieldCodEnte.substring(0, 4);
	}

	public String getRatRegProv()
	{
		return fieldRatRegProv;
	}
	/**
	 * Predispone il dato ratRegProv in formato F24EP
	 * @param rata Rata in formato F24EP (es. 01)
	 * @param rate Rate totali in formato F24EP (es. 04)
	 */
	public void setRateazione(int rata, int rate)
	{
		String sRata = "00" + rata;
		String sRate = "00" + rate;
		// Keeps the last two digits of each value: (1, 4) gives "0104" and (123, 4) gives "2304".
		fieldRatRegProv = sRata.substring(sRata.length() - 2) +
				sRate.substring(sRate.length() - 2);
	}
	
	/**
	 * Predispone il dato ratRegProv in formato F24EP
	 * @param codice Codice in formato F24
	 */
	public void setRateFormatoT(String codice)
	{
		codice = "0000" + (codice == null ? "" : codice.trim());
		codice = codice.substring(codice.length() - 4);
		// Right-aligns to 4 digits with leading zeros, so "101" becomes "0101"; null, blank or
		// all-zero input gives four blanks.
		fieldRatRegProv = codice.equals("0000") ? "    " : codice;
	}
	public String getAnnoRif()
	{
		return fieldAnnoRif;
	}
	public void setAnnoRif(int newAnno)
	{
		fieldAnnoRif = "0000" + Integer.toString(newAnno);
		fieldAnnoRif = fieldAnnoRif.substring(fieldAnnoRif.length() - 4);
	}
	public void setAnnoRif(String newAnno)
	{
		// The leading "0" makes null or empty input parse as 0; input that Stringhe.isNumeric
		// rejects also becomes 0, so the field ends as "0000".
		newAnno = "0" + (newAnno == null ? "" : newAnno.trim());
		if (! Stringhe.isNumeric(newAnno)) newAnno = "0000";
		setAnnoRif(Integer.parseInt(newAnno));
	}
	public String getDebito()
	{
		return fieldDebito;
	}
	public void setDebito(long newDebito)
	{
		// Left-pads with zeros and keeps the last 15 chars: 1234 becomes "000000000001234".
		fieldDebito = "000000000000000" + Long.toString(newDebito);
		fieldDebito = fieldDebito.substring(fieldDebito.length() - 15);
	}
	public void setDebito(String newDebito)
	{
		newDebito = "0" + (newDebito == null ? "" : newDebito.trim());
		if (! Stringhe.isNumeric(newDebito)) newDebito = "0";
		setDebito(Long.parseLong(newDebito));
	}
	public String getString()
	{
		// The trailing 15 zeros fill a fixed field that this class never sets.
		return fieldCodTributo + fieldCodEnte + fieldRatRegProv + fieldAnnoRif + fieldDebito + "000000000000000";
	}

}
