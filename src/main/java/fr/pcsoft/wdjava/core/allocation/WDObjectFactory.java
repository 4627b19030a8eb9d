package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.StructuredElement;
import fr.pcsoft.wdjava.core.poo.TypeDescriptor;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.poo.WDInstanceDynamique;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier1;
import fr.pcsoft.wdjava.core.types.WDEntier2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDPoint;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDRectangle;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Gestionnaire de la construction des types de variable gérés par le WLangage
 */
public class WDObjectFactory {
  private static final String[] ENCODED_NAMES = {
  decodeString(prepareChars("")), // 0
      decodeString(prepareChars("")), // 1
      decodeString(prepareChars("")), // 2
      decodeString(prepareChars("")), // 3
      decodeString(prepareChars("")), // 4
      decodeString(prepareChars("")), // 5
      decodeString(prepareChars("")), // 6
      decodeString(prepareChars("")), // 7
      decodeString(prepareChars("")), // 8
      decodeString(prepareChars("")), // 9
      decodeString(prepareChars("")), // 10
      decodeString(prepareChars("")), // 11
      decodeString(prepareChars("")) // 12

  };

  public static final int FLAG_INITIALIZE = 0x01;
  public static final int FLAG_CREATE_INSTANCE = 0x02;
  public static final int FLAG_INIT_AND_CREATE = FLAG_CREATE_INSTANCE | FLAG_INITIALIZE;

  private static HashMap<Class<? extends WDObjet>, ObjectCreator<WDObjet>> factoryCache = null;

  /**
   * Test l'équivalence entre 2 définitions d'allocateur
   *
   * @param _a1
   *          la définition d'allocateur 1
   * @param _a2
   *          la définition d'allocateur 2
   * @return true si les deux définitions sont équivalentes (ou toutes deux nulles)
   */
  public static final boolean sameAllocateur(IWDAllocateur _a1, IWDAllocateur _a2) {
    if (_a1 == null || _a2 == null)
      return _a1 == null && _a2 == null;

    return _a1.getTypeWL() == _a2.getTypeWL() && _a1.isDynamique() == _a2.isDynamique() && _a1.getClasseWD().equals(_a2.getClasseWD());
  }

  /**
   * Création par défaut d'une variable pour le type donné, sans allocateur associé
   *
   * @param _type
   *          le type voulu
   */
  public static WDObjet createDefault(int _type) {
    return createAllocated(_type, null, FLAG_CREATE_INSTANCE);
  }

  /**
   * Création d'une variable du type donné avec son allocateur, en créant l'instance d'un objet WL
   *
   * @param _type
   *          le type voulu
   * @param _allocateur
   *          l'allocateur associé
   */
  public static WDObjet createAllocatedDefault(int _type, IWDAllocateur _allocateur) {
    return createAllocated(_type, _allocateur, FLAG_CREATE_INSTANCE);
  }

  /**
   * Création d'un tableau via le constructeur de sa classe, chargée par réflexion
   *
   * @param _dimensions
   *          les dimensions du tableau
   * @param _type
   *          le type des éléments
   * @param _allocateur
   *          l'allocateur associé
   */
  public static final TableauSource createTableau(int[] _dimensions, int _type, IWDAllocateur _allocateur) {
    try {
      Constructor<?> constructor = Class.forName(ENCODED_NAMES[12])
          .getDeclaredConstructor(int.class, int[].class, int.class, int.class, IWDAllocateur.class);
      constructor.setAccessible(true);
      return (TableauSource) constructor.newInstance(_dimensions.length, _dimensions, 0, _type, _allocateur);
    } catch (Exception e) {
      DebugLog.logException(ENCODED_NAMES[11], e);
      return null;
    }
  }

  /**
   * Création d'une instance d'une classe en fournissant son nom
   *
   * @param _name
   *          le nom de la classe
   */
  private static final WDObjet createInstanceNamed(String _name) {
    try {
      return createInstanceOf((Class<? extends WDObjet>) Class.forName(_name));
    } catch (Exception e1) {
      DebugLog.logException(ENCODED_NAMES[7] + _name, e1);
    }
    return null;
  }

