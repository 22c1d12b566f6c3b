package zallavo.BQJEP100.generale;

import zallavo.BQJEP100.main.CtrlFile;

/**
* Classe che gestisce i parametri dell'applicazione.
*/
public class GestoreClasse{
  static private int lunghezza;
  static private String owner;

  public GestoreClasse(String sTipoModello, String sTipoFunzione) {

  /**
  * Constructor.
  * @param sTipoModello String
  * @param sTipoFunzione String
  */

    try{

      setLunghezza(0);
      setOwner("");
      // Only model "F24EP" sets values; anything else leaves length 0 and owner "".
      if (sTipoModello != null) {

        if (sTipoModello.trim().length()==5){
          if (sTipoModello.equals("F24EP")) {
            if (sTipoFunzione != null) {
              // An empty sTipoFunzione throws on charAt(0), and a one-character one starting with
              // R throws on charAt(1); both are caught below and leave the defaults.
              switch (sTipoFunzione.charAt(0)) {
                case 'A' :
                  break;
                case 'C' :
                  setLunghezza(CtrlFile.lRecF24);
                  setOwner("zallavo.BQJEP100.main.CtrlFile");
                  break;
                case 'D' :
                  setLunghezza(MakeDgn.lRecDgn);
                  setOwner("zallavo.BQJEP100.generale.MakeDgn");
                  break;
                case 'M' :
                  break;
                case 'R' :
                  switch (sTipoFunzione.charAt(1)) {
                    case 'R' :
                      break;
                    case 'F' :
                      break;
                    case 'E' :
                      break;
                    case 'I' :
                      break;
                    default :
                      System.out.println("GestoreClasse: TipoFunzione '" +
                          sTipoFunzione + "' non gestita.");
                  }
                  break;
                default :
                  System.out.println("GestoreClasse: TipoFunzione '" +
                      sTipoFunzione + "' non gestita.");
              }
            }
          }
        }
      }
    }
    catch(Throwable e)
    {
      System.out.println("GestoreClasse: " + e);
    }
  }

  public int getLunghezza() {

  /**
  * Metodo che ritorna la lunghezza massima di una riga.
  * @return int
  */

    return lunghezza;
  }

  public String getOwner() {

  /**
  * Metodo che ritorna il nome della classe che gestisce
  * l'elaborazione.
  * @return String
  */

    return owner;
  }

  public void setLunghezza(int newLunghezza) {

  /**
  * Metodo che setta la lunghezza di una riga.
  * @param newLunghezza int
  */

    lunghezza = newLunghezza;
  }

  public void setOwner(String newOwner) {

  /**
  * Metodo che setta la classe che gestisce
  * l'elaborazione.
  * @param newOwner String
  */

    owner = newOwner;
  }

}
