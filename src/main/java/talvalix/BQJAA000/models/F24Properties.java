/*
 * Holds one F24 payment as a serializable bean: outcome flag, file name, deleted flag, taxpayer
 * code and name, payment date, amount in cents, and the payer. The payer is a type code plus up to
 * two payer codes and a zero-based selected index. setTipoVersante resets that index,
 * setSelectedVers and getSelectedVers also change it, and getDescrVersante reads it together with
 * the type code.
 */
package talvalix.BQJAA000.models;

import java.io.Serializable;

public class F24Properties implements Serializable {

	private static final long serialVersionUID = 7590044475097589473L;

	public static final String ESITO_OK = "OK ";
	public static final String ESITO_NOK = "NOK";

	private String esito = ESITO_OK; // ESITO_OK : OK / ESITO_NOK : nOK
	private String FileName = "";
	private boolean eliminato = false;
	private String cfContribuente = "";
	private String denominazione = "";
	private String dataVersamento = "";
	private long ImportoCent = 0;
	private int tipoVersante = 0;
	private int idxSelectedVers = -1;
	private String[] cfVersanti = new String[2];

	public F24Properties() {
		super();
	}

	public String getEsito() {
		return esito;
	}

	public String getFileName() {
		return FileName;
	}

	public boolean isEliminato() {
		return eliminato;
	}

	public String getCfContribuente() {
		return cfContribuente;
	}

	public String getDenominazione() {
		return denominazione;
	}

	public String getDataVersamento() {
		return dataVersamento;
	}

	public long getImportoCent() {
		return ImportoCent;
	}

	public int getTipoVersante() {
		return tipoVersante;
	}

	public String getDescrVersante() {
		String res = "";
		// Index 0 wins over the type. After setTipoVersante(3) the index is 1 and the text is
		// "Curatore Fallimentare", but a following setSelectedVers(1) makes it "Contribuente".
		if (idxSelectedVers == 0 || (tipoVersante == 0 || tipoVersante == 1))
			res = "Contribuente";
		else if (tipoVersante == 2)
			res = "Genitore o Tutore";
		else if (tipoVersante == 3)
			res = "Curatore Fallimentare";
		else if (tipoVersante == 7)
			res = "Erede";
		else
			res = "Non impostato";

		return res;
	}

	public boolean isPagamentoPerAltri() {
		if (tipoVersante == 0 || tipoVersante == 1)
			return false;
		else
			return true;
	}

	public String getSelectedVers() {
		// Reading also writes: when only payer 1 is set, the selection is forced to index 0,
		// whatever it was before.
		if ((cfVersanti[0] != null) && (cfVersanti[1] == null)) {
			idxSelectedVers = 0;
		}

		if (idxSelectedVers == -1)
			return null;
		else
			return cfVersanti[idxSelectedVers];
	}

	public String getCfVersante(int idx) {
		if (idx < 1 || idx > 2)
			return null;
		else
			return cfVersanti[idx - 1];
	}

	public void setEsito(String newEsito) {
		// Only an exact "OK " with its trailing space stays OK; "OK" becomes NOK, and null throws
		// NullPointerException.
		if (newEsito.equals(ESITO_OK))
			esito = ESITO_OK;
		else
			esito = ESITO_NOK;
	}

	public void setFileName(String newFileName) {
		FileName = newFileName;
	}

	public void setEliminato(boolean newEliminato) {
		eliminato = newEliminato;
	}

	public void setCfContribuente(String newCfContribuente) {
		cfContribuente = newCfContribuente;
	}

	public void setDenominazione(String newDenominazione) {
		denominazione = newDenominazione;
	}

	public void setDataVersamento(String newDataVersamento) {
		dataVersamento = newDataVersamento;
	}

	public void setImportoCent(long newImportoCent) {
		ImportoCent = newImportoCent;
	}

	public void setTipoVersante(int newTipoVersante) {
		// Accepts exactly 0, 1, 2, 3 and 7, because any string longer than one character,
		// negatives included, would have to contain a comma to match. Rejected values leave both
		// type and index unchanged.
		if ("0,1,2,3,7".indexOf(Integer.toString(newTipoVersante)) == -1)
			return;
		tipoVersante = newTipoVersante;
		if (this.isPagamentoPerAltri())
			idxSelectedVers = 1;
		else
			idxSelectedVers = 0;
	}

	public void setSelectedVers(int idx) {
		if (idx < 0 || idx > 2)
			return;
		// The argument is 1-based here, so 1 and 2 pick the payer codes and 0 clears the selection
		// to -1.
		idxSelectedVers = idx - 1;
	}

	public void setCfVersante(int idx, String newCfVersante) {
		if (idx < 1 || idx > 2)
			return;
		cfVersanti[idx - 1] = newCfVersante;
	}
}