  /**
   * Récupération d'une instance d'une classe en précisant la classe concernée
   *
   * @param _cls
   *          la classe correspondant au type WL à créer
   */
  public static WDObjet createInstanceOf(Class<? extends WDObjet> _cls) {
    ObjectCreator<WDObjet> factory = getFactory(_cls);
    DebugLog.checkNotNull(factory, ENCODED_NAMES[9]);
    // On essaye avec un constructeur par défaut
    if (factory == null) {
      try {
        return _cls.newInstance();
      } catch (Exception e) {
        DebugLog.logException(ENCODED_NAMES[7] + _cls.getName(), e);
        return null;
      }
    }
    return factory.create();
  }

  private static ObjectCreator<WDObjet> getFactory(Class<? extends WDObjet> _cls) {
    if (factoryCache == null)
      factoryCache = new HashMap<>();

    ObjectCreator<WDObjet> obj = factoryCache.get(_cls);
    // Si la factory n'est pas en cache, on la lit dans un champ statique de la classe
    if (obj == null) {
      try {
        obj = (ObjectCreator<WDObjet>) _cls.getField(ENCODED_NAMES[10]).get(null);
        factoryCache.put(_cls, obj);
      } catch (Exception e1) {
        return null;
      }
    }
    return obj;
  }

  /**
   * Procédure permettant d'allouer un type WL donné.
   *
   * @param _type
   *          le type de variable à allouer
   * @param _allocateur
   *          l'allocateur associé
   * @param _flags
   *          bit 0: j'initialise directement la variable dynamique créée
   *          bit 1: je crée l'instance d'un objet WL
   */
  public static WDObjet createAllocated(int _type, IWDAllocateur _allocateur, int _flags) {
    switch (_type) {
    // Les types simples
    case 2:
    case 6:
      return new WDEntier1();
    case 3:
    case 7:
      return new WDEntier2();
    case 4:
    case 8:
      return new WDEntier4();
    case 5:
    case 9:
    case 14:
      return new WDEntier8();
    case 12:
      return new WDReel();
    case 13:
      return new WDNumerique();
    case 10:
      return new WDMonetaire();
    case 151:
      return new WDRectangle();
    case 150:
      return new WDPoint();
    case 154:
      return new WDUUID();
    case 155:
      return new WDUUID256();

    case 16:
    case 81:
      return new WDChaineU();
    case 17:
    case 19:
      return new WDChaineA();
    case 28:
    case 30:
      return new WDBuffer();
    case 1:
      return new WDBooleen();

    case 24:
      return new WDDate();
    case 25:
      return new WDHeure();
    case 26:
      return new WDDateHeure();
    case 27:
      return new WDDuree();
    case 61:
      return new WDProcedure();

    // Types créés à partir du nom de leur classe
    case 20:
      return createInstanceNamed(ENCODED_NAMES[2]);
    case 31:
      return createInstanceNamed(ENCODED_NAMES[1]);
    case 70:
      return createInstanceNamed(ENCODED_NAMES[5]);
    case 138:
      return createInstanceNamed(ENCODED_NAMES[4]);

    // Instances de classes
    case 36:
    case 37:
    case 111:
      try {
        if (_allocateur == null) {
          return new WDInstanceDynamique();
        }
        // Variable WL simple dynamique
        if (_allocateur.isDynamique()) {
          WDInstanceDynamique variable = new WDInstanceDynamique(_allocateur.getClasseWD());
          if ((FLAG_INITIALIZE & _flags) > 0)
            variable.initialize();

          return variable;
        }

        // Création de l'instance par l'allocateur
        if ((FLAG_CREATE_INSTANCE & _flags) > 0) {
          WDObjet objet = _allocateur.creerInstance();
          if (objet == null)
            return new WDInstanceDynamique();

          if (StructuredElement.class.isAssignableFrom(_allocateur.getClasseWD())) {
            // Dans le cas d'un élement WL on laisse ce comportement
            return objet;
          }

          if (StructuredElement.class.isAssignableFrom(_allocateur.getClasseWD()))
            // Dans le cas d'un élement WL on laisse ce comportement
            return objet;
          return objet instanceof TypeDescriptor ? new WDInstance((TypeDescriptor) objet) : objet;
        }
        return new WDInstance(_allocateur.getClasseWD());
      } catch (Exception _e_) {
        WDErreurManager.raiseError(MessageFormatter.format(ENCODED_NAMES[3], new String[0]));
        return null;
      }

    default:
      WDErreurManager.raiseError(MessageFormatter.format(ENCODED_NAMES[0], ValueConverter.getTypeName(_type)));
      return null;
    }
  }

