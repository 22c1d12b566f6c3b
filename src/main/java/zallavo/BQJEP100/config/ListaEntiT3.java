/*
 * Reads ListaEntiT3.cfg once, on the first call to getEnte or getVEnti. Each line goes through the
 * shared reader, is parsed as a StrEnte, and is stored in a map by code and in a list of Items
 * labelled with the description alone. The same reader also answers file name, version, date,
 * authentication and last-error queries. A failed load or refresh resets the caches to null, so
 * the next call reads the file again.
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

public class ListaEntiT3 {
  /**
   * Code to StrEnte; a non-null value tells loadLstEnti that the file is already loaded.
   */
  private static Hashtable<String,StrEnte> lstHEnti = null;
  /**
   * Items in file order; each label is the description only, with no code.
   */
  private static Vector<Item> lstVEnti = null;
  public static final String fileName = "ListaEntiT3.cfg";
  private static FileCFGReader fr = null;
  /**
   * 
   * @param cmb ModelDocument.ComboBoxDoc
   * @param ente  String
   * @return int: se >= 0 indica l'indice della posizione dell'elemento
   *              se -1 non trovato.
   */
  public static int findIndex(ComboBoxDoc cmb, String ente) {
    if( cmb == null )
      return -1;
    Vector  v = cmb.getElencoCombo();
    if( v != null ){
      int i = v.size();
      Item x = null;
      Object obj = null;
      String cod = "";
      for( int j = 0; j < i; j++ ){
        x = (Item)v.elementAt(j);
        obj = x.getItemHide();
        // An entry whose hidden object is not a StrEnte ends the search with -1 at once; otherwise
        // matching is exact on the code, without trimming.
        if( ! (obj instanceof StrEnte) ){
          System.out.println("ListaEntiT3.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
          return -1;
        }
        cod = ((StrEnte)obj).getCodice();
        if( cod.equals(ente) )
          return j;
      }
    } else {
      System.out.println("ListaEntiT3.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
      return -1;
    }      
    return -1;
  }
  /**
   * 
   * @param codEnte String
   * @throws IOException
   * @return StrEnte
   */
  public static StrEnte getEnte(String codEnte) throws IOException{
    Hashtable<String,StrEnte> h = getLstHEnti();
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
  private static synchronized Hashtable<String,StrEnte> getLstHEnti()
    throws IOException{
    if( lstHEnti == null )
      loadLstEnti();
    return lstHEnti;
  }
  /**
   * 
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVEnti() throws IOException{
    if( lstVEnti == null )
      loadLstEnti();
    return lstVEnti;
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
    // The guard and the class-level lock together make concurrent first callers read the file
    // once.
    if( lstHEnti != null )
      return;
    lstHEnti = new Hashtable<String,StrEnte>();
    lstVEnti = new Vector<Item>();
    boolean frIsOpened = false;
    try{
      if( fr == null )
        fr = new FileCFGReader(fileName);
      fr.open();
      frIsOpened = true;
      if( ! isAutenticato() )
        throw new IOException(getLastError());
      String sbuffer = "";
      StrEnte elemento = null;
      while( (sbuffer = fr.getLine()) != null ){
        elemento = new StrEnte(sbuffer);
        if( ! elemento.isCorretto() )
          throw new IOException("Formato del file '" + fileName + "' non valido.");
        // With a duplicate code, the map keeps the last line's StrEnte, while the list gets an
        // Item for each line.
        lstHEnti.put(elemento.getCodice(),elemento);
        lstVEnti.addElement(new Item(elemento.getDescrizione(),elemento));
      }
      fr.close();
      frIsOpened = false;
    }catch(IOException e){
      // Clears both caches so no partial data survives; the rethrown IOException carries the
      // original message, or toString when that is blank, and the reader is closed and dropped
      // only if still open.
      lstHEnti = null;
      lstVEnti = null;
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
   * The next access reloads the file with a new reader.
   */
  public static synchronized void refresh(){
    lstHEnti = null;
    lstVEnti = null;
    fr = null;
  }
}
