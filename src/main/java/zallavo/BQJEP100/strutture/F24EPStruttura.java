/*
 * Defines the four fixed-width record layouts A, M, V and Z of an F24 EP file, each 1898
 * characters long, and offers lookups and default-record builders over them. Each layout is a
 * table of string rows that a private loader turns, on first use, into StrField objects whose
 * start offsets are running sums of the row lengths. The loader fills a name-keyed Hashtable and a
 * Vector in definition order with the same objects, and the synchronized getters trigger it
 * lazily. getStrField picks a table by record letter and resolves a field name; getDescField and
 * getDescSezione turn that into quoted labels, and the getDefaultRec methods lay each field's
 * default value over a string of spaces. replaceField renames a field inside both structures, and
 * reset either relabels record A fields in place or discards record A so the next access rebuilds
 * it from its table.
 */
package zallavo.BQJEP100.strutture;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member is static, so the layouts are process-wide shared state. The lazily built
 * collections are guarded by the class monitor that all the static synchronized getters and
 * loaders take.
 */
public class F24EPStruttura {

  //--- Variabili di classe
  public static final int MAX_RECORD_M            = 999;
  public static final int MAX_RECORD_V_x_M        = 999;  // Max records V per modello
  /**
   * Equals MAX_RECORD_V_x_M times the 28 payment row groups, E_R01 to E_R28, that each V record
   * holds: 999 × 28 = 27972. If either factor changes, this value no longer matches it.
   */
  public static final int MAX_ROWS_x_M            = 27972;
  
  //--- Strutture Hashtable
  private static Vector<StrField> lstFieldsRecA   = null;
  /**
   * Like lstFieldsRecA above, each list holds its record's fields in definition order, which is
   * also ascending start offset. Walking a list from index 0 therefore reads the record left to
   * right, from TP_REC at 0 to FINE at 1897.
   */
  private static Vector<StrField> lstFieldsRecM   = null;
  private static Vector<StrField> lstFieldsRecV   = null;
  private static Vector<StrField> lstFieldsRecZ   = null;

  /**
   * Name-keyed views of the same StrField objects as the lists. They stay null until first access,
   * and reset can set strRecA back to null, which is what makes the getters reload. Hashtable
   * rejects null keys, so looking up a null name throws NullPointerException instead of returning
   * null.
   */
  private static Hashtable<String,StrField> strRecA   = null;
  private static Hashtable<String,StrField> strRecM   = null;
  private static Hashtable<String,StrField> strRecV   = null;
  private static Hashtable<String,StrField> strRecZ   = null;

  //--- Codici delle sezioni
  public static final String sezRecA           = "A0";
  /**
   * Section codes are stored in column 5 of every table row and mapped back to labels by
   * getDescSezione(String). The first letter matches the record type, and the suffix 0 marks the
   * record-level code used by headers and fillers.
   */
  public static final String sezRecA_ANAG_FORN = "A1";
  public static final String sezRecA_INFO      = "A2";
  public static final String sezRecA_INVIO     = "A3";

  /**
   * A record M field carries one of these codes: M1 for DIVISA, M2 for the taxpayer's tax code and
   * name, M3 for the account block and M4 for the summary fields. The rest use M0.
   */
  public static final String sezRecM             = "M0";
  public static final String sezRecM_ALTRI       = "M1";
  public static final String sezRecM_ANAG_CONTR  = "M2";
  public static final String sezRecM_INFO_CONTO  = "M3";
  public static final String sezRecM_RIEP_DELEGA = "M4";

  /**
   * In record V, V1 tags the 28 payment rows and the totals after them, and V2 tags the final
   * balance and the payment date.
   */
  public static final String sezRecV           = "V0";
  public static final String sezRecV_VERSAM    = "V1";
  public static final String sezRecV_ESTREMI   = "V2";
  
  /**
   * Record Z has only this one code, and every Z field uses it.
   */
  public static final String sezRecZ           = "Z0";


  /***********************
   * getStrRecA       *
   ***********************/
  public static synchronized Hashtable<String,StrField> getStrRecA() {
    // Lazy load on first use, under the class lock, so a second thread waits until the table is
    // complete and the table is built only once.
    if (strRecA == null) {
      loadRecA();
    }
    // The live shared table is returned, not a copy. replaceField identifies a table by comparing
    // against this exact reference, and field setters called on entries from it change what every
    // other caller sees.
    return strRecA;
  }


  /***********************
   * getStrRecM       *
   ***********************/
  public static synchronized Hashtable<String,StrField> getStrRecM() {
    // Same lazy load as getStrRecA. The getter and loadRecM are both static synchronized on the
    // class monitor; Java monitors are reentrant, so the nested call does not block.
    if (strRecM == null) {
      loadRecM();
    }
    return strRecM;
  }


  /***********************
   * getStrRecV       *
   ***********************/
  public static synchronized Hashtable<String,StrField> getStrRecV() {
    // V is the largest table. Its 214 rows are 9 header fields, 28 groups of 7 row columns and 9
    // trailing fields, all parsed on this first call.
    if (strRecV == null) {
      loadRecV();
    }
    return strRecV;
  }


  /***********************
   * getStrRecZ       *
   ***********************/
  public static synchronized Hashtable<String,StrField> getStrRecZ() {
    // Z is the smallest layout, with six fields, so its first load is cheap.
    if (strRecZ == null) {
      loadRecZ();
    }
    return strRecZ;
  }


  /***********************
   * getLstFieldsRecA    *
   ***********************/
  public static synchronized Vector<StrField> getLstFieldsRecA() {
    if (lstFieldsRecA == null) {
      // The list getters can trigger the load too, because the loader always fills the map and the
      // list together. The test here is on the list, while the loader itself tests the map, so
      // both must be null or both set for a reload to happen.
      loadRecA();
    }
    return lstFieldsRecA;
  }


  /***********************
   * getLstFieldsRecM    *
   ***********************/
  public static synchronized Vector<StrField> getLstFieldsRecM() {
    // The list for M gives the fields in ascending start offset, from TP_REC at 0 through
    // DT_VERSAMENTO at 1887 to FINE at 1897.
    if (lstFieldsRecM == null) {
      loadRecM();
    }
    return lstFieldsRecM;
  }


  /***********************
   * getLstFieldsRecV    *
   ***********************/
  public static synchronized Vector<StrField> getLstFieldsRecV() {
    // For V the list runs through the header, then E_R01_C1 … E_R28_C7 row by row, then the totals
    // and the final balance.
    if (lstFieldsRecV == null) {
      loadRecV();
    }
    return lstFieldsRecV;
  }


  /***********************
   * getLstFieldsRecZ    *
   ***********************/
  public static synchronized Vector<StrField> getLstFieldsRecZ() {
    // For Z the list has six entries, so code that iterates it touches only the two counters and
    // the fixed parts.
    if (lstFieldsRecZ == null) {
      loadRecZ();
    }
    return lstFieldsRecZ;
  }


