/*
 * Loads the regions listed in "Regioni.cfg" through a FileCFGReader the first time they are
 * needed, then caches them statically twice: a Hashtable keyed by region code and a Vector of
 * combo Items whose hidden value is the StrRegione. getRegione, getVRegioni, getItem and
 * getItemRegione trigger the load, and refresh drops both caches and the reader so the next access
 * reads the file again. The reader fr is shared with the metadata getters, which create it on
 * demand without opening it.
 */
package zallavo.BQJEP100.config;

import zallavo.BQJEP100.strutture.StrRegione;
import zallavo.BQJEP100.utility.FileCFGReader;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaRegioni {
	
	public static final String fileName = "Regioni.cfg";
	private static Hashtable<String, StrRegione> lstRegioni = null;
	private static Vector<Item> vRegioni = null;
	private static FileCFGReader fr = null;

	
	
	/**
	 * Returns the position of the combo item whose StrRegione code equals codice, with both sides
	 * trimmed. It returns -1 for a null combo, a null list or no match, and every item's hidden
	 * value must be a StrRegione.
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice) {
		int i, j;
		Vector v = null;
		Item x = null;
		String cod = "";
		
		if (cmb == null) {
			return -1;
		}
		
		v = cmb.getElencoCombo();
		if (v != null) {
			i = v.size();
			for (j=0; j < i; j++) {
				x = (Item) v.elementAt(j);
				cod = ((StrRegione) x.getItemHide()).getCodice();
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
			return -1;
		}
		else {
			System.out.println("ListaRegioni.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
			return -1;
		}
	}
	
	public static Item getItem(String codice) throws IOException{
		Item elem = null;
		StrRegione reg = null;
		
		Vector<Item> v = getVRegioni();
		
		for (int r = 0; r < v.size(); r++) {
			elem = v.elementAt(r);
			reg = (StrRegione) elem.getItemHide();
			// Compares the codes exactly, without the trimming that findIndex and getRegione
			// apply.
			if (codice.equals(reg.getCodice())) {
				return elem;
			}
		}
		return null;
	}
	
	public static String getFileName() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getFileName();
	}
	
	public static String getLastError() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.getLastError();
	}
	
	private static synchronized Hashtable getLstRegioni() throws IOException {
		if (lstRegioni == null) {
			loadLstRegioni();
		}
		return lstRegioni;
	}
	
	public static StrRegione getRegione(String codRegione) throws IOException{
		Hashtable h = getLstRegioni();
		if (h != null) {
			// Only the argument is trimmed; the stored keys are getCodice() values exactly as they
			// were put.
			return (StrRegione) h.get(codRegione.trim());
		}
		return null;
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
	
	public static synchronized Vector<Item> getVRegioni() throws IOException{
		if (vRegioni == null) {
			loadLstRegioni();
		}
		return vRegioni;
	}
	
	public static boolean isAutenticato() {
		if (fr == null) {
			fr = new FileCFGReader(fileName);
		}
		return fr.isAutenticato();
	}
	
	/**
	 * The null check on lstRegioni makes a second caller return at once after the first caller has
	 * loaded. Both caches are created before reading and are only visible partly filled inside
	 * this synchronized method.
	 */
	private static synchronized void loadLstRegioni() throws IOException {
		if (lstRegioni != null) {
			return;
		}
		lstRegioni = new Hashtable<String, StrRegione>();
		vRegioni = new Vector<Item>();
		boolean frIsOpened = false;
		
		try {
			if (fr == null) {
				fr = new FileCFGReader(fileName);
			}
			fr.open();
			frIsOpened = true;
			// Authentication is checked only after open, so a failed check still goes through the
			// catch block and closes the reader.
			if (!ListaRegioni.isAutenticato()) {
				throw new IOException(getLastError());
			}
			String sbuffer = "";
			Item x = null;
			StrRegione elemento = null;
			while ((sbuffer = fr.getLine()) != null) {
				elemento = new StrRegione(sbuffer);
				
				if (!elemento.isCorretto()) {
					throw new IOException("Formato del file '"+fileName+"' non valido.");
				}
				// If the file repeats a code, the later line replaces the map entry, but both
				// lines stay in the vector.
				lstRegioni.put(elemento.getCodice(), elemento);
				x = new Item(elemento.getDescrizione(), elemento);
				vRegioni.addElement(x);
			}
			fr.close();
			frIsOpened = false;
		}
		catch(IOException e){
			// On any failure, including a line that StrRegione rejects, both caches are reset to
			// null so the next call retries the whole load. The rethrown message falls back to
			// toString() when the original message is blank.
			lstRegioni = null;
			vRegioni = null;
			String msg = e.getMessage();
			if (msg==null || msg.trim().length()==0) {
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
	 * Clears the caches and the reader together, so the next access builds a new reader and
	 * rereads the file.
	 */
	public static synchronized void refresh(){
		lstRegioni = null;
		vRegioni = null;
		fr = null;
	}
	
	public static Item getItemRegione(String codice) throws IOException {
		Item elem = null;
		StrRegione regi = null;
		
		Vector<Item> v = getVRegioni();
		
		for (int r = 0; r < v.size(); r++) {
			elem = v.elementAt(r);
			regi = (StrRegione) elem.getItemHide();
			if (codice.equals(regi.getCodice())) {
				return elem;
			}
		}
		return null;
	}

}
