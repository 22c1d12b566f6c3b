/*
 * Holds the layout of one field in a fixed-width record: its zero-based start offset and length,
 * data type, allowed range, formal-error severity, owning section, description and print
 * placement. The constructor stores every argument as given, while the setters normalize their
 * input, so range and description set later are never null.
 */
package zallavo.BQJEP100.strutture;

public class StrField
{
  private String Codice = null;
  private int Inizio = 0;
  private int Lunghezza = 0;
  private String Tipologia = null;
  private String Range = null;
  /**
   * Severity for formal errors; through the setter only 'W', space or 'E' can be stored, but the
   * constructor accepts any char, including the default 0.
   */
  private char TipoErroreFormale = 0;
  private String Sezione = null;
  private String Descrizione = null;
  private int PrintY = 0;
  private int PrintX = 0;
  private int PrintFontSize = 0;
  private String PrintFormat = null;

  public StrField(String codice, int inizio, int lunghezza, String tipologia, String range, char tipoErroreFormale, String sezione, String descrizione, int printY, int printX, int printFontSize, String printFormat)
  {
      Codice = codice;
      Inizio = inizio;
      Lunghezza = lunghezza;
      Tipologia = tipologia;
      Range = range;
      TipoErroreFormale = tipoErroreFormale;
      Sezione = sezione;
      Descrizione = descrizione;
      PrintY = printY;
      PrintX = printX;
      PrintFontSize = printFontSize;
      PrintFormat = printFormat;
  }

  public String getCodice()
  {
      return Codice;
  }

  /**
   * Offset is zero-based: StrErroreF24.getCfr adds 1 when it prints the starting position.
   */
  public int getInizio()
  {
      return Inizio;
  }

  public int getLunghezza()
  {
      return Lunghezza;
  }

  public String getRange()
  {
      return Range;
  }
  

  public void setRange(String newRange)
  {
      Range = newRange==null?"":newRange;
  }

  public String getTipologia()
  {
      return Tipologia;
  }

  public void setTipologia(String newTipologia)
  {
      Tipologia = newTipologia;
  }

  public char getTipoErroreFormale()
  {
      return TipoErroreFormale;
  }

  public void setTipoErroreFormale(char newTipoErroreFormale)
  {
      // Any other value maps to 'E'; for example 'X' or 'I' becomes 'E'.
      TipoErroreFormale = (newTipoErroreFormale=='W' || newTipoErroreFormale==' ')?newTipoErroreFormale:'E';
  }

  public String getSezione()
  {
      return Sezione;
  }

  public String getDescrizione()
  {
      return Descrizione;
  }

  public void setDescrizione(String newDescrizione)
  {
      Descrizione = (newDescrizione!=null)?newDescrizione:"";
  }

  public int getPrintX()
  {
      return PrintX;
  }

  public int getPrintY()
  {
      return PrintY;
  }

  public int getPrintFontSize()
  {
      return PrintFontSize;
  }

  public String getPrintFormat()
  {
      return PrintFormat;
  }

}