  /**************************
   * getDescSezione          *
   **************************/
  public static String getDescSezione(String codSez) {
    
    // A null or empty code returns an empty label here, before charAt(0) below could throw on an
    // empty string.
    if (codSez == null || codSez.length() == 0) {
      return "";
    }
    
    // Dispatches on the first letter and then compares the full code. Any other code with a known
    // first letter, such as "A9" or just "M", falls back to that record's generic label. An
    // unknown first letter, such as "X1", gives "".
    switch (codSez.charAt(0)) {
      case 'A':
        if (codSez.equals(sezRecA)) {
          return "Intestazione del File (Record A)";
        }
        if (codSez.equals(sezRecA_ANAG_FORN)) {
          return "SEZIONE - DATI ANAGRAFICI DEL FORNITORE PNF";
        }
        if (codSez.equals(sezRecA_INFO)) {
          return "SEZIONE - Altre informazioni modelli F24 EP";
        }
        if (codSez.equals(sezRecA_INVIO)) {
          return "SEZIONE - Dati dell'invio F24 EP";
        }
        // Reached for codes starting with 'A' that are none of A0, A1, A2 or A3. The comparison is
        // case-sensitive, so "a1" reaches the default branch instead.
        return "DATI ANAGRAFICI DEL FORNITORE (Record A)";
        
      case 'M':
        if (codSez.equals(sezRecM)) {
          return "Intestazione del Pagamento (Record M)";
        }
        if (codSez.equals(sezRecM_ALTRI)) {
          return "SEZIONE - Altri dati della delega";
        }
        if (codSez.equals(sezRecM_ANAG_CONTR)) {
          return "SEZIONE - Dati anagrafici del contribuente";
        }
        if (codSez.equals(sezRecM_INFO_CONTO)) {
          return "SEZIONE - INFORMAZIONI CONTO DI ADDEBITO";
        }
        if (codSez.equals(sezRecM_RIEP_DELEGA)) {
          return "SEZIONE - Dati di riepilogo della delega";
        }
        // Fallback for 'M' codes outside M0 to M4.
        return "DATI ANAGRAFICI DEL CONTRIBUENTE (Record M)";
        
      case 'V':
        if (codSez.equals(sezRecV)) {
          return "Intestazione dati contabili (Record V)";
        }
        if (codSez.equals(sezRecV_VERSAM)) {
          return "SEZIONE - Versamenti";
        }
        if (codSez.equals(sezRecV_ESTREMI)) {
          return "Saldo Finale / Estremi del versamento";
        }
        // Fallback for 'V' codes outside V0 to V2.
        return "DATI CONTABILI (Record V)";
      
      case 'Z':
        if (codSez.equals(sezRecZ)) {
          return "Record di Coda (Record Z)";
        }
        // Only Z0 is a defined Z code, so every other code starting with 'Z' gets this
        // record-level label.
        return "DATI DI QUADRATURA DEL FLUSSO (Record Z)";
      
      // Unknown record letters give an empty label, never an exception.
      default:
        return "";
    }
    
  }


