package fr.pcsoft.wdjava.print;

/**
 * Classe de conversion d'unités de mesure.
 */
public class Units
{
  private static final double MM_PER_INCH     = 25.4;
  private static final double MM_TO_INCH      = 0.03937007874015748;
  private static final double POINTS_PER_INCH = 72.0;
  private static final double POINT_TO_INCH   = 0.013888888888888888;
  
  /**
   * Permet de convertir un nombre de millimètres en points
   */
  public static final double mmToPoints(double _value)
  {
    return _value * MM_TO_INCH * POINTS_PER_INCH;
  }

  /**
   * Permet de convertir un nombre de points en millimètres
   */
  public static final double pointsToMm(double _value)
  {
    return _value * POINT_TO_INCH * MM_PER_INCH;
  }

  /**
   * Permet de convertir un nombre de points en pouces
   */
  public static final double pointsToInches(double _value)
  {
    return _value * POINT_TO_INCH;
  }

  /**
   * Permet de convertir un nombre de pouces en points
   */
  public static final double inchesToPoints(double _value)
  {
    return _value * POINTS_PER_INCH;
  }

  /**
   * Permet de convertir un nombre de pouces en millimètres
   */
  public static final double inchesToMm(double _value)
  {
    return _value * MM_PER_INCH;
  }
  
  public static final double keepWidth(double _width, double _source, double _page)
  {
    return _width;
  }
  
  public static final double keepHeight(double _height, double _source, double _page)
  {
    return _height;
  }
}
