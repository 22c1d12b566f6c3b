/*
 * Loads ListaProvince.cfg once into three sets of tables, Nasc, Resid and Risco, each a map by
 * code plus an Item list, and into a bracketed string of the Risco codes. loadLstProvince parses
 * each line into a StrProvincia and files it in all three sets, except PS and FO, which go only
 * into Nasc. After the file it appends fixed entries: FU, PL, ZA and EE to Nasc, and EE to Resid.
 * Every getter loads on first use; a failed load or refresh resets all tables, so the next call
 * rereads the file.
 */
package zallavo.BQJEP100.config;

import zallavo.BQJEP100.strutture.StrProvincia;
import zallavo.BQJEP100.utility.FileCFGReader;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaProvincie {
  /**
   * Nasc tables: every file line, plus FU, PL, ZA and EE at the end.
   */
  private static Hashtable<String,StrProvincia> hProvNasc = null;
  /**
   * Resid tables: the file lines except PS and FO, plus EE at the end.
   */
  private static Hashtable<String,StrProvincia> hProvResid = null;
  /**
   * Risco tables: the file lines except PS and FO, with no added entries.
   */
  private static Hashtable<String,StrProvincia> hProvRisco = null;
  private static Vector<Item> vProvNasc = null;
  private static Vector<Item> vProvResid = null;
  private static Vector<Item> vProvRisco = null;
  /**
   * Concatenation of "[code]" for each Risco entry in file order, e.g. "[MI][TO]"; reset to empty
   * on every load, failure or refresh.
   */
  private static String strProvRisco = "";
  public static final int IT_TUTTE = 1;
  public static final int IT_SOLO_VALIDE = 2;
  public static final int IT_TUTTE_con_EE = 3;
  public static final String fileName = "ListaProvince.cfg";
  private static FileCFGReader fr = null;
  /**
   * 
   * @param cmb ModelDocument.ComboBoxDoc
   * @param sigla String
   * @return int: se >= 0 indica l'indice della posizione dell'elemento
   *              se -1 non trovato.
   */
  public static int findIndex(ComboBoxDoc cmb,String sigla) {
    if( cmb == null )
      return -1;
    Vector  v = cmb.getElencoCombo();
    if( v != null ){
      int i = v.size();
      Item x = null;
      String sg = "";
      // Returns the first index whose trimmed code equals the trimmed sigla.
      for( int j = 0; j < i; j++ ){
        x = (Item)v.elementAt(j);
        sg = ((StrProvincia)x.getItemHide()).getCodice();
        if( sg.trim().equals(sigla.trim()) )
          return j;
      }
    } else {
      System.out.println("ListaProvincie.findIndex(ModelDocument.ComboBoxDoc cmb, String sigla): cmb == Null.");
      return -1;
    }      
    return -1;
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
  private static synchronized Hashtable<String,StrProvincia> getLstProvNasc() throws IOException{
    if( hProvNasc == null )
      loadLstProvince();
    return hProvNasc;
  }
  /**
   * 
   * @throws IOException
   * @return Hashtable
   */
  private static synchronized Hashtable<String,StrProvincia> getLstProvResid() throws IOException{
    if( hProvResid == null )
      loadLstProvince();
    return hProvResid;
  }
  /**
   * 
   * @throws IOException
   * @return Hashtable
   */
  private static synchronized Hashtable<String,StrProvincia> getLstProvRisco() throws IOException{
    if( hProvRisco == null )
      loadLstProvince();
    return hProvRisco;
  }
  /**
   * 
   * @param sigla String
   * @throws IOException
   * @return StrProvincia
   */
  public static StrProvincia getProvNasc(String sigla) throws IOException{
    // The first getter call loads the tables if needed; the lookup trims the sigla and gives null
    // for a code missing from the Nasc map.
    if( getLstProvNasc() == null )
      return null;
    return getLstProvNasc().get(sigla.trim());
  }
  /**
   * 
   * @param sigla String
   * @throws IOException
   * @return StrProvincia
   */
  public static StrProvincia getProvResid(String sigla) throws IOException{
    if( getLstProvResid() == null )
      return null;
    return getLstProvResid().get(sigla.trim());
  }
  /**
   * 
   * @param sigla String
   * @throws IOException
   * @return StrProvincia
   */
  public static StrProvincia getProvRisco(String sigla) throws IOException{
    if( getLstProvRisco() == null )
      return null;
    return getLstProvRisco().get(sigla.trim());
  }
  /**
   * 
   * @param sigla String
   * @throws IOException
   * @return Item
   */
  public static Item getItem(String sigla) throws IOException{

    // Searches only the Risco list, so PS, FO and the added FU, PL, ZA and EE entries are never
    // returned; matching is exact and untrimmed.
    for (int r = 0; r < getVProvRisco().size(); r++) {
      Item elem = getVProvRisco().elementAt(r);
      StrProvincia prov = (StrProvincia) elem.getItemHide();
      if (sigla.equals(prov.getCodice())) {
        return elem;
      }
    }
    return null;
  }  
  /**
   * 
   * @throws IOException
   * @return String
   */
  public static synchronized String getStrProvRisco() throws IOException{
    // Reloads when the Nasc map is null, the same guard loadLstProvince itself uses.
    if( strProvRisco == null || hProvNasc == null )
      loadLstProvince();
    return strProvRisco;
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
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVProvNasc() throws IOException{
    if( vProvNasc == null )
      loadLstProvince();
    return vProvNasc;
  }
  /**
   * 
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVProvResid() throws IOException{
    if( vProvResid == null )
      loadLstProvince();
    return vProvResid;
  }
  /**
   * 
   * @throws IOException
   * @return Vector
   */
  public static synchronized Vector<Item> getVProvRisco() throws IOException{
    if( vProvRisco == null )
      loadLstProvince();
    return vProvRisco;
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
  synchronized private static void loadLstProvince() throws IOException{
    // A non-null Nasc map means the tables are loaded; the class lock serializes this with every
    // synchronized getter, so the file is read once.
    if( hProvNasc != null )
      return;
    hProvNasc = new Hashtable<String,StrProvincia>();
    hProvResid = new Hashtable<String,StrProvincia>();
    hProvRisco = new Hashtable<String,StrProvincia>();
    vProvNasc = new Vector<Item>();
    vProvResid = new Vector<Item>();
    vProvRisco = new Vector<Item>();
    strProvRisco = "";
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
      StrProvincia elemento = null;
      while( (sbuffer = fr.getLine()) != null ){
        elemento = new StrProvincia(sbuffer);
        if( ! elemento.isCorretto() )
          throw new IOException("Formato del file '" + fileName + "' non valido.");
        x = new Item(elemento.getDescrizione(),elemento);
        // PS e FO valgono solo come province di nascita
        if( "[PS],[FO]".indexOf(elemento.getCodice()) == -1 ){
          strProvRisco = strProvRisco.concat("[" + elemento.getCodice() + "]");
          hProvRisco.put(elemento.getCodice(),elemento);
          // The same Item object goes into every list the province belongs to.
          vProvRisco.addElement(x);
          hProvResid.put(elemento.getCodice(),elemento);
          vProvResid.addElement(x);
        }
        // Every valid line reaches the Nasc tables, whichever branch ran above.
        hProvNasc.put(elemento.getCodice(),elemento);
        vProvNasc.addElement(x);
      }
      fr.close();
      frIsOpened = false;
      // voci aggiuntive non presenti nel file di configurazione
      elemento = new StrProvincia("FU;Fiume;");
      // Unlike file entries, which use the bare description, the labels of the added entries start
      // with asterisks, and EE's label is wrapped in double asterisks.
      x = new Item("* Fiume",elemento);
      hProvNasc.put(elemento.getCodice(),elemento);
      vProvNasc.addElement(x);
      elemento = new StrProvincia("PL;Pola;");
      x = new Item("* Pola",elemento);
      hProvNasc.put(elemento.getCodice(),elemento);
      vProvNasc.addElement(x);      
      elemento = new StrProvincia("ZA;Zara;");
      x = new Item("* Zara",elemento);
      hProvNasc.put(elemento.getCodice(),elemento);
      vProvNasc.addElement(x);      
      elemento = new StrProvincia("EE;Stato Estero;");
      x = new Item("** Stato Estero **",elemento);
      hProvNasc.put(elemento.getCodice(),elemento);
      vProvNasc.addElement(x);
      hProvResid.put(elemento.getCodice(),elemento);
      vProvResid.addElement(x);
    }catch(IOException e){
      // Resets every table and the string so the next call retries; the message falls back to
      // toString when blank, and the reader is closed and dropped only if it was still open.
      hProvNasc = null;
      hProvResid = null;
      hProvRisco = null;
      vProvNasc = null;
      vProvResid = null;
      vProvRisco = null;
      strProvRisco = "";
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
   * The next access rereads the file through a new reader.
   */
  public static synchronized void refresh(){
    hProvNasc = null;
    hProvResid = null;
    hProvRisco = null;
    vProvNasc = null;
    vProvResid = null;
    vProvRisco = null;
    strProvRisco = "";
    fr = null;
  }
}