  /**
   * Création d'une variable d'un type WL donné à partir d'un objet
   *
   * @param _type
   *          le type demandé
   * @param _value
   *          l'objet source de la valeur
   */
  public static final WDObjet createWithObjet(int _type, WDObjet _value) {
    switch (_type) {
    // Les types simples
    case 1:
      return new InternalBooleenFromObjet(_value);

    case 5:
    case 9:
    case 14:
      return new InternalEntier8FromObjet(_value);

    case 2:
    case 6:
      return new InternalEntier1FromObjet(_value);

    case 3:
    case 7:
      return new InternalEntier2FromObjet(_value);

    case 4:
    case 8:
      return new InternalEntier4FromObjet(_value);

    case 12:
      return new InternalReelFromObjet(_value);

    case 13:
      return new InternalNumeriqueFromObjet(_value);
    case 10:
      return new InternalMonetaireFromObjet(_value);

    case 16:
    case 81:
      return new InternalChaineUFromObjet(_value);
    case 17:
    case 19:
      return new InternalChaineAFromObjet(_value);

    case 24:
      return new InternalDateFromObjet(_value);

    case 25:
      return new InternalHeureFromObjet(_value);
    case 26:
      return new InternalDateHeureFromObjet(_value);
    case 27:
      return new InternalDureeFromObjet(_value);

    case 28:
    case 30:
      return new InternalBufferFromObjet(_value);

    case 61:
      return new InternalProcedureFromObjet(_value);

    default:
      DebugLog.reportError(ENCODED_NAMES[6]);
      return null;
    }
  }

  /**
   * Création d'une nouvelle chaîne selon le contexte d'appel courant
   *
   * @param _value
   *          la chaîne utilisée pour la création
   */
  public static final WDChaine createChaine(String _value) {
    return WDAppelContexte.getContexte().isModeAnsi() ? new InternalChaineAnsi(_value) : new InternalChaineUnicode(_value);
  }

  /**
   * Création d'une nouvelle chaîne à partir de l'objet de référence fourni
   *
   * @param _value
   *          la chaine de base
   * @param _reference
   *          l'objet de référence déterminant le type de chaîne créée
   */
  public static final WDChaine createChaineFromString(String _value, WDObjet _reference) {
    WDChaineA _referenceA = _reference.checkType(WDChaineA.class);
    if (_referenceA != null)
      return new InternalChaineAWithEncoding(_value, _referenceA.getEncoding());
    WDChaineU memoBufR = _reference.checkType(WDChaineU.class);
    if (memoBufR != null)
      return new InternalChaineUFromStringCopy(_value);

    return createChaine(_value);
  }

  /**
   * Création d'une nouvelle chaîne à partir de l'objet de référence fourni
   *
   * @param _value
   *          les différent octets définissant la chaîne
   * @param _reference
   *          l'objet de référence déterminant le type de chaîne créée
   */
  public static final WDChaine createChaineFromBytes(byte[] _value, WDObjet _reference) {
    WDChaineA _referenceA = _reference.checkType(WDChaineA.class);
    if (_referenceA != null) {
      return new InternalChaineAFromBytes(_value);
    }
    WDChaineU memoBufR = _reference.checkType(WDChaineU.class);
    if (memoBufR != null) {
      return new InternalChaineUFromBytes(_value);
    }
    return createBuffer(_value);
  }

  /**
   * Création d'une variable à partir d'un type binaire
   *
   * @param _value
   *          la valeur binaire
   */
  public static final WDBuffer createBuffer(byte[] _value) {
    return new InternalBufferFromBytes(_value);
  }

  /**
   * Création d'une variable d'un type indiqué à partir d'une chaine définissant une valeur
   *
   * @param _type
   *          le type de la variable à créer
   * @param _value
   *          la valeur de la variable de base
   */
  public static final WDObjet createFromString(int _type, String _value) {
    switch (_type) {
    // Les types simples
    case 1:
      return new InternalBooleenFromString(_value);

    case 5:
    case 9:
    case 14:
      return new InternalEntier8FromString(_value);

    case 2:
    case 6:
      return new InternalEntier1FromString(_value);

    case 3:
    case 7:
      return new InternalEntier2FromString(_value);

    case 4:
    case 8:
      return new InternalEntier4FromString(_value);

    case 12:
      return new InternalReelFromString(_value);

    case 13:
      return new InternalNumeriqueFromString(_value);
    case 10:
      return new InternalMonetaireFromString(_value);

    case 16:
    case 81:
      return new InternalChaineUFromString(_value);

    case 17:
    case 19:
      return new InternalChaineAFromString(_value);
    case 24:
      return new InternalDateFromString(_value);

    case 25:
      return new InternalHeureFromString(_value);
    case 26:
      return new InternalDateHeureFromString(_value);

    case 28:
    case 30:
      return new InternalBufferFromString(_value);

    case 61:
      return new InternalProcedureFromString(_value);

    default:
      DebugLog.reportError(ENCODED_NAMES[6]);
      return null;
    }
  }

