/*
 * Loads the Enti.cfg file into a static map by code and a static list of combo-box Items, building
 * both in one pass on the first getter call. Lookups by code go through the map, getItem scans the
 * list, and findIndex finds an ente's position in a combo box model. A failed load clears both
 * caches and rethrows. refresh clears them together with the shared reader, so the file is read
 * again on next use.
 */
package zallavo.BQJEP100.config;

import zallavo.BQJEP100.strutture.StrEnte;
import zallavo.BQJEP100.utility.FileCFGReader;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaEntiLocali {
  /**
   * Code to StrEnte; a non-null value tells loadLstEnti that the file is already loaded.
   */
  private static Hashtable<String,StrEnte>  lstEnti = null;
  /**
   * Items in file order, each labelled with its code and description.
   */
  private static Vector<Item> vEnti = null;
  public static final String fileName = "Enti.cfg";
  private static FileCFGReader fr = null;
  /**
   * 
   * @param cmb ModelDocument.ComboBoxDoc
   * @param ente String
   * @return int: se >= 0 indica l'indice della posizione dell'elemento
   *              se -1 non trovato.
   */
  public static int findIndex(ComboBoxDoc cmb,String ente) {
    if( cmb == null )
      return -1;
    Vector  v = cmb.getElencoCombo();
    if( v != null ){
      int i = v.size();
      Item x = null;
      Object obj = null;
      String cod = "";
      // Stops with -1 at the first entry whose hidden object is not a StrEnte, even if a later
      // entry would match; otherwise returns the first index whose code equals the argument
      // exactly, without trimming.
      for( int j = 0; j < i; j++ ){
        x = (Item)v.elementAt(j);
        obj = x.getItemHide();
        if( ! (obj instanceof StrEnte) ){
          System.out.println("ListaEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
          return -1;
        }
        cod = ((StrEnte)obj).getCodice();
        if( cod.equals(ente) )
          return j;
      }
    } else {
      System.out.println("ListaEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
      return -1;
    }
    return -1;
  }
  /**
   * 
   * @param codice String
   * @throws IOException
   * @return Item
   */
  public static Item getItem(String codice) throws IOException{

    // Scans the cached list linearly with an exact, untrimmed code comparison; returns null when
    // no entry has that code.
    Vector<Item> v = getVEnti();
    for (int r = 0; r < v.size(); r++) {
      Item elem = v.elementAt(r);
      StrEnte ente = (StrEnte) elem.getItemHide();
      if (codice.equals(ente.getCodice())) {
        return elem;
      }
    }
    return null;
  }
  /**
   * 
   * @param codEnte String
   * @throws IOException
   * @return StrEnte
   */
  public static StrEnte getEnte(String codEnte) throws IOException{
    Hashtable<String,StrEnte> h = getLstEnti();
    if( h != null )
      return h.get(codEnte.trim());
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
  private static synchronized Hashtable<String,StrEnte> getLstEnti()
    throws IOException{
    if( lstEnti == null )
      loadLstEnti();
    return lstEnti;
  }
  /**
    * 
    * @throws IOException
    */
   public static synchronized Vector<Item> getVEnti() throws IOException{
     if( vEnti == null )
       loadLstEnti();
     return vEnti;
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
  synchronized private static void loadLstEnti() throws IOException{
    // Runs under the class lock with the other synchronized methods, so the file is read at most
    // once until refresh or a failed load.
    if( lstEnti != null )
      return;
    lstEnti = new Hashtable<String,StrEnte>();
    vEnti = new Vector<Item>();
    boolean frIsOpened = false;
    try{
      if( fr == null )
        fr = new FileCFGReader(fileName);
      fr.open();
      frIsOpened = true;
      if( ! isAutenticato() )
        throw new IOException(getLastError());
      String sbuffer = "";
      Item x = null;
      StrEnte elemento = null;
      while( (sbuffer = fr.getLine()) != null ){
        elemento = new StrEnte(sbuffer);
        if( ! elemento.isCorretto() )
          throw new IOException("Formato del file '" + fileName + "' non valido.");
        // With a repeated code, the map keeps the last line's StrEnte, while the list keeps an
        // Item for every line.
        lstEnti.put(elemento.getCodice(),elemento);
        // Joins code and description: code "001" with description "Alfa" gives "001 - Alfa".
        x = new Item(elemento.getCodice() + " - " + elemento.getDescrizione(),elemento);
        vEnti.addElement(x);
      }
      fr.close();
      frIsOpened = false;
    }catch(IOException e){
      // Both caches are reset so the next call retries; the message falls back to toString when
      // blank, and the reader is closed and dropped only if it was opened and not yet closed.
      lstEnti = null;
      vEnti = null;
      String msg = e.getMessage();
      if( msg == null || msg.trim().length() == 0 )
        msg = e.toString();
      if( frIsOpened ){
        fr.close();
        fr = null;
      }
      throw new IOException(msg);
    }
  }
  /**
   * Forces a fresh read through a new reader on the next access.
   */
  public static synchronized void refresh(){
    lstEnti = null;
    vEnti = null;
    fr = null;
  }
}
