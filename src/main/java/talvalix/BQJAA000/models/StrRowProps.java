package talvalix.BQJAA000.models;

public class StrRowProps {
	public String DT_VERS = "";
	public String NOMEFILE = "";
	public String CONTO_ABI = "";
	public String CONTO_CAB = "";
	public String CONTO_NUMERO = "";
	public String CONTO_CIN = "";

	/**
	 * Splits the account coordinates into ABI, CAB, number and CIN
	 * when at least 23 characters are given.
	 */
	public StrRowProps(String dataVers, String nomeFile, String coordinate) {
		super();
		DT_VERS = dataVers;
		NOMEFILE = nomeFile;
		// Shorter coordinates leave all four parts as empty strings; characters after position 23
		// are ignored.
		if (coordinate.length() >= 23) {
			
			// Example: 23 characters split as 5 (ABI), 5 (CAB), 12 (number) and 1 (CIN), at
			// offsets 0, 5, 10 and 22.
			CONTO_ABI = coordinate.substring(0,5);
			CONTO_CAB = coordinate.substring(5,10);
			CONTO_NUMERO = coordinate.substring(10,22);
			CONTO_CIN = coordinate.substring(22,23);
			
		}
	}
	
	public String getDT_VERS() {
		return DT_VERS;
	}

	public String getNOMEFILE() {
		return NOMEFILE;
	}

	public void setDT_VERS(String newDT_VERS) {
		DT_VERS = newDT_VERS;
	}

	public void setNOMEFILE(String newNOMEFILE) {
		NOMEFILE = newNOMEFILE;
	}

	/**
	 * @return the cONTO_ABI
	 */
	public String getCONTO_ABI() {
		return CONTO_ABI;
	}

	/**
	 * @return the cONTO_CAB
	 */
	public String getCONTO_CAB() {
		return CONTO_CAB;
	}

	/**
	 * @return the cONTO_CIN
	 */
	public String getCONTO_CIN() {
		return CONTO_CIN;
	}

	/**
	 * @return the cONTO_NUMERO
	 */
	public String getCONTO_NUMERO() {
		return CONTO_NUMERO;
	}

	/**
	 * @param newCONTO_ABI the cONTO_ABI to set
	 */
	public void setCONTO_ABI(String newCONTO_ABI) {
		CONTO_ABI = newCONTO_ABI;
	}

	/**
	 * @param newCONTO_CAB the cONTO_CAB to set
	 */
	public void setCONTO_CAB(String newCONTO_CAB) {
		CONTO_CAB = newCONTO_CAB;
	}

	/**
	 * @param newCONTO_CIN the cONTO_CIN to set
	 */
	public void setCONTO_CIN(String newCONTO_CIN) {
		CONTO_CIN = newCONTO_CIN;
	}

	/**
	 * @param newCONTO_NUMERO the cONTO_NUMERO to set
	 */
	public void setCONTO_NUMERO(String newCONTO_NUMERO) {
		CONTO_NUMERO = newCONTO_NUMERO;
	}

}
