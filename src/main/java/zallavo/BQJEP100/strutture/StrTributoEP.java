package zallavo.BQJEP100.strutture;

public class StrTributoEP
{ // ######################################################################
  // ### Struttura utilizzata per contenere un tributo
  // ######################################################################

  protected boolean corretto = true;
  private String fieldCodTributo = null;
  private String fieldDescrizTributo = null;

  private String fieldTipoTributo = null;
  private String fieldRateaz = null;
  private String fieldAnno = null;
  private String fieldGruppo = null;
  private String fieldSezione = null;

  /**
   * Crea un oggetto vuoto. Prima di utilizzarlo, si deve controllare il valore ritornato dal metodo isCorretto()
   */
  public StrTributoEP()
  {
    super();
  }

  /**
   * Crea un oggetto a partire da un record definito in una stringa.
   * Prima di utilizzarlo, si deve controllare il valore ritornato dal metodo isCorretto().
   * @param record Record separato dai delimitatori.
   */
  public StrTributoEP(String record)
  {
    super();

    // Every early return leaves corretto false, with the fields read so far already set.
    corretto = false;

    if (record==null || record.length()<=4)
      return;
    
    int idx = record.indexOf(";");
    if (idx<=0)
      return;

    fieldCodTributo = record.substring(0,idx).trim();
    record = record.substring(idx+1);

    idx = record.indexOf(";");
    if (idx<=0)
      return;

    fieldDescrizTributo = record.substring(0,idx).trim();
    record = record.substring(idx+1);

    idx = record.indexOf(";");
    if (idx<=0)
      return;

    fieldTipoTributo = record.substring(0,idx);
    record = record.substring(idx+1);

    idx = record.indexOf(";");
    if (idx<=0)
      return;

    // The fourth field must be exactly 8 characters: the first four are the instalment code, the
    // last four the year.
    String tipoPeriodo = record.substring(0,idx);
    if (tipoPeriodo.length()!=8)
      return;

    fieldRateaz = tipoPeriodo.substring(0,4);
    fieldAnno = tipoPeriodo.substring(4,8);

    record = record.substring(idx+1);
    idx = record.indexOf(";");
    if (idx<=0)
      return;

    fieldGruppo = record.substring(0,idx);

    // Section is derived from the tax type: "F" gives "E", "R" gives "R", anything else "L".
    if (fieldTipoTributo.equals("F"))
      fieldSezione = "E";
    else if (fieldTipoTributo.equals("R"))
      fieldSezione = "R";
    else
      fieldSezione = "L";

    corretto = true;
  }

  // ========================================================================

  /**
   * Verifica se l'oggetto e\' stato correttamente definito.
   * @return true se e\' stato creato correttamente;<br>
   *         false in caso contrario definisce un record corretto.
   */
  public boolean isCorretto()
  {
    return corretto;
  }

  // ========================================================================

  /**
   * Restituisce il codice associato al tributo.
   * @return Codice numerico del tributo.
   */
  public String getCodTributo()
  {
    return fieldCodTributo;
  }

  // ========================================================================

  /**
   * Restituisce la descrizione associata al tributo.
   * @return Descrizione del tributo.
   */
  public String getDescrizTributo()
  {
    // The code is appended, e.g. "Descr - (1001)"; a default-constructed object yields "null -
    // (null)".
    return fieldDescrizTributo + " - ("+fieldCodTributo+")";
  }

  // ========================================================================

  /**
   * Restituisce il tipo tributo.
   * @return Tipo tributo del quale fa parte.
   */
  public String getTipoTributo()
  {
    return fieldTipoTributo;
  }

  // ========================================================================

  /**
   * Restituisce il codice di rateazione delll'oggetto.
   * @return Codice di rateazione.
   */
  public String getRateazione()
  {
    return fieldRateaz;
  }

  // ========================================================================

  /**
   * Restituisce l'anno dell'oggetto.
   * @return Anno d'appartenenza.
   */
  public String getAnno()
  {
    return fieldAnno;
  }

  // ========================================================================

  /**
   * Restituisce il gruppo tributo dell\'oggetto.
   * @return Tipo di gruppo.
   */
  public String getGruppo()
  {
    return fieldGruppo;
  }

  // ========================================================================

  /**
   * Restituisce il codice della sezione dell\'oggetto.
   * @return Codice della Sezione..
   */
  public String getSezione()
  {
    return fieldSezione;
  }

}
