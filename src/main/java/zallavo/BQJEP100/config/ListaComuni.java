/*
 * Loads the comuni configuration file once into several static caches and answers lookups from
 * them. Each getter checks its cache and, when it is null, calls loadLstComuni. That method reads
 * every line through the shared FileCFGReader, parses it into a StrComune, and in one pass fills
 * the map by catastale code, the full list, the lists by provincia sigla, and the list and map for
 * each group character. A failed load resets every cache to null, so the next call retries from
 * scratch; refresh does the same on demand and also drops the reader.
 */
package zallavo.BQJEP100.config;

import zallavo.BQJEP100.strutture.StrComune;
import zallavo.BQJEP100.utility.FileCFGReader;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaComuni {
  /**
   * Group character to the Items of the comuni in that group, in file order; filled together with
   * hComuXGruppo, so both hold the same group keys.
   */
  private static Hashtable<String,Vector<Item>> ComuXGruppo = null;
  /**
   * Group character to a map from catastale code to StrComune, so getComuneXGruppo can look up
   * directly instead of scanning.
   */
  private static Hashtable<String,Hashtable<String,StrComune>> hComuXGruppo = null;
  public static final int IT_TUTTI    = 1;
  public static final int IT_SOLO_ICI = 2;
  /**
   * Catastale code to StrComune; loadLstComuni treats a non-null value as the sign that all caches
   * are already built.
   */
  private static Hashtable<String,StrComune> lstComuni = null;
  /**
   * Provincia sigla to the Items of its comuni, in file order.
   */
  private static Hashtable<String,Vector<Item>> ComuXProv = null;
  /**
   * One Item per file line, in file order; the same Item objects are shared with the per-provincia
   * and per-group lists, and getters return these cached objects themselves.
   */
  private static Vector<Item> vComuAll = null;
  public static final String fileName = "ListaComuni.cfg";
  /**
   * Reader created by whichever static method needs it first and reused until refresh or a failed
   * load sets it back to null.
   */
  private static FileCFGReader fr = null;
  /**
   * 
   * @param cmb ModelDocument.ComboBoxDoc
   * @param codice String
   * @param descrizione String
   * @return int: se >= 0 indica l'indice della posizione dell'elemento
   *              se -1 non trovato.
   */
  public static int findIndex(ComboBoxDoc cmb,String codice,String descrizione) {
    if( cmb == null )
      return -1;
    Vector  v = cmb.getElencoCombo();
    if( v != null ){
      int i = v.size();
      Item x = null;
      String descr = "";
      String cod = "";
      // Returns the first position where either the code or the description matches, so a
      // description match at an earlier index wins over a code match further down; a null or blank
      // argument is skipped, and with both blank the result is -1.
      for( int j = 0; j < i; j++ ){
        x = (Item)v.elementAt(j);
        descr = ((StrComune)x.getItemHide()).getDescrizione();
        cod = ((StrComune)x.getItemHide()).getCatastale();
        if( codice != null && codice.trim().length() > 0 ){
          if( cod.trim().equals(codice.trim()) )
            return j;
        }
        if( descrizione != null && descrizione.trim().length() > 0 ){
          // Description comparison ignores case and surrounding spaces, e.g. " roma" matches
          // "ROMA".
          if( descr.trim().equalsIgnoreCase(descrizione.trim()) )
            return j;
        }
      }
    } else {
      System.out.println("ListaComuni.findIndex(ModelDocument.ComboBoxDoc cmb, String descrizione): cmb == null.");
      return -1;
    }      
    return -1;
  }
  
  /**
   * 
   * @param catastale String
   * @param gruppo String
   * @throws IOException
   * @return Item
   */
  public static Item getItem(String catastale, String gruppo) throws IOException{

    // Scans the group's list linearly, comparing the catastale code exactly and without trimming;
    // returns null when the list holds no such code.
    Vector<Item> v = getVComuXGruppo(gruppo);
    for (int r = 0; r < v.size(); r++) {
      Item elem = v.elementAt(r);
      StrComune com = (StrComune) elem.getItemHide();
      if (catastale.equals(com.getCatastale())) {
        return elem;
      }
    }
    return null;
  }
  /**
   * 
   * @param catastale String
   * @throws IOException
   * @return StrComune
   */
  public static StrComune getComune(String catastale) throws IOException{
    Hashtable<String,StrComune> h = getLstComuni();
    if( h != null )
      return h.get(catastale.trim());
    return null;
  }
  /**
   * 
   * @param catastale String
   * @throws IOException
   * @return StrComune
   */
  public static StrComune getComuneXGruppo(String Gruppo,String catastale) throws IOException{
    Hashtable<String,Hashtable<String,StrComune>> h = getHComuXGruppo();
    if( h != null ) {
      // A group character never seen in the file has no inner map, and the method returns null.
      Hashtable<String,StrComune> C = h.get(Gruppo);
      if (C != null)
        return C.get(catastale.trim());
    }
    return null;
  }
  /**
   * 
   * @return String
   */
  public static String getFileName(){
    if( fr == null )
      fr = new FileCFGReader(fileName);
    return fr.getFileName();
  }
  /**
   * 
   * @throws IOException
   * @return Hashtable
   */
  private static synchronized Hashtable<String,Hashtable<String,StrComune>> getHComuXGruppo() throws IOException{
    if( hComuXGruppo == null )
      loadLstComuni();
    return hComuXGruppo;
  }
  /**
   * 
   * @return String
   */
  public static String getLastError(){
    if( fr == null )
      fr = new FileCFGReader(fileName);
    return fr.getLastError();
  }
  /**
   * 
   * @throws IOException
   * @return Hashtable
   */
  private static synchronized Hashtable<String,StrComune> getLstComuni()
    throws IOException{
    if( lstComuni == null )
      loadLstComuni();
    return lstComuni;
  }
  /**
   * 
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVComuAll() throws IOException{
    if( vComuAll == null )
      loadLstComuni();
    return vComuAll;
  }
  /**
   * 
   * @param gruppo String
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVComuXGruppo(String gruppo)
    throws IOException{
      if( ComuXGruppo == null )
        loadLstComuni();
      return ComuXGruppo.get(gruppo.trim());
  }
  /**
   * 
   * @param sigla String
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVComuXProv(String sigla)
    throws IOException{
      if( ComuXProv == null )
        loadLstComuni();
      return ComuXProv.get(sigla.trim());
  }
  /**
   * 
   * @return String
   */
  public static String getVersione(){
    if( fr == null )
      fr = new FileCFGReader(fileName);
    return fr.getVersione();
  }
  /**
   * 
   * @return Date
   */
  public static Date getVersioneData(){
    if( fr == null )
      fr = new FileCFGReader(fileName);
    return fr.getVersioneData();
  }
  /**
   * 
   * @return boolean
   */
  public static boolean isAutenticato() {
    if( fr == null )
        fr = new FileCFGReader(fileName);
    return fr.isAutenticato();
  }
  /**
   * 
   * @throws IOException
   */
  synchronized private static void loadLstComuni() throws IOException{
    // This check and the whole build run under the class lock shared by all synchronized methods,
    // so concurrent first callers read the file only once.
    if( lstComuni != null )
      return;
    lstComuni = new Hashtable<String,StrComune>();
    ComuXProv = new Hashtable<String,Vector<Item>>();
    ComuXGruppo = new Hashtable<String,Vector<Item>>();    
    hComuXGruppo = new Hashtable<String,Hashtable<String,StrComune>>();
    vComuAll = new Vector<Item>();
    boolean frIsOpened = false;
    try{
      if( fr == null )
        fr = new FileCFGReader(fileName);
      fr.open();
      frIsOpened = true;
      // When authentication fails after open(), the reader's last error becomes the exception
      // message, and the catch block discards the partly built caches.
      if( ! isAutenticato() )
        throw new IOException(getLastError());
      String sbuffer = "";
      StrComune elemento = null;
      Item x = null;
      Vector<Item> CoXPr = null;
      Vector<Item> CoXGr = null;
      Hashtable<String,StrComune> hCoXGr = null;
      while( (sbuffer = fr.getLine()) != null ){
        elemento = new StrComune(sbuffer);
        // One malformed line aborts the whole load, so the caches never keep part of a file.
        if( ! elemento.isCorretto() )
          throw new IOException("Formato del file '" + fileName + "' non valido.");
        x = new Item(elemento.getDescrizione(),elemento);
        lstComuni.put(elemento.getCatastale(),elemento);
        vComuAll.addElement(x);
        CoXPr = ComuXProv.get(elemento.getSiglaProv());
        if( CoXPr == null ){
          CoXPr = new Vector<Item>();
          ComuXProv.put(elemento.getSiglaProv(),CoXPr);
        }
        CoXPr.addElement(x);
        // ogni carattere del campo gruppo indica un gruppo di appartenenza del comune
        String group = elemento.getGruppo().trim();
        for (int i = 0; i < group.length(); i++) {
          // Each character is its own group key: a group field "AB" puts the comune in the tables
          // for "A" and for "B", and a blank field puts it in no group.
          String gruppo = group.substring(i, i + 1);
          CoXGr = ComuXGruppo.get(gruppo);
          hCoXGr = hComuXGruppo.get(gruppo);
          // Both group tables are created and stored together, so checking only the vector shows
          // whether the map exists too.
          if (CoXGr == null) {
            CoXGr = new Vector<Item>();
            hCoXGr = new Hashtable<String,StrComune>();
            ComuXGruppo.put(gruppo, CoXGr);
            hComuXGruppo.put(gruppo,hCoXGr);
          }
          CoXGr.addElement(x);
          hCoXGr.put(elemento.getCatastale(), elemento);
        }
      }
      fr.close();
      frIsOpened = false;
    }catch(IOException e){
      lstComuni = null;
      ComuXProv = null;
      ComuXGruppo = null;
      hComuXGruppo = null;
      vComuAll = null;
      String msg = e.getMessage();
      // Falls back to toString when the message is null or blank, so the rethrown IOException
      // always carries text; the original exception is not attached as its cause.
      if( msg == null || msg.trim().length() == 0 )
        msg = e.toString();
      // The reader is closed and dropped only when open() succeeded and close() has not yet run.
      if( frIsOpened ){
        fr.close();
        fr = null;
      }
      throw new IOException(msg);
    }
  }
  /**
   * Clears the caches without touching the file; the next getter reloads it, and the next version
   * or error query builds a new reader.
   */
  public static synchronized void refresh(){
    lstComuni = null;
    ComuXProv = null;
    ComuXGruppo = null;
    hComuXGruppo = null;
    vComuAll = null;
    fr = null;
  }
}
