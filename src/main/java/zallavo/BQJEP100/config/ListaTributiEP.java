/*
 * Loads tax codes from "TributiEP.cfg" the first time they are needed and caches them statically
 * in several views: a Hashtable of StrTributoEP by code, a Vector of combo Items for every code,
 * per-section Vectors keyed by section code, and a Vector of section Items for a selector. Each
 * cached getter calls loadListaTributi when its own field is null, and refresh clears every view
 * so the next access rereads. The metadata getters share the same reader fr and create it without
 * opening it.
 */
package zallavo.BQJEP100.config;

import zallavo.BQJEP100.strutture.StrTributoEP;
import zallavo.BQJEP100.utility.FileCFGReader;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaTributiEP {

	public static final String fileName = "TributiEP.cfg";
	private static FileCFGReader fr = null;
	private static Vector<Item> vSezioni = null;
	/**
	 * Each section's Vector holds the same Item objects that vTributi holds, not copies.
	 */
	private static Hashtable<String, Vector<Item>> hSezioni = null;
	/**
	 * Used during loading to hold the list of the section the current line belongs to.
	 */
	private static Vector<Item> vTribXSez = null;
	private static Vector<Item> vTributi = null;
	private static Hashtable<String, StrTributoEP> hTributi = null;

	/**
	 * Returns the index of the combo item whose StrTributoEP code equals codice, with both sides
	 * trimmed, or -1 for a null combo, a null list or no match.
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice) {
		int i, j;
		Vector v;
		Item x;
		String cod = "";

		if (cmb == null) {
			return -1;
		}

		v = cmb.getElencoCombo();
		if (v != null) {
			i = v.size();
			for (j = 0; j < i; j++) {
				x = (Item) v.elementAt(j);
				cod = ((StrTributoEP) x.getItemHide()).getCodTributo();
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
			return -1;
		} else {
			System.out.println("ListaTributi.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
			return -1;
		}
	}

	public static String getFileName() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getFileName();
	}

	public static String getVersione() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getVersione();
	}

	public static Date getVersioneData() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getVersioneData();
	}

	public static boolean isAutenticato() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.isAutenticato();
	}

	public static String getLastError() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getLastError();
	}

	private static synchronized Hashtable<String, Vector<Item>> getListaSezioni() throws IOException {
		if (hSezioni == null) {
			loadListaTributi();
		}
		return hSezioni;
	}

	private static synchronized Hashtable<String, StrTributoEP> getListaTributi() throws IOException {
		if (hTributi == null) {
			loadListaTributi();
		}
		return hTributi;
	}

	public static StrTributoEP getTributo(String codTributo) throws IOException {
		Hashtable h = getListaTributi();
		if (h != null) {
			return (StrTributoEP) h.get(codTributo.trim());
		}
		return null;
	}

	public static Item getItemTributo(String codTributo) throws IOException {
		Item elem;
		StrTributoEP t;
		Vector v = getVTributi();

		for (int r = 0; r < v.size(); r++) {
			elem = (Item) v.elementAt(r);
			t = (StrTributoEP) elem.getItemHide();
			if (codTributo.equals(t.getCodTributo())) {
				return elem;
			}
		}
		return null;
	}

	public static Item getItemSezione(String sezione) throws IOException {
		Item elem = null;
		String sez = "";
		Vector v = getVSezioni();
		for (int r = 0; r < v.size(); r++) {
			elem = (Item) v.elementAt(r);
			// Section items hide a String code; the first two hide "" and "TUTTI".
			sez = (String) elem.getItemHide();
			if (sezione.equals(sez)) {
				return elem;
			}
		}
		return null;
	}

	public static synchronized Vector getVTributi() throws IOException {
		if (vTributi == null) {
			loadListaTributi();
		}
		return vTributi;
	}

	public static synchronized Vector getVSezioni() throws IOException {
		if (vSezioni == null) {
			loadListaTributi();
		}
		return vSezioni;
	}

	/**
	 * "TUTTI" returns the full list, matched without trimming, so " TUTTI" is looked up as a
	 * section instead. An unknown section returns a new empty Vector that is not cached.
	 */
	public static Vector getVTributi(String sezione) throws IOException {
		Vector v;

		if (sezione.equals("TUTTI")) {
			return getVTributi();
		}

		v = getListaSezioni().get(sezione.trim());
		if (v == null) {
			v = new Vector<Item>();
		}
		return v;
	}

	/**
	 * The hTributi check means the file is loaded once; the other getters also land here when
	 * their own field is null.
	 */
	private static synchronized void loadListaTributi() throws IOException {
		if (hTributi != null) {
			return;
		}
		hSezioni = new Hashtable<String, Vector<Item>>();
		vSezioni = new Vector<Item>();
		hTributi = new Hashtable<String, StrTributoEP>();
		vTributi = new Vector<Item>();
		boolean frIsOpened = false;

		try {
			if (fr == null) {
				fr = new FileCFGReader(fileName);
			}
			fr.open();
			frIsOpened = true;
			if (!ListaTributiEP.isAutenticato()) {
				throw new IOException(getLastError());
			}
			String sbuffer = "";
			Item x = null;

			// These two entries always come first: a blank choice and "* Tutti *", whose hidden
			// value "TUTTI" is the key getVTributi(String) recognises.
			vSezioni.addElement(new Item("", ""));
			vSezioni.addElement(new Item("* Tutti *", "TUTTI"));

			StrTributoEP trib = null;
			while ((sbuffer = fr.getLine()) != null) {
				trib = new StrTributoEP(sbuffer);
				if (!trib.isCorretto()) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}

				vTribXSez = hSezioni.get(trib.getSezione());
				if (vTribXSez == null) {

					vTribXSez = new Vector<Item>();
					hSezioni.put(trib.getSezione(), vTribXSez);
					// A section's label is added only when that section first appears. Any code
					// other than "E" or "R" gets "Enti Locali" with hidden value "L", while
					// hSezioni keeps the actual code.
					if (trib.getSezione().equals("E")) {
						vSezioni.addElement(new Item("Erario", "E"));
					} else if (trib.getSezione().equals("R")) {
						vSezioni.addElement(new Item("Regioni", "R"));
					} else {
						vSezioni.addElement(new Item("Enti Locali", "L"));
					}
				}
				// For a repeated tax code only the first line is kept. A repeated line can still
				// register a new section above, which then stays empty.
				if (hTributi.get(trib.getCodTributo()) == null) {
					x = new Item(trib.getDescrizTributo(), trib);
					hTributi.put(trib.getCodTributo(), trib);
					vTributi.addElement(x);
					vTribXSez.addElement(x);
				}
			}
			fr.close();
			frIsOpened = false;
		} catch (IOException e) {
			// On failure every view is reset to null so the next access retries the load. The
			// rethrown message falls back to toString() when the original message is blank.
			vSezioni = null;
			hSezioni = null;
			vTribXSez = null;
			vTributi = null;
			hTributi = null;
			String msg = e.getMessage();
			if (msg == null || msg.trim().length() == 0) {
				msg = e.toString();
			}
			if (frIsOpened) {
				fr.close();
				fr = null;
			}
			throw new IOException(msg);
		}
		return;
	}

	/**
	 * Clears every view and the reader, so the next access rereads the file with a new
	 * FileCFGReader.
	 */
	public static synchronized void refresh() {
		vSezioni = null;
		hSezioni = null;
		vTribXSez = null;
		vTributi = null;
		hTributi = null;
		fr = null;
	}

}
