package zallavo.BQJEP100.strutture;

public class StrProvincia
{ // ######################################################################
  // ### Struttura utilizzata per contenere una provincia
  // ######################################################################
  private boolean corretto = true;
  private String fieldCodice = null;
  private String fieldDescrizione = null;

  /**
   * Crea un oggetto vuoto
   */
  public StrProvincia()
  {
    super();
  }

  /**
   * Crea un oggetto a partire da un record definito in una stringa.<br>
   * Prima di utilizzarlo, si deve controllare il valore ritornato dal metodo <i><b>isCorretto()</b></i>
   * @param record = Record separato dai delimitatori.
   */
  public StrProvincia(String record)
  {
    super();

    // Set false first so every early return leaves the object flagged as invalid with partly
    // filled fields.
    corretto = false;

    // Records of four characters or fewer are rejected; the object stays marked incorrect.
    if (record==null || record.length()<=4)
      return;
    
    int idx = record.indexOf(";");
    // idx<=0 also rejects an empty code before the first ';'.
    if (idx<=0)
      return;

    fieldCodice = record.substring(0,idx).trim();
    record = record.substring(idx+1);

    idx = record.indexOf(";");
    // Requires a second ';' after the description; text after it is ignored.
    if (idx<=0)
      return;

    // The description embeds the code, e.g. "Roma;..." style input "RM;Roma;" gives "Roma (RM)".
    fieldDescrizione = record.substring(0,idx).trim() + " (" + fieldCodice + ")";

    corretto = true;
  }

  /**
   * Verifica se l'oggetto \' stato correttamente definito.
   * @return boolean - true - se e\' stato creato correttamente;<br>
   *                   false - in caso contrario definisce un record corretto.
   */
  public boolean isCorretto()
  {
    return corretto;
  }

  /**
   * Restituisce il codice associato alla provincia.
   * @return String - Codice della provincia.
   */
  public String getCodice()
  {
    return fieldCodice;
  }

  /**
   * Restituisce la descrizione associata alla provincia.
   * @return String - Descrizione della provincia.
   */
  public String getDescrizione()
  {
    return fieldDescrizione;
  }

  /**
   * Permette di settare il codice fornito come nuovo codice.
   * @param newCodice = Codice della provincia.
   */
  public void setCodice(String newCodice)
  {
    fieldCodice = newCodice;
  }

  /**
   * Permette di settare la descrizione fornita come nuova descrizione.
   * @param newDescrizione = Descrizione alfanumerica della provincia
   */
  public void setDescrizione(String newDescrizione)
  {
    fieldDescrizione = newDescrizione;
  }

}
