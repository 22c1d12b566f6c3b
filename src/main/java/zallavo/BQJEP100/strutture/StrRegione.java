/*
 * Holds a region parsed from a semicolon-delimited record of code, then description, and flags
 * whether parsing succeeded.
 */
package zallavo.BQJEP100.strutture;

public class StrRegione
{ // ######################################################################
  // ### Struttura utilizzata per contenere una regione
  // ######################################################################
  private boolean corretto = true;
  private String fieldCodice = null;
  private String fieldDescrizione = null;

  public StrRegione()
  {
    super();
  }

  public StrRegione(String record)
  {
    super();

    // Set false first so every early return leaves isCorretto() false.
    corretto = false;

    if (null==record || record.length()<=4)
      return;
    
    int idx = record.indexOf(";");
    // idx<=0 rejects both a missing separator and an empty code; "AB;CD;" yields code "AB" and
    // description "CD".
    if (idx<=0)
      return;

    fieldCodice = record.substring(0,idx).trim();
    record = record.substring(idx+1);

    idx = record.indexOf(";");
    // A semicolon must follow the description; failing here leaves the code set while isCorretto()
    // stays false.
    if (idx<=0)
      return;

    fieldDescrizione = record.substring(0,idx).trim();

    corretto = true;
  }

  public boolean isCorretto()
  {
    return corretto;
  }

  public String getCodice()
  {
    return fieldCodice;
  }

  public String getDescrizione()
  {
    return fieldDescrizione;
  }

  public void setCodice(String newCodice)
  {
    fieldCodice = newCodice;
  }

  public void setDescrizione(String newDescrizione)
  {
    fieldDescrizione = newDescrizione;
  }

}