  /*****************************
   * loadRecA              *
   *****************************/                                    
  private static synchronized void loadRecA() {

    // Re-checked under the class lock. The getters already test under the same lock, so a second
    // thread that waited finds the table built there; this check only keeps a repeated call from
    // rebuilding the table and replacing the objects already handed out.
    if (strRecA != null) {
      // Doppia copia differita per problema di sincronia !!!
      return;
    }
    // The list is created in the same step as the map because the guard above tests only strRecA.
    // Once the map exists, a later call to any getter will not rebuild either structure.
    strRecA       = new Hashtable<String,StrField>();
    lstFieldsRecA = new Vector<StrField>();

    // Columns of each row: name, length as a zero-padded decimal string, type AN or NU, range or
    // fixed value, formal-error type character, section code, description, print Y, print X, print
    // font size and print format. Start offsets are not stored but follow from row order.
    // Inserting, removing or resizing a row shifts every later field and must keep the total at
    // 1898.
    String[][] strA = {
    { "TP_REC",                  "0001", "AN",  "\'A\'",          "E", sezRecA,           "Tipo record",                                                 "000", "000", "00", "" },
    { "FILLER1",                 "0014", "AN",  "spaces",         "W", sezRecA,           "Filler",                                                      "000", "000", "00", "" },
    { "COD_FORN",                "0005", "AN",  "\'F24EP\'",      "E", sezRecA,           "Codice fornitura",                                            "000", "000", "00", "" },
    { "FORN_TIPO",               "0002", "AN",  "\'14\'",         "E", sezRecA_ANAG_FORN, "Tipo fornitore",                                              "000", "000", "00", "" },
    { "FORN_CF",                 "0011", "NU",  "obblig",         "E", sezRecA_ANAG_FORN, "Codice fiscale del fornitore**",                              "000", "000", "00", "" },
    { "FILLER2",                 "0182", "AN",  "spaces",         "W", sezRecA,           "Filler",                                                      "000", "000", "00", "" },
    { "FORN_DENOM",              "0060", "AN",  "obblig",         "E", sezRecA_ANAG_FORN, "Denominazione",                                               "000", "000", "00", "" },
    { "FILLER3",                 "0164", "AN",  "spaces",         "W", sezRecA,           "Filler",                                                      "000", "000", "00", "" },
    { "FLAG_ORIGINE",            "0001", "AN",  "\' \',\'A\'",    "E", sezRecA_INFO,      "Flag origine",                                                "000", "000", "00", "" },
    { "VER_PACCH_COMPILAZ",      "0006", "AN",  "spaces",         "W", sezRecA_INFO,      "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "DT_PACCH_COMPILAZ",       "0008", "AN",  "spaces",         "W", sezRecA_INFO,      "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "FILLER4",                 "0067", "AN",  "spaces",         "W", sezRecA_INFO,      "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "PROG_INVIO_TELEM",        "0003", "NU",  "\'001\'",        "E", sezRecA_INVIO,     "Progressivo dell\'invio telematico",                          "000", "000", "00", "" },
    { "NUM_INVII_TELEM",         "0003", "NU",  "obblig",         "E", sezRecA_INVIO,     "Numero totale degli invii telematici",                        "000", "000", "00", "" },
    { "CAMPO_UTENTE",            "0100", "AN",  "",               " ", sezRecA_INVIO,     "Campo utente",                                                "000", "000", "00", "" },
    { "FLAG_ACCETTAZIONE",       "0001", "AN",  "\'1\'",          "E", sezRecA_INVIO,     "Flag di Accettazione",                                        "000", "000", "00", "" },
    { "FILLER5",                 "1044", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "FLAG_COORD_BANCA",        "0001", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
    { "FLAG_SALDO_ZERO",         "0001", "AN",  "",               " ", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
    { "FILLER6",                 "0023", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
    { "VER_MOD_CONTROLLI",       "0006", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
    { "DT_MOD_CONTROLLI",        "0008", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "FLAG_CONTROLLATO",        "0001", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "HASH_CODE_CONTR",         "0008", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "PINCODE",                 "0010", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "HASH_CODE_AUTENTICA",     "0040", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "COD_APPLICAZIONE",        "0016", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "FLAG_TRASM_ENTRATEL",     "0001", "AN",  "\'0\'",          " ", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
    { "FLAG_COMP_CONTR",         "0001", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" },
    { "FILLER7",                 "0109", "AN",  "spaces",         "W", sezRecA_INVIO,     "Spazio riservato al Servizio Telematico",                                              "000", "000", "00", "" }, 
     
    { "FINE",                    "0001", "AN",  "\'A\'",          "E", sezRecA,           "Filler",                                                      "000", "000", "00", "" }
    };

    // Zero-based running offset. After TP_REC (1) and FILLER1 (14), COD_FORN starts at 15,
    // FORN_TIPO at 20, FORN_CF at 22, FORN_DENOM at 215 and FLAG_ORIGINE at 439. The last row,
    // FINE, starts at 1897.
    int absPos = 0;
    int lun    = 0;
    StrField strField;
    int max = strA.length;
    for (int r=0; r<max; r++) {
      // parseInt reads the padded length as a decimal number: "0182" becomes 182 and "1044"
      // becomes 1044. The leading zeros only keep the table columns aligned.
      lun = Integer.parseInt(strA[r][1]);
      // Column 4 contributes only its first character ('E', 'W' or ' '), so each entry there must
      // be at least one character long. The print columns are parsed like the length, so "000"
      // becomes 0 and "09" becomes 9.
      strField = new StrField(strA[r][0],       // codice
                              absPos,           // inizio
                              lun,              // lunghezza
                              strA[r][2],       // tipo
                              strA[r][3],       // range
                              strA[r][4].charAt(0),   // tipo errore formale
                              strA[r][5],       // sezione
                              strA[r][6],       // descrizione
                              Integer.parseInt(strA[r][7]), // stampa Y
                              Integer.parseInt(strA[r][8]), // stampa X
                              Integer.parseInt(strA[r][9]), // stampa Font
                              strA[r][10]);              // stampa Format
      // The map and the list receive the same StrField instance. A setter called on a field found
      // through either one is seen through the other, and replaceField relies on this when it
      // searches the list for the object taken from the map.
      strRecA.put(strA[r][0], strField);
      lstFieldsRecA.addElement(strField);
      // The offset advances only after the field is built, so each field's start is the sum of all
      // earlier lengths and the fields never overlap.
      absPos += lun;
    }
    strA = null;
    
    // The A rows add up to exactly 1898. If a layout edit breaks the sum, this check only prints
    // to standard output and does not throw, so the tables are published anyway.
    if (absPos != 1898) {
      System.out.println("**** Errore nella definizione del record A ****");
    }
    if (lstFieldsRecA.size() != max) {
      System.out.println("**** Errore nella definizione del Record A - Chiave duplicata ****");
    }
    
  } // Fine loadRecA


  /*****************************
   * loadRecM              *
   *****************************/                                    
  private static synchronized void loadRecM() {

    if (strRecM != null) {
      // Doppia copia differita per problema di sincronia !!!
      return;
    }
    // The map and the list are again created together before the rows are parsed, for the same
    // guard reason as in loadRecA.
    strRecM    = new Hashtable<String,StrField>();
    lstFieldsRecM = new Vector<StrField>();

    // The first nine M fields have the same lengths as the V header (1+11+5+8+3+25+20+16+1 = 90
    // characters), so CONTR_CF sits at 1 and PROG_MOD at 17 in both records. Rows with non-zero
    // print columns, such as CONTR_CF at Y 712, X 132, font 12, format "AS", carry a print
    // position; the others hold zeros and an empty format.
    String[][] strM = {
    { "TP_REC",                  "0001", "AN",  "\'M\'",          "E", sezRecM,             "Tipo record",                                                 "000", "000", "00", "" },
    { "CONTR_CF",                "0011", "NU",  "obblig",         "E", sezRecM_ANAG_CONTR,  "Codice Fiscale del contribuente**",                           "712", "132", "12", "AS" },
    { "FILLER1",                 "0005", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "PROG_MOD",                "0008", "NU",  "obblig",         "E", sezRecM,             "Progressivo modulo",                                          "000", "000", "00", "" },
    { "SPAZIO_UTENTE1",          "0003", "AN",  "",               " ", sezRecM,             "Spazio a disposizione dell\'utente",                          "000", "000", "00", "" },
    { "FILLER2",                 "0025", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "SPAZIO_UTENTE2",          "0020", "AN",  "",               " ", sezRecM,             "Spazio a disposizione dell\'utente",                          "000", "000", "00", "" },
    { "FILLER3",                 "0016", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "FILLER4",                 "0001", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "DIVISA",                  "0001", "AN",  "\'E\'",          "E", sezRecM_ALTRI,       "Valuta delega",                                               "000", "000", "00", "" },
    { "FILLER5",                 "0426", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "CONTR_DENOM",             "0055", "AN",  "obblig",         "E", sezRecM_ANAG_CONTR,  "Denominazione",                                               "689", "132", "12", "AN" },
    { "FILLER6",                 "1195", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "CONTO_TIPO_INT",          "0002", "AN",  "\'14\'",         "E", sezRecM_INFO_CONTO,  "Tipo titolare del conto",                                     "000", "000", "00", "" },
    { "CONTO_CF_INT",            "0011", "NU",  "obblig",         "E", sezRecM_INFO_CONTO,  "Codice Fiscale del titolare del conto",                       "000", "000", "00", "" },
    { "CONTO_PAESE",             "0002", "AN",  "\'IT\'",         "E", sezRecM_INFO_CONTO,  "Codice Paese",                                                "125", "176", "12", "AS" },
    { "CONTO_CC",                "0002", "NU",  "",               "E", sezRecM_INFO_CONTO,  "Codice di Controllo",                                         "125", "205", "12", "AS" },
    { "CONTO_CIN",               "0001", "AN",  "obblig",         "E", sezRecM_INFO_CONTO,  "CIN",                                                         "125", "234", "12", "AS" },
    { "CONTO_ABI",               "0005", "NU",  "\'01000\'",      "E", sezRecM_INFO_CONTO,  "ABI",                                                         "125", "248", "12", "AS" },
    { "CONTO_CAB",               "0005", "NU",  "obblig",         "E", sezRecM_INFO_CONTO,  "CAB",                                                         "125", "320", "12", "AS" },
    { "CONTO_NUMERO",            "0012", "AN",  "obblig",         "E", sezRecM_INFO_CONTO,  "Numero di Conto",                                             "125", "391", "12", "AS" },
    { "FILLER7",                 "0001", "AN",  "spaces",         "W", sezRecM,             "Filler",                                                      "000", "000", "00", "" },
    { "E_MAIL",                  "0060", "AN",  "",               "W", sezRecM,             "E-Mail del contribuente",                                     "000", "000", "00", "" },
    { "DESC_VALUTA",             "0004", "AN",  "\'EURO\'",       "E", sezRecM_RIEP_DELEGA, "Valuta",                                                      "000", "000", "00", "" },
    { "DISPLAY_SALDO_TOT",       "0015", "AN",  "obblig",         "E", sezRecM_RIEP_DELEGA, "Saldo totale a debito",                                       "000", "000", "00", "" },
    { "DT_VERSAMENTO",           "0010", "AN",  "obblig",         "E", sezRecM_RIEP_DELEGA, "Data di versamento",                                          "000", "000", "00", "" },

    { "FINE",                    "0001", "AN",  "\'A\'",          "E", sezRecM,             "Chiusura del Record",                                         "000", "000", "00", "" }
    };

    // Offsets for M: DIVISA starts at 90 and CONTR_DENOM at 517. The account block runs from
    // CONTO_TIPO_INT at 1767 to the end of CONTO_NUMERO at 1807. DT_VERSAMENTO starts at 1887,
    // which leaves FINE at 1897.
    int absPos = 0;
    int lun    = 0;
    StrField strField;
    int max = strM.length;
    for (int r=0; r<max; r++) {
      // Same parsing as in loadRecA: lengths such as "1195" become 1195, and the print columns for
      // CONTO_ABI become Y 125, X 248, font 12.
      lun = Integer.parseInt(strM[r][1]);
      strField = new StrField(strM[r][0],       // codice
                              absPos,           // inizio
                              lun,              // lunghezza
                              strM[r][2],       // tipo
                              strM[r][3],       // range
                              strM[r][4].charAt(0),   // tipo errore formale
                              strM[r][5],       // sezione
                              strM[r][6],       // descrizione
                              Integer.parseInt(strM[r][7]), // stampa Y
                              Integer.parseInt(strM[r][8]), // stampa X
                              Integer.parseInt(strM[r][9]), // stampa Font
                              strM[r][10]);            // stampa Format
      // The instance is shared between the map and the list, just as in record A.
      strRecM.put(strM[r][0], strField);
      lstFieldsRecM.addElement(strField);
      absPos += lun;
    }
    strM = null;

    // Like the record A check, this only reports a wrong total and leaves the tables in place.
    if (absPos != 1898) {
      System.out.println("**** Errore nella definizione del Record M ****");
    }
    if (lstFieldsRecM.size() != max) {
      System.out.println("**** Errore nella definizione del Record M - Chiave duplicata ****");
    }
  } // Fine loadRecM


  /*************************
   * loadRecV            *
   *************************/
  private static synchronized void loadRecV() {

    if (strRecV != null) {
      // Doppia copia differita per problema di sincronia !!!
      return;
    }
    // Created before parsing; strRecV being non-null is what the guard and getStrRecV test.
    strRecV = new Hashtable<String,StrField>();
    lstFieldsRecV = new Vector<StrField>();

    // Record V is a 90-character header, then 28 row groups of seven columns each
    // (4+4+4+4+13+15+15 = 59 characters), then the totals and the final balance. Row n starts at
    // 90 + 59·(n−1), for example E_R02_C1 at 149 and E_R28_C1 at 1683. Its print Y is 593 −
    // 12·(n−1), so row 28 prints at 269, while each column keeps a fixed X of 31, 255, 305, 355 or
    // 484.
    String[][] strV = {
    { "TP_REC",                  "0001", "AN",  "\'V\'",          "E", sezRecV,             "Tipo record",                                                 "000", "000", "00", "" },
    { "CONTR_CF",                "0011", "NU",  "obblig",         "E", sezRecV,             "Codice fiscale cotribuente**",                                "000", "000", "00", "" },
    { "FILLER1",                 "0005", "AN",  "spaces",         "W", sezRecV,             "Filler",                                                      "000", "000", "00", "" },
    { "PROG_MOD",                "0008", "NU",  "obblig",         "E", sezRecV,             "Progressivo modulo",                                          "000", "000", "00", "" },
    { "SPAZIO_UTENTE1",          "0003", "AN",  "",               " ", sezRecV,             "Spazio a disposizione dell\'utente",                          "000", "000", "00", "" },
    { "FILLER2",                 "0025", "AN",  "spaces",         "W", sezRecV,             "Filler",                                                      "000", "000", "00", "" },
    { "SPAZIO_UTENTE2",          "0020", "AN",  "",               " ", sezRecV,             "Spazio a disposizone dell\'utente per l\'identificazione del modello F24 E.P.", "000", "000", "00", "" },
    { "FILLER3",                 "0016", "AN",  "spaces",         "W", sezRecV,             "Filler",                                                      "000", "000", "00", "" },
    { "TIPO_MOD",                "0001", "AN",  "\'6\'",          "E", sezRecV,             "TIPO MODELLO",                                                "000", "000", "00", "" },
    { "E_R01_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "593", "031", "09", "TRIBUTO" },
    { "E_R01_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "593", "255", "09", "AN" },
    { "E_R01_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "593", "305", "09", "RATEAZ" },
    { "E_R01_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "593", "355", "09", "NU_PDF" },
    { "E_R01_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R01_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "593", "484", "09", "IM" },
    { "E_R01_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R02_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "581", "031", "09", "TRIBUTO" },
    { "E_R02_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "581", "255", "09", "AN" },
    { "E_R02_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "581", "305", "09", "RATEAZ" },
    { "E_R02_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "581", "355", "09", "NU_PDF" },
    { "E_R02_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R02_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "581", "484", "09", "IM" },
    { "E_R02_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R03_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "569", "031", "09", "TRIBUTO" },
    { "E_R03_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "569", "255", "09", "AN" },
    { "E_R03_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "569", "305", "09", "RATEAZ" },
    { "E_R03_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "569", "355", "09", "NU_PDF" },
    { "E_R03_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R03_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "569", "484", "09", "IM" },
    { "E_R03_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R04_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "557", "031", "09", "TRIBUTO" },
    { "E_R04_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "557", "255", "09", "AN" },
    { "E_R04_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "557", "305", "09", "RATEAZ" },
    { "E_R04_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "557", "355", "09", "NU_PDF" },
    { "E_R04_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R04_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "557", "484", "09", "IM" },
    { "E_R04_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R05_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "545", "031", "09", "TRIBUTO" },
    { "E_R05_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "545", "255", "09", "AN" },
    { "E_R05_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "545", "305", "09", "RATEAZ" },
    { "E_R05_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "545", "355", "09", "NU_PDF" },
    { "E_R05_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R05_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "545", "484", "09", "IM" },
    { "E_R05_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R06_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "533", "031", "09", "TRIBUTO" },
    { "E_R06_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "533", "255", "09", "AN" },
    { "E_R06_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "533", "305", "09", "RATEAZ" },
    { "E_R06_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "533", "355", "09", "NU_PDF" },
    { "E_R06_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R06_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "533", "484", "09", "IM" },
    { "E_R06_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R07_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "521", "031", "09", "TRIBUTO" },
    { "E_R07_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "521", "255", "09", "AN" },
    { "E_R07_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "521", "305", "09", "RATEAZ" },
    { "E_R07_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "521", "355", "09", "NU_PDF" },
    { "E_R07_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R07_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "521", "484", "09", "IM" },
    { "E_R07_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R08_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "509", "031", "09", "TRIBUTO" },
    { "E_R08_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "509", "255", "09", "AN" },
    { "E_R08_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "509", "305", "09", "RATEAZ" },
    { "E_R08_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "509", "355", "09", "NU_PDF" },
    { "E_R08_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R08_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "509", "484", "09", "IM" },
    { "E_R08_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R09_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "497", "031", "09", "TRIBUTO" },
    { "E_R09_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "497", "255", "09", "AN" },
    { "E_R09_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "497", "305", "09", "RATEAZ" },
    { "E_R09_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "497", "355", "09", "NU_PDF" },
    { "E_R09_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R09_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "497", "484", "09", "IM" },
    { "E_R09_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R10_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "485", "031", "09", "TRIBUTO" },
    { "E_R10_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "485", "255", "09", "AN" },
    { "E_R10_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "485", "305", "09", "RATEAZ" },
    { "E_R10_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "485", "355", "09", "NU_PDF" },
    { "E_R10_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R10_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "485", "484", "09", "IM" },
    { "E_R10_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R11_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "473", "031", "09", "TRIBUTO" },
    { "E_R11_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "473", "255", "09", "AN" },
    { "E_R11_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "473", "305", "09", "RATEAZ" },
    { "E_R11_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "473", "355", "09", "NU_PDF" },
    { "E_R11_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R11_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "473", "484", "09", "IM" },
    { "E_R11_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R12_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "461", "031", "09", "TRIBUTO" },
    { "E_R12_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "461", "255", "09", "AN" },
    { "E_R12_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "461", "305", "09", "RATEAZ" },
    { "E_R12_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "461", "355", "09", "NU_PDF" },
    { "E_R12_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R12_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "461", "484", "09", "IM" },
    { "E_R12_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R13_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "449", "031", "09", "TRIBUTO" },
    { "E_R13_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "449", "255", "09", "AN" },
    { "E_R13_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "449", "305", "09", "RATEAZ" },
    { "E_R13_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "449", "355", "09", "NU_PDF" },
    { "E_R13_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R13_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "449", "484", "09", "IM" },
    { "E_R13_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R14_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "437", "031", "09", "TRIBUTO" },
    { "E_R14_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "437", "255", "09", "AN" },
    { "E_R14_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "437", "305", "09", "RATEAZ" },
    { "E_R14_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "437", "355", "09", "NU_PDF" },
    { "E_R14_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R14_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "437", "484", "09", "IM" },
    { "E_R14_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R15_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "425", "031", "09", "TRIBUTO" },
    { "E_R15_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "425", "255", "09", "AN" },
    { "E_R15_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "425", "305", "09", "RATEAZ" },
    { "E_R15_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "425", "355", "09", "NU_PDF" },
    { "E_R15_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R15_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "425", "484", "09", "IM" },
    { "E_R15_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R16_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "413", "031", "09", "TRIBUTO" },
    { "E_R16_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "413", "255", "09", "AN" },
    { "E_R16_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "413", "305", "09", "RATEAZ" },
    { "E_R16_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "413", "355", "09", "NU_PDF" },
    { "E_R16_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R16_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "413", "484", "09", "IM" },
    { "E_R16_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R17_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "401", "031", "09", "TRIBUTO" },
    { "E_R17_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "401", "255", "09", "AN" },
    { "E_R17_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "401", "305", "09", "RATEAZ" },
    { "E_R17_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "401", "355", "09", "NU_PDF" },
    { "E_R17_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R17_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "401", "484", "09", "IM" },
    { "E_R17_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R18_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "389", "031", "09", "TRIBUTO" },
    { "E_R18_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "389", "255", "09", "AN" },
    { "E_R18_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "389", "305", "09", "RATEAZ" },
    { "E_R18_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "389", "355", "09", "NU_PDF" },
    { "E_R18_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R18_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "389", "484", "09", "IM" },
    { "E_R18_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R19_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "377", "031", "09", "TRIBUTO" },
    { "E_R19_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "377", "255", "09", "AN" },
    { "E_R19_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "377", "305", "09", "RATEAZ" },
    { "E_R19_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "377", "355", "09", "NU_PDF" },
    { "E_R19_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R19_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "377", "484", "09", "IM" },
    { "E_R19_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R20_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "365", "031", "09", "TRIBUTO" },
    { "E_R20_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "365", "255", "09", "AN" },
    { "E_R20_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "365", "305", "09", "RATEAZ" },
    { "E_R20_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "365", "355", "09", "NU_PDF" },
    { "E_R20_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R20_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "365", "484", "09", "IM" },
    { "E_R20_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R21_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "353", "031", "09", "TRIBUTO" },
    { "E_R21_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "353", "255", "09", "AN" },
    { "E_R21_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "353", "305", "09", "RATEAZ" },
    { "E_R21_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "353", "355", "09", "NU_PDF" },
    { "E_R21_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R21_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "353", "484", "09", "IM" },
    { "E_R21_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R22_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "341", "031", "09", "TRIBUTO" },
    { "E_R22_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "341", "255", "09", "AN" },
    { "E_R22_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "341", "305", "09", "RATEAZ" },
    { "E_R22_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "341", "355", "09", "NU_PDF" },
    { "E_R22_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R22_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "341", "484", "09", "IM" },
    { "E_R22_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R23_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "329", "031", "09", "TRIBUTO" },
    { "E_R23_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "329", "255", "09", "AN" },
    { "E_R23_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "329", "305", "09", "RATEAZ" },
    { "E_R23_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "329", "355", "09", "NU_PDF" },
    { "E_R23_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R23_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "329", "484", "09", "IM" },
    { "E_R23_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R24_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "317", "031", "09", "TRIBUTO" },
    { "E_R24_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "317", "255", "09", "AN" },
    { "E_R24_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "317", "305", "09", "RATEAZ" },
    { "E_R24_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "317", "355", "09", "NU_PDF" },
    { "E_R24_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R24_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "317", "484", "09", "IM" },
    { "E_R24_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R25_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "305", "031", "09", "TRIBUTO" },
    { "E_R25_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "305", "255", "09", "AN" },
    { "E_R25_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "305", "305", "09", "RATEAZ" },
    { "E_R25_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "305", "355", "09", "NU_PDF" },
    { "E_R25_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R25_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "305", "484", "09", "IM" },
    { "E_R25_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R26_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "293", "031", "09", "TRIBUTO" },
    { "E_R26_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "293", "255", "09", "AN" },
    { "E_R26_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "293", "305", "09", "RATEAZ" },
    { "E_R26_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "293", "355", "09", "NU_PDF" },
    { "E_R26_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R26_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "293", "484", "09", "IM" },
    { "E_R26_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R27_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "281", "031", "09", "TRIBUTO" },
    { "E_R27_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "281", "255", "09", "AN" },
    { "E_R27_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "281", "305", "09", "RATEAZ" },
    { "E_R27_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "281", "355", "09", "NU_PDF" },
    { "E_R27_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R27_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "281", "484", "09", "IM" },
    { "E_R27_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },

    { "E_R28_C1",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice tributo",                                              "269", "031", "09", "TRIBUTO" },
    { "E_R28_C2",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Codice ente",                                                 "269", "255", "09", "AN" },
    { "E_R28_C3",                "0004", "AN",  "",               "E", sezRecV_VERSAM,      "Rateaz./Regione/Prov./mese di rif.",                          "269", "305", "09", "RATEAZ" },
    { "E_R28_C4",                "0004", "NU",  "",               "E", sezRecV_VERSAM,      "Anno riferimento",                                            "269", "355", "09", "NU_PDF" },
    { "E_R28_C5",                "0013", "AN",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_R28_C6",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Importo a debito",                                            "269", "484", "09", "IM" },
    { "E_R28_C7",                "0015", "NU",  "",               "E", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    
    { "E_TO_DE",                 "0015", "NU",  "obblig",         "E", sezRecV_VERSAM,      "Totale a debito",                                          "000", "000", "09", "IM" },
    { "FILLER4",                 "0015", "NU",  "",               "W", sezRecV_VERSAM,      "Filler",                                                      "000", "000", "00", "" },
    { "E_SG_SA",                 "0001", "AN",  "\'P\'",          "E", sezRecV_VERSAM,      "Segno saldo",                                                 "000", "000", "00", "" },
    { "E_TO_SA",                 "0015", "NU",  "obblig",         "E", sezRecV_VERSAM,      "Saldo di Sezione",                                            "000", "000", "00", "" },
    { "FILLER5",                 "0004", "AN",  "spaces",         "W", sezRecV,             "Filler",                                                      "000", "000", "00", "" },
    { "SALDO",                   "0015", "NU",  "obblig",         "E", sezRecV_ESTREMI,     "Saldo finale modello F24",                                      "221", "484", "09", "IM" },
    { "DT_VERSAMENTO",           "0008", "NU",  "obblig",         "E", sezRecV_ESTREMI,     "Data di versamento",                                            "125", "030", "12", "NS" },
    { "FILLER6",                 "0082", "AN",  "spaces",         "W", sezRecV,             "Filler",                                                      "000", "000", "00", "" },

    { "FINE",                    "0001", "AN",  "\'A\'",          "E", sezRecV,             "Chiusura del Record",                                         "000", "000", "00", "" }

    };

    // After the 28 groups the offset is 90 + 28·59 = 1742, where E_TO_DE begins. SALDO then starts
    // at 1792, DT_VERSAMENTO at 1807 and FILLER6 at 1815, and its 82 characters bring FINE to
    // 1897.
    int absPos = 0;
    int lun    = 0;
    StrField strField;
    int max = strV.length;
    for (int r=0; r<max; r++) {
      // Numeric lengths such as "0015" for the amount columns become 15 here.
      lun = Integer.parseInt(strV[r][1]);
      strField = new StrField(strV[r][0],       // codice
                              absPos,           // inizio
                              lun,              // lunghezza
                              strV[r][2],       // tipo
                              strV[r][3],       // range
                              strV[r][4].charAt(0),   // tipo errore formale
                              strV[r][5],       // sezione
                              strV[r][6],       // descrizione
                              Integer.parseInt(strV[r][7]), // stampa Y
                              Integer.parseInt(strV[r][8]), // stampa X
                              Integer.parseInt(strV[r][9]), // stampa Font
                              strV[r][10]);                 // stampa Format
      // The row field names are unique, E_R01_C1 to E_R28_C7, so each gets its own key in the map.
      strRecV.put(strV[r][0], strField);
      lstFieldsRecV.addElement(strField);
      absPos += lun;
    }
    strV = null;
    
    // The V total is 1742 + 156 = 1898. A mismatch is only printed, as in the other loaders.
    if (absPos != 1898) {
      System.out.println("**** Errore nella definizione del Record V Enti Pubblici ****");
    }
    if (lstFieldsRecV.size() != max) {
      System.out.println("**** Errore nella definizione del Record V Enti Pubblici - Chiave duplicata ****");
    }
  } // Fine loadRecV


  /*************************
   * loadRecZ            *
   *************************/
  private static synchronized void loadRecZ() {

    if (strRecZ != null) {
      // Doppia copia differita per problema di sincronia !!!
      return;
    }
    // Both structures for Z are created before parsing, as in the other loaders.
    strRecZ = new Hashtable<String,StrField>();
    lstFieldsRecZ = new Vector<StrField>();

    // Record Z holds only two counters: N_REC_V at 15 and N_REC_M at 24, nine digits each.
    // FILLER2, 1864 characters long, fills the rest up to FINE at 1897 (1+14+9+9+1864+1 = 1898).
    String[][] strZ = {
    { "TP_REC",                  "0001", "AN",  "\'Z\'",          "E", sezRecZ,           "Tipo record",                                                 "000", "000", "00", "" },
    { "FILLER1",                 "0014", "AN",  "spaces",         "W", sezRecZ,           "Filler",                                                      "000", "000", "00", "" },
    { "N_REC_V",                 "0009", "NU",  "obblig",         "E", sezRecZ,           "Numero Record V contenuti nel File",                          "000", "000", "00", "" },
    { "N_REC_M",                 "0009", "NU",  "obblig",         "E", sezRecZ,           "Numero Record M contenuti nel File",                          "000", "000", "00", "" },
    { "FILLER2",                 "1864", "AN",  "spaces",         "W", sezRecZ,           "Filler",                                                      "000", "000", "00", "" },

    { "FINE",                    "0001", "AN",  "\'A\'",          "E", sezRecZ,           "Chiusura del Record",                                         "000", "000", "00", "" }

    };
    // Same offset accumulation as the other loaders, over six rows.
    int absPos = 0;
    int lun    = 0;
    StrField strField;
    int max = strZ.length;
    for (int r=0; r<max; r++) {
      lun = Integer.parseInt(strZ[r][1]);
      strField = new StrField(strZ[r][0],       // codice
                              absPos,           // inizio
                              lun,              // lunghezza
                              strZ[r][2],       // tipo
                              strZ[r][3],       // range
                              strZ[r][4].charAt(0),   // tipo errore formale
                              strZ[r][5],       // sezione
                              strZ[r][6],       // descrizione
                              Integer.parseInt(strZ[r][7]), // stampa Y
                              Integer.parseInt(strZ[r][8]), // stampa X
                              Integer.parseInt(strZ[r][9]), // stampa Font
                              strZ[r][10]);                 // stampa Format
      strRecZ.put(strZ[r][0], strField);
      lstFieldsRecZ.addElement(strField);
      absPos += lun;
    }
    strZ = null;
    
    // For Z the total is only printed if wrong; loading still completes.
    if (absPos != 1898) {
      System.out.println("**** Errore nella definizione del Record Z ****");
    }
    if (lstFieldsRecZ.size() != max) {
      System.out.println("**** Errore nella definizione del Record Z - Chiave duplicata ****");
    }
    
  } // Fine loadRecZ


  /*************************
   * getStrField       *
   *************************/
  public static StrField getStrField(char TipoRecord, String NomeCampo) throws CtrlSysException {

    StrField field = null;
    
    // Each branch goes through the public getter, so the first lookup for a letter loads that
    // layout. The letter test is case-sensitive: 'a' is rejected below.
    if (TipoRecord == 'A') {
      field = getStrRecA().get(NomeCampo);
    }
    else if (TipoRecord == 'M') {
      field = getStrRecM().get(NomeCampo);
    }
    else if (TipoRecord == 'V') {
      field = getStrRecV().get(NomeCampo);
    }
    else if (TipoRecord == 'Z') {
      field = getStrRecZ().get(NomeCampo);
    }
    else {
      // Thrown before any table is touched, so an unknown letter such as 'B' never causes a load.
      throw new CtrlSysException ("F24EPStruttura.getStrField(): Tipo Record '" + TipoRecord + "' sconosciuto.");
    }

    // Hashtable.get returns null for an unknown name, and that null is turned into an exception
    // naming both the field and the record type. A field renamed by replaceField is found only
    // under its new name.
    if (field == null) {
      throw new CtrlSysException("F24EPStruttura.getStrField(): Nome Campo '" + NomeCampo + "' del record di tipo '" + TipoRecord + "', sconosciuto.");
    }
    
    // The shared StrField is returned, so setters called on it, as reset does, change the layout
    // for every caller.
    return field;

  } // getStrField
  


  /*******************************
   * getDescField                *
   *******************************/
  public static String getDescField(char TipoRecord, String NomeCampo) {

    StrField field = null;
    
    try {
      // With a known letter, a null NomeCampo makes Hashtable.get throw NullPointerException,
      // which the catch below does not handle, because it catches only CtrlSysException.
      field = getStrField(TipoRecord,NomeCampo);

      if (field != null) {
        // For example, ('A', "TP_REC") gives 'TIPO RECORD', including the quotes. toUpperCase uses
        // the default locale.
        return "'" + field.getDescrizione().toUpperCase() + "'";
      }
    }
    catch (CtrlSysException e) {
      // Do nothing !!!
    }
    
    // An unknown letter or field name falls back to the quoted name itself, for example 'XYZ'. An
    // unknown letter with a null name gives 'null'.
    return "'" + NomeCampo + "'";
    
  } // getDescField


  /*******************************
   * getDescSezione              *
   *******************************/
  public static String getDescSezione(char TipoRecord, String NomeCampo) {

    StrField field = null;
    
    try {
      // Reuses getStrField, so the same lazy load and the same letter and name rules apply.
      field = getStrField(TipoRecord,NomeCampo);
      if (field == null) {
        return "";
      }
      // The field's section code goes to the single-argument overload. For example, ('M',
      // "CONTO_ABI") has section M3 and gives 'SEZIONE - INFORMAZIONI CONTO DI ADDEBITO'.
      return "'" + getDescSezione(field.getSezione()) + "'";
    }
    catch (CtrlSysException e) {
      // An unknown letter or name gives an empty string, unlike getDescField, which falls back to
      // the quoted name.
      return "";
    }
    
  } // getDescSezione


  /*******************************
   * getDefaultRecA              *
   *******************************/
  public static String getDefaultRecA() {

    // Partendo da un record riempito di spazi si riempiono i campi
    String fieldRecA = getSpazi(1898);
    String key;
    StrField strField;
    // Hashtable enumeration order is unspecified. The order does not matter here, because the
    // fields never overlap and each replacement keeps the string at 1898 characters.
    for (Enumeration keys=getStrRecA().keys(); keys.hasMoreElements();) {
      key = (String)keys.nextElement();
      strField = getStrRecA().get(key);
      // Replaces exactly the span [inizio, inizio+lunghezza). getDefault returns lunghezza
      // characters, so later offsets stay valid. The default A record starts with "A", 14 spaces,
      // "F24EP", "14" and eleven zeros for FORN_CF, and ends with "A" at 1897.
      fieldRecA = fieldRecA.substring(0,strField.getInizio()) + 
                  getDefault(strField) +
                  fieldRecA.substring(strField.getInizio()+strField.getLunghezza());
    } // Fine del loop
    // Every position from 0 to 1897 belongs to some field, so the initial spaces survive only
    // where a field's own default is spaces.
    return fieldRecA;

  } // getDefaultRecA


  /*******************************
   * getDefaultRecM              *
   *******************************/
  public static String getDefaultRecM() {

    // Partendo da un record riempito di spazi si riempiono i campi
    String fieldRecM = getSpazi(1898);
    String key;
    StrField strField;
    // Same order-independent substitution as getDefaultRecA, driven by the M map.
    for (Enumeration keys=getStrRecM().keys(); keys.hasMoreElements();) {
      key = (String)keys.nextElement();
      strField = getStrRecM().get(key);
      // In the default M record DIVISA becomes "E", CONTO_PAESE "IT", CONTO_ABI "01000" and
      // DESC_VALUTA "EURO". Numeric fields such as PROG_MOD and CONTO_CC become zeros, and text
      // fields marked obblig stay blank.
      fieldRecM = fieldRecM.substring(0,strField.getInizio()) + 
                  getDefault(strField) +
                  fieldRecM.substring(strField.getInizio()+strField.getLunghezza());
    } // Fine del loop
    return fieldRecM;

  } // getDefaultRecM


  /*******************************
   * getDefaultRecV              *
   *******************************/
  public static String getDefaultRecV() {

    // Partendo da un record riempito di spazi si riempiono i campi
    String fieldRecV = getSpazi(1898);
    String key;
    StrField strField;
    // The V map has 214 entries, so this loop rebuilds the 1898-character string 214 times.
    for (Enumeration keys=getStrRecV().keys(); keys.hasMoreElements();) {
      key = (String)keys.nextElement();
      strField = getStrRecV().get(key);
      // In the default V record TIPO_MOD is "6" and E_SG_SA is "P". Every NU column of the 28 rows
      // becomes zeros, for example "0000" for E_R01_C4 and 15 zeros for E_R01_C6, while AN columns
      // such as the tax code stay spaces.
      fieldRecV = fieldRecV.substring(0,strField.getInizio()) + 
                  getDefault(strField) +
                  fieldRecV.substring(strField.getInizio()+strField.getLunghezza());
    } // Fine del loop
    return fieldRecV;

  } // getDefaultRecV


  /*******************************
   * getDefaultRecZ              *
   *******************************/
  public static String getDefaultRecZ() {

    // Partendo da un record riempito di spazi si riempiono i campi
    String fieldRecZ = getSpazi(1898);
    String key;
    StrField strField;
    // Z has only six fields, so this loop runs six times.
    for (Enumeration keys=getStrRecZ().keys(); keys.hasMoreElements();) {
      key = (String)keys.nextElement();
      strField = getStrRecZ().get(key);
      // The default Z record reads "Z", 14 spaces, 18 zeros for the two counters, 1864 spaces and
      // a closing "A".
      fieldRecZ = fieldRecZ.substring(0,strField.getInizio()) + 
                  getDefault(strField) +
                  fieldRecZ.substring(strField.getInizio()+strField.getLunghezza());
    } // Fine del loop
    return fieldRecZ;

  } // getDefaultRecZ


  /******************************
   * getDefault                 *
   ******************************/
  public static String getDefault(StrField strField) {
    
    // A range counts as a fixed value only when it is one quoted literal exactly as long as the
    // field. "'F24EP'" has 7 characters, which is 5 + 2, so COD_FORN gets F24EP. "' ','A'", also 7
    // characters, is tested against the 1-character FLAG_ORIGINE, fails, and falls through to
    // spaces.
    if (strField.getRange().length() == strField.getLunghezza()+2 &&
        strField.getRange().charAt(0) == '\'' &&
        strField.getRange().charAt(strField.getRange().length()-1) == '\'') {
      // Strips the two quotes, so the result is exactly lunghezza characters long: "'01000'" gives
      // "01000".
      return strField.getRange().substring(1,strField.getRange().length()-1);
    }
    // The type code is compared exactly. "NU" gives zeros, for example "00000000" for PROG_MOD.
    // Any other type, including "AN" with ranges like "obblig" or "spaces", gives spaces.
    if (strField.getTipologia().equals("NU")) {
      return getZeri(strField.getLunghezza());
    }
    // The same branch is taken for an empty range, which is what reset leaves on two record A
    // fields.
    return getSpazi(strField.getLunghezza());

  } // getDefault


  /******************************
   * getSpazi                   *
   ******************************/
  public static String getSpazi(int lunghezza) {

    // Appends whole blocks of spaces until the length reaches or passes the request, then cuts to
    // size. A length of 0 returns "", and a negative length makes substring throw
    // StringIndexOutOfBoundsException.
    String filler = "                                                  ";
    String appo = filler;
    while (appo.length() < lunghezza) {
      appo += filler;
    }
    // Cutting the excess from the last block gives exactly the requested length, which getDefault
    // and the record builders rely on.
    return appo.substring(0,lunghezza);

  } // getSpazi


  /******************************
   * getZeri                   *
   ******************************/
  public static String getZeri(int lunghezza) {

    // Uses the same scheme with a block of twenty zeros: for 15, one block is enough and is cut to
    // 15; for 25, two blocks (40 characters) are built and cut to 25.
    String zeri = "00000000000000000000";
    String appo = zeri;
    while (appo.length() < lunghezza) {
      // For a length of 0 the loop does not run and the cut returns "".
      appo += zeri;
    }
    return appo.substring(0,lunghezza);

  } // getZeri


  /*******************************
   * replaceField                *
   *******************************/
  public static StrField replaceField(Hashtable<String,StrField> table, String oldFieldName, String newFieldName) throws CtrlSysException {
    
    Vector<StrField> fields = null;
    
    // The matching list is found by reference identity, so the caller must pass the very Hashtable
    // a getter returned. A copy, or a record A table obtained before reset discarded it, matches
    // none of them and triggers the exception below. No getter is called here, so a record not yet
    // loaded cannot be renamed.
    if (table == strRecA) {
      fields = lstFieldsRecA;
    }
    if (table == strRecM) {
      fields = lstFieldsRecM;
    }
    if (table == strRecV) {
      fields = lstFieldsRecV;
    }
    if (table == strRecZ) {
      fields = lstFieldsRecZ;
    }
    
    // Reached when the table is not one of the four shared tables.
    if (fields == null) {
      throw new CtrlSysException("replaceField(): Tipo Struttura non gestita.");
    }

    // Checked before anything changes, so a rejected rename leaves both structures untouched. This
    // also rejects renaming a field to its own name.
    if (table.get(newFieldName) != null) {
      throw new CtrlSysException("replaceField(): Il campo '" + newFieldName + "' esiste già.");
    }
    
    // The old name must still be present; after one rename, only the new name resolves.
    StrField oldField = table.get(oldFieldName);
    if (oldField == null) {
      throw new CtrlSysException("replaceField(): Campo '" + oldFieldName + "' non trovato nell'oggetto Hashtable.");
    }
    
    // The list is searched for the object held under the old name. Its index is kept so the
    // renamed field stays at the same place in definition order.
    int idx = fields.indexOf(oldField);
    if (idx == -1) {
      throw new CtrlSysException("replaceField(): Campo '" + oldFieldName + "' non trovato nell'oggetto Vector.");
    }
    
    // The old key is removed before the new one is added, so each offset range is still mapped by
    // exactly one name.
    table.remove(oldFieldName);

    // Mantengo il nuovo StrField nel Vector per preservare l'ordine
    StrField newField = new StrField(newFieldName, 
                                    oldField.getInizio(), 
                                    oldField.getLunghezza(),
                                    oldField.getTipologia(), 
                                    oldField.getRange(), 
                                    oldField.getTipoErroreFormale(), 
                                    oldField.getSezione(), 
                                    oldField.getDescrizione(),
                                    oldField.getPrintY(),
                                    oldField.getPrintX(),
                                    oldField.getPrintFontSize(),
                                    oldField.getPrintFormat());
    // The new object copies every attribute, including start and length, so offsets and defaults
    // do not change. The code here does not modify the old StrField, so a caller still holding it
    // keeps seeing the old name.
    table.put(newField.getCodice(), newField);
    // Overwrites the list slot in place, so the list size and the order of every other field stay
    // the same.
    fields.setElementAt(newField, idx);
    // Callers can use the returned object for further changes; it is the same instance now held in
    // both the map and the list.
    return newField;
    
  } // replaceField
  
  
  /*****************************
   * reset                *
   *****************************/                                    
  public static void reset(char flagOrigine) throws CtrlSysException {

    // Reset dei campi del Record A se flagOrigine = 'A', altrimenti ricarica differita del Record A
    StrField field = null;

    // 'A' relabels record A fields in place on the shared StrField objects. Any other character
    // drops record A, and the next load from the table undoes earlier relabels and renames made
    // through replaceField.
    if (flagOrigine == 'A') {
      
      try {
        // In this class only the branch below gives VER_PACCH_COMPILAZ error type ' ' (its table
        // row has 'W'). Finding ' ' means the relabel has already run, so repeated calls return
        // early and change nothing.
        if (getStrField('A', "VER_PACCH_COMPILAZ").getTipoErroreFormale() == ' ') {
          return;  // Campo già resettato il questo tipo flow
        }
      }
      catch (CtrlSysException e) {
        // Do nothing !!!  
      }

      // If the probe above failed, for example after the field was renamed, the catch swallowed
      // that error. This lookup then throws the same CtrlSysException to the caller.
      field = getStrField('A', "VER_PACCH_COMPILAZ");
      field.setDescrizione("Versione Pacchetto di Compilazione A.E.");
      // The range is cleared and the error type set to ' ' for this field and DT_PACCH_COMPILAZ.
      // With an empty range, getDefault still gives spaces for these AN fields, so the default A
      // record does not change.
      field.setRange("");
      field.setTipoErroreFormale(' ');
  
      // Same treatment for the 8-character date field at offset 446.
      field = getStrField('A', "DT_PACCH_COMPILAZ");
      field.setDescrizione("Data del pacchetto di compilazione A.E.");
      field.setRange("");
      field.setTipoErroreFormale(' ');
  
      // From here on only descriptions change. Ranges and error types keep their table values, for
      // example ' ' for FLAG_SALDO_ZERO.
      field = getStrField('A', "FLAG_SALDO_ZERO");
      field.setDescrizione("Flag saldo zero");
  
      field = getStrField('A', "VER_MOD_CONTROLLI");
      field.setDescrizione("Versione Modulo di Controllo A.E.");
  
      field = getStrField('A', "DT_MOD_CONTROLLI");
      field.setDescrizione("Data Modulo di Controllo A.E.");
  
      field = getStrField('A', "FLAG_CONTROLLATO");
      field.setDescrizione("File Controllato");
  
      field = getStrField('A', "HASH_CODE_CONTR");
      field.setDescrizione("Firma del pacchetto di controllo");
  
      field = getStrField('A', "PINCODE");
      field.setDescrizione("Pincode");
  
      field = getStrField('A', "HASH_CODE_AUTENTICA");
      field.setDescrizione("Firma di autenticazione del messagio");
  
      field = getStrField('A', "COD_APPLICAZIONE");
      field.setDescrizione("Identificativo applicazione di firma");
  
      // FLAG_TRASM_ENTRATEL keeps its "'0'" range, so getDefaultRecA still writes "0" at offset
      // 1786.
      field = getStrField('A', "FLAG_TRASM_ENTRATEL");
      field.setDescrizione("File trasmissibile solo via ENTRATEL");
  
      field = getStrField('A', "FLAG_COMP_CONTR");
      field.setDescrizione("Flag di Compilazione/Controllo");
    }
    else {
      // Both are set to null together. Nulling only the list would make getLstFieldsRecA return
      // null, because loadRecA returns early while strRecA is still set.
      lstFieldsRecA = null;
      strRecA       = null;
    }
    
  } // reset

} // Fine della classe F24EPStruttura