  /**
   * Création d'une variable d'un type donné à partir de la valeur par défaut de ce type
   *
   * @param _type
   *          le type de la variable à créer
   */
  public static final WDObjet createEmpty(int _type) {
    switch (_type) {
    // Les types simples
    case 1:
      return new InternalBooleen();

    case 5:
    case 9:
    case 14:
      return new InternalEntier8();

    case 2:
    case 6:
      return new InternalEntier1();

    case 3:
    case 7:
      return new InternalEntier2();

    case 4:
    case 8:
      return new InternalEntier4();

    case 12:
      return new InternalReel();

    case 13:
      return new InternalNumerique();
    case 10:
      return new InternalMonetaire();

    case 16:
    case 81:
      return new InternalChaineU();

    case 17:
    case 19:
      return new InternalChaineA();

    case 154: {
      return new InternalUUID();
    }
    case 155: {
      return new InternalUUID256();
    }

    case 24:
      return new InternalDate();

    case 25:
      return new InternalHeure();
    case 26:
      return new InternalDateHeure();

    case 61:
      return new InternalProcedure();

    case 150:
      return new InternalPoint();
    case 151:
      return new InternalRectangle();
    case 28:
    case 30:
      return new InternalBuffer();

    default:
      DebugLog.reportError(ENCODED_NAMES[6]);
      return null;
    }
  }

  /**
   * Création d'une variable d'une classe donnée par son nom, à partir d'une valeur
   *
   * @param _type
   *          le nom de la classe de la variable à créer
   * @param _value
   *          la valeur initiale
   */
  public static WDObjet createFromClassName(String _type, long _value) {
    WDObjet result = null;
    try {
      // On récupère le factory ByValue
      Class<? extends WDObjet> cls = (Class<? extends WDObjet>) Class.forName(_type);
      ObjectCreator<WDObjet> factory = getFactory(cls);
      DebugLog.checkInstanceOf(factory, ValueObjectCreator.class, ENCODED_NAMES[8]);

      result = ((ValueObjectCreator) factory).createFromValue(_value);
    } catch (Exception e) {
      DebugLog.logException(ENCODED_NAMES[7] + _type, e);
    }
    return result;
  }

  /**
   * Création d'une instance d'un booléen
   *
   * @param _value
   *          la valeur initiale
   */
  public static final WDBooleen createBooleen(boolean _value) {
    return new InternalBooleenFromBoolean(_value);
  }

  /**
   * Création d'une variable entier 4
   *
   * @param _value
   *          la valeur initiale
   */
  public static final WDEntier4 createEntier4(int _value) {
    return new InternalEntier4FromInt(_value);
  }

  /**
   * Création d'une variable entier 8
   *
   * @param _value
   *          la valeur initiale
   */
  public static final WDEntier8 createEntier8(long _value) {
    return new InternalEntier8FromLong(_value);
  }

  /**
   * Création d'une variable réel
   *
   * @param _value
   *          la valeur initiale
   */
  public static final WDReel createReel(double _value) {
    return new InternalReelFromDouble(_value);
  }

  private static String decodeString(char[] ar) {
    int len = ar.length;
    for (int i = 0; len > i; i++) {
      char ccL = ar[i];
      // Décodage par XOR avec une clé de 5 caractères
      switch (i % 5) {
      case 0:
        ccL ^= 0x4F;
        break;
      case 1:
        ccL ^= 0x11;
        break;
      case 2:
        ccL ^= 0x3E;
        break;
      case 3:
        ccL ^= 0x53;
        break;
      default:
        ccL ^= 0x06;
        break;
      }
      ar[i] = ccL;
    }
    return new String(ar).intern();
  }

  private static char[] prepareChars(String _chars) {
    char[] ar = _chars.toCharArray();
    if (_chars.length() == 1) {
      ar[0] = ar[0] ^= 0x06;
    }
    return ar;
  }

  public static final WDEntier4 createInteger(int _value) {
    return createEntier4(_value);
  }

  public static WDObjet createForType(int _type) {
    return createDefault(_type);
  }
}
