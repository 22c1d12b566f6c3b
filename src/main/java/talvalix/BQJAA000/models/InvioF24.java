/*
 * Builds fixed-length text records: one M record and a list of V records addressed from 1. Each
 * record starts as a blank record of the configured length, and every field described by a
 * StrProps is written over it as a default at its zero-based start and length. inizialize must run
 * first, and only the constructors taking a length call it; with the no-arg constructor the base
 * is empty and every field write fails.
 */
package talvalix.BQJAA000.models;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class InvioF24 {
	private int lRec = 0;
	private String RecordBase = new String();
	private String NumericDefault = new String();
	private String fieldRecM = new String();
	private Vector fieldAllRecV = new Vector();

	public InvioF24() {
		super();
	}

	public InvioF24(int lunghezzaRecord) {
		super();
		this.inizialize(lunghezzaRecord);
	}

	public InvioF24(int lunghezzaRecord, int N_RecV, Hashtable strRecM,
			Hashtable strRecV) {
		super();
		this.inizialize(lunghezzaRecord);
		this.newRecM(strRecM);
		this.newRecV(strRecV, N_RecV);
	}

	public InvioF24(int lunghezzaRecord, String newRecM, Hashtable strRecV) {
		super();

		this.inizialize(lunghezzaRecord);
		this.setRecM(newRecM);
		this.newRecV(strRecV, 1);
	}

	public void addRecV(Hashtable strRecV) {
		this.fieldAllRecV.addElement(newRecV(strRecV));
	}

	/**
	 * Returns exactly lunghezza characters: blanks for AN, IMP and VALUTA, and zeros for NU, so NU
	 * with length 5 gives "00000". The literal "'ABC'" for a field of length 3 gives ABC.
	 */
	private String getDefault(String tipo, int lunghezza, String range)
			throws Exception {
		// A value list, once trimmed, exactly two characters longer than the field is treated as a
		// delimited literal; the first and last characters are stripped and the rest becomes the
		// default.
		if (range.trim().length() == lunghezza + 2)
			return range.trim().substring(1, range.trim().length() - 1);

		if (tipo.equals("AN"))
			return RecordBase.substring(0, lunghezza);
		if (tipo.equals("NU"))
			return NumericDefault.substring(0, lunghezza);
		else if (tipo.equals("IMP"))
			return RecordBase.substring(0, lunghezza);
		else if (tipo.equals("VALUTA"))
			return RecordBase.substring(0, lunghezza);
		else
			throw new Exception(
					"etDefault: Formato '" +
							tipo + "' campo sconosciuto.");
	}

	public int getNumRecV() {
		return this.fieldAllRecV.size();
	}

	public String getRecM() {
		return this.fieldRecM;
	}

	public String getRecV(int N_RecV) {
		if (N_RecV <= this.fieldAllRecV.size())
			return (String) this.fieldAllRecV.elementAt(N_RecV - 1);
		else
			return null;
	}

	private void inizialize(int lunghezzaRecord) {
		this.lRec = lunghezzaRecord;

		for (int i = 0; i < this.lRec; i++) {
			RecordBase = RecordBase + " ";
			NumericDefault = NumericDefault + "0";
		}
	}

	public void newRecM(Hashtable strRecM) {
		Enumeration e;
		String k;

		this.fieldRecM = this.RecordBase;
		StrProps strField = null;

		// Hashtable order is unspecified, so overlapping fields have no defined winner. An unknown
		// format or a span past the record end is printed, and that span stays as it was.
		for (e = strRecM.keys(); e.hasMoreElements();) {
			k = (String) e.nextElement();
			strField = (StrProps) strRecM.get(k);
			try {
				this.fieldRecM = this.fieldRecM.substring(0, strField.getInizio())
						+ this.getDefault(strField.getFormato(),
										strField.getLunghezza(),
										strField.getValoriAmmessi())
						+ this.fieldRecM.substring(strField.getInizio()
										+ strField.getLunghezza());
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}

	private String newRecV(Hashtable strRecV) {
		Enumeration e;
		String k;

		String RecV = new String(this.RecordBase);
		StrProps strField = null;

		for (e = strRecV.keys(); e.hasMoreElements();) {
			k = (String) e.nextElement();
			strField = (StrProps) strRecV.get(k);
			try {
				RecV = RecV.substring(0,
						strField.getInizio()) +
						this.getDefault(strField.getFormato(),
								strField.getLunghezza(), strField
										.getValoriAmmessi()) +
						RecV.substring(strField.getInizio()
								+ strField.getLunghezza());
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
		return RecV;
	}

	public void newRecV(Hashtable strRecV, int N_RecV) {
		// Replaces any existing V records with N_RecV copies of a single template.
		this.fieldAllRecV = new Vector(N_RecV);

		String appo = this.newRecV(strRecV);
		for (int i = 0; i < N_RecV; i++)
			this.fieldAllRecV.addElement(new String(appo));
	}

	public void setRecM(String recM) {
		this.fieldRecM = recM;
	}

	public int setRecV(int Posizione, String RecV) {
		// A position past the end appends instead of padding: with 3 records, setRecV(7, r) stores
		// r as the fourth and returns 4. A position of 0 or below throws from the Vector.
		if (Posizione <= getNumRecV()) {
			this.fieldAllRecV.setElementAt(RecV, Posizione - 1);
			return Posizione;
		} else {
			this.fieldAllRecV.addElement(RecV);
			return this.fieldAllRecV.size();
		}

	}
}
