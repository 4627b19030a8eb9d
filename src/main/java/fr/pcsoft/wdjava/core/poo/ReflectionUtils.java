package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Méthodes utilitaires de réflexion : recherche de champs, de méthodes, de constructeurs et de classes.
 */
public class ReflectionUtils
{
	private final static String encodedNames[]=new String[]{
				decryptChars(toCharArray("")),
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")),
				decryptChars(toCharArray("")), 
				decryptChars(toCharArray("")),
				decryptChars(toCharArray("")) ,
				decryptChars(toCharArray("")),
				decryptChars(toCharArray("")),
				decryptChars(toCharArray("")),
			};
			
	/**
	 * Indique si on doit prendre en compte le cache ou pas.
	 */
	public static final int FLAG_CACHE=0x01;
	/**
	 * Indique si on ne doit pas rechercher dans les super classes.
	 */
	public static final int FLAG_NO_SUPERCLASS=0x02;
	public static final int FLAG_PREFIX_MATCH			=0x04;
	public static final int FLAG_DECLARED_ONLY			=0x08;
	public static final int FLAG_SKIP_STATIC			=0x10;
	public static final int FLAG_DEFAULT=FLAG_CACHE|FLAG_PREFIX_MATCH|FLAG_DECLARED_ONLY;

		
	private final static HashMap<String,Field> fieldCache=new HashMap<String,Field>();
	private final static HashMap<String,Method> methodCache=new HashMap<String,Method>();
	
	/**
	 * permet de créer une instance d'une classe interne en passant l'instance englobante
	 * en premier paramètre du constructeur
	 * 
	 * @param creation classe a créer
	 * @param outerClass classe englobante
	 * @param outerInstance instance englobante
	 * @param paramType types des autres paramètres du constructeur
	 * @param params valeurs des autres paramètres du constructeur
	 * @return l'instance créée
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws InstantiationException 
	 */
	public static Object newInstanceWithOuter(Class creation,Class outerClass,Object outerInstance,Class[] paramType,Object[] params) throws SecurityException,NoSuchMethodException,IllegalArgumentException,InstantiationException,IllegalAccessException,InvocationTargetException
	{
		// On cree une nouvelle liste de parametre avec un nouveau paramtre pour la class
		Class[] newParamType=new Class[paramType.length+1];
		newParamType[0]=outerClass;
		System.arraycopy(paramType,0,newParamType,1,paramType.length);
		// On recupere le constructeur qui accept en premier parametre un class outer
		Constructor cons=creation.getDeclaredConstructor(newParamType);
		cons.setAccessible(true);
		
		// On construit la nouvelle liste d'attribut
		Object[] newParams=new Object[params.length+1];
		newParams[0]=outerInstance;
		System.arraycopy(params,0,newParams,1,params.length);
		// On retourne l'instance que l'on vient de créer
		return cons.newInstance(newParams);
	}
	
	
	public static String cleanClassName(String className)
	{
		StringBuilder nodeName=new StringBuilder(className);
		if(className.startsWith(encodedNames[9]))
		{
			nodeName.replace(0,encodedNames[9].length(),"");
		}
		else if(className.startsWith(encodedNames[4]))
		{
			nodeName.replace(0,encodedNames[4].length(),"");
		}
		int beo=nodeName.indexOf(encodedNames[10]);
		if(beo>=0)
		{
			nodeName.replace(beo,beo+encodedNames[10].length(),"");
		}
		return nodeName.toString();		
	}
	/**
	 * permet de retourner le constructeur sans paramètre de la classe dont le nom est <code>className</code>
	 * 
	 * @param className
	 * 			nom de la classe dont on veut le constructeur
	 * @return le constructeur correspondant a <code>className<code>
	 * @throws NoSuchMethodException 
	 */
	public final static Constructor getConstructorByName(String className) throws NoSuchMethodException
	{
		Class type=null;
		try
		{
			type=loadClass(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			WDErreurManager.signalError(MessageFormatter.format(encodedNames[3],className));
			return null;
		}
		return getDefaultConstructor(type);
	}
	
	public static String getSimpleNameWithoutPrefix(Class<WDCollProc> c)
	{
		String result=getSimpleClassName(c);
		return result.startsWith(encodedNames[9])?result.substring(encodedNames[9].length()):result;
	}
	
	/**
	 * permet de retourner la clé d'acces pour le cache du field recherché.
	 * 
	 * @param c
	 * @param field
	 * @return
	 */
	private final static String makeKey(Class<?> c,String field)
	{
		return c.getName()+""+field;
	}
		
	/**
	 * permet de recupere une classe java en utilisant le chargement de class
	 * dynamique
	 */
	public static Class findClass(String className,WDProjet contexte) throws ClassNotFoundException
	{
		
		if(contexte==null)
		{
			contexte=WDAppelContexte.getContexte().getProjet();
		}
		
		Class result=findClassByName(className);
		if(result==null)
		{
			// Sous Android, un nom sans package est recherché dans le package racine du projet
			if(DeviceInfo.getPlatform()==PlatformType.ANDROID)
			{
				if(className.indexOf('.')<0)
				{
					className=contexte.getPackageRacine()+""+encodedNames[12]+""+className;
				}
			}
			result=Class.forName(className);
		}
		return result;
	}
	
	/**
	 * permet de rechercher la donnees membre de nom <code>filedName</code> au sein de la classe
	 * <code>c</code>.
	 * 
	 * @param c
	 * 		classe dans laquelle on souhaite trouver le champ
	 * @param fieldName
	 * 		nom du champ que l'on recherche
	 * @param flags
	 * 		options de recherche (cache, super classes, champs statiques, comparaison des noms)
	 * @return l'information de champ trouvé. <code>null</code> sinon.
	 */
	public final static Field findField(Class<?> c,String fieldName,int flags)
	{
		boolean deep=(flags&FLAG_NO_SUPERCLASS)==0;
		boolean skipStatic=(flags&FLAG_SKIP_STATIC)>0;
		int compareMode=(flags&FLAG_PREFIX_MATCH)>0?16:0;
		if((flags&FLAG_DECLARED_ONLY)>0)
		{
			compareMode+=4;
		}
		
		String key=(flags&FLAG_CACHE)>0?makeKey(c,fieldName):null;
		Class<?> searched=c;
		Field result=null;
		boolean isStatic=false;
		
		
		synchronized (fieldCache)
		{
			if(key!=null&&fieldCache.containsKey(key))
			{
				return (Field)fieldCache.get(key);
			}			
		}

		while(c!=null&&result==null)
		{
			Field fields[]=c.getDeclaredFields();
			for(int nInd=0,nbField=fields.length;nInd<nbField;nInd++)
			{
				Field currentField=fields[nInd];
				
				if (skipStatic)
				{
					isStatic = Modifier.isStatic(currentField.getModifiers());
					if (isStatic)
						continue;
				}
	
				if(StringUtils.compare(fieldName,currentField.getName(),compareMode)==0)
				{
					result=currentField;
					break;
				}
			}
			
			if(result==null&&!deep)
			{
				break;
			}
			else if(result==null)
			{
				c=c.getSuperclass();
				if(c!=null&&c.getSimpleName().startsWith(encodedNames[1]))
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
		
		synchronized (fieldCache)
		{
			if(key!=null)
			{
				fieldCache.put(key,result);
			}			
		}
		if(result!=null)
		{
			result.setAccessible(true);
		}
		else if(fieldName.startsWith(encodedNames[2]))
		{
			return findField(searched,encodedNames[0]+fieldName.substring(encodedNames[2].length()),flags);
		}
		
		return result;
	}
	
	/**
	 * permet de rechercher la méthode <code>methodName</code> avec <code>nbParam</code> ()dans la class
	 * <code>c</code>
	 * 
	 * @param c
	 * 		classe dans laquelle on sohaite rechercher les methodes.
	 * @param methodName
	 * 		nom de la methode que l'on recherche
	 * @param nbParam
	 * 		 nombre de parametre de la methode ou une valeur negative pour prendre celle qui en a le plus
	 * @param flags
	 * 		options de recherche (cache, super classes, methodes statiques, comparaison des noms)
	 * @return la methode si trouvee <code>null</code> sinon
	 */
	public final static Method findMethod(Class<?> c,String methodName,int nbParam,int flags)
	{
		boolean deep=(flags&FLAG_NO_SUPERCLASS)==0;
		boolean skipStatic=(flags&FLAG_SKIP_STATIC)>0;
		int compareMode=(flags&FLAG_PREFIX_MATCH)>0?16:0;
		if((flags&FLAG_DECLARED_ONLY)>0)
		{
			compareMode+=4;
		}
		
		String key=(flags&FLAG_CACHE)>0?makeMethodKey(c,methodName,nbParam):null;
		Method result=null;
		boolean isStatic=false;

		synchronized (methodCache)
		{
			if(key!=null&&methodCache.containsKey(key))
			{
				return (Method)methodCache.get(key);
			}			
		}
		

		
		for(int nbCompMin=0;c!=null&&result==null;)
		{
			Method methods[]=c.getDeclaredMethods();
			for(int nInd=0;nInd<methods.length;nInd++)
			{
				Method currentMethod=methods[nInd];
				
				if (skipStatic)
				{
					isStatic = Modifier.isStatic(currentMethod.getModifiers());
					if (isStatic)
						continue;
				}

				if(StringUtils.compare(methodName,currentMethod.getName(),compareMode)==0)
				{
					Class paramTypes[] = currentMethod.getParameterTypes();
					int nbCurrentFoundCompMin = paramTypes.length;
					if(nbParam>=0)
					{
						if(nbParam==nbCurrentFoundCompMin)
						{
							// Methode trouvée très exactement
							result=currentMethod;
							break;
						}
					}
					else
					{
						if(nbCurrentFoundCompMin>=nbCompMin)
						{
							result=currentMethod;
							nbCompMin=nbCurrentFoundCompMin;
						}
					}					
				}
			}
			
			if(result==null&&!deep)
			{
				break;
			}
			else if(result==null)
			{
				c=c.getSuperclass();
				if(c!=null&&c.getSimpleName().startsWith(encodedNames[1]))
				{
					break;
				}
			}
			else
			{
				break;
			}
		}		

		
		synchronized (methodCache)
		{
			if(key!=null)
			{
				methodCache.put(key,result);
			}			
		}
		
		if(result!=null)
			result.setAccessible(true);
		return result;
	}
	
	/**
	 * permet de recuperer la classe parent si son nom commence par le prefixe attendu
	 * @param type
	 * @return la classe parent, <code>null</code> sinon
	 */
	public final static Class getPrefixedSuperclass(Class type)
	{
		Class padreWD=null;
		Class superClass=type.getSuperclass();
		if (superClass!=null)
		{
			if(superClass.getSimpleName().startsWith(encodedNames[4]))
			{
				padreWD=superClass;
			}
		}
		return padreWD;
	}
	
	/**
	 * permet de retirer le prefixe du nom d'une donnee membre
	 * @param nodeName
	 * 			nom ou l'on souhaite retirer le prefixe
	 * @return
	 * 			le nom sans le prefix
	 */
	public static String stripTagPrefix(String nodeName)
	{
		return nodeName.startsWith(encodedNames[11])?nodeName.substring(encodedNames[11].length(),nodeName.length()):nodeName;
	}
	public static WDObjet invokeMethod(WDObjet object,String methodName,WDObjet[] params) 
	{
		if (methodName != null && !methodName.equals(""))
		{
			Class<?>[] paramTypes=null;
			if(params!=null)
			{
				paramTypes=new Class[params.length];
				for(int nInd=0;nInd<paramTypes.length;nInd++)
				{
					paramTypes[nInd]=WDObjet.class;
				}
			}
			WDObjet result=null;

			try
			{
				Method met = object.getClass().getMethod(methodName, paramTypes);
				met.setAccessible(true);
				result=(WDObjet)met.invoke(object, (Object[])params);
				if(result==null)
				{
					result=new WDVoid(cleanClassName(methodName));
				}
				return result;
			}
			catch (java.lang.NoSuchMethodException e)
			{
				WDErreurManager.signalError(MessageFormatter.format(encodedNames[13],getClassNameOf(object),cleanClassName(methodName)));
			}
			catch (Exception e)
			{
				WDErreurManager.signalException(e);
			}
		}
		return null;
	}
	
	/**
	 * permet de normalizer le nom en retirant son prefixe
	 * 
	 * @param name
	 * @return le nom normalisé, une chaine vide si <code>name</code> est null
	 */
	public static String normalizeName(String name)
	{
		String result=null;
		if (name!=null)
		{
			result=name.startsWith(encodedNames[4])?name.substring(encodedNames[4].length(),name.length()):name;
		}
		else
		{
			result="";
		}
		return result;
	}
	
	/**
	 * Permet de récupérer le nom de la classe donnée sans son package.
	 * 
	 * @param classe
	 * 			classe dont on veut obtenir le nom.
	 * @return 
	 * 			nom de la classe sans le package
	 */
	public static String getSimpleClassName(Class classe)
	{
		String className=classe.getName();
		int lastDot=className.lastIndexOf('.');
		if(lastDot>=0)
		{
			try
			{
				className=className.substring(lastDot+1);
			}
			catch(SecurityException s)
			{
				throw s;
			}
		}
		return className;
	}
	
	public static Constructor getFirstConstructor(String className) throws NoSuchMethodException
	{
		Class type=null;
		try
		{
			type=loadClass(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			WDErreurManager.signalError(MessageFormatter.format(encodedNames[3],className));
			return null;
		}
		
		Constructor result=null;
		Constructor[] constructors=type.getDeclaredConstructors();
		if(constructors.length>0)
		{
			result=constructors[0];
			result.setAccessible(true);
		}
		else
		{
			WDErreurManager.signalError(MessageFormatter.format(encodedNames[5]));
		}
		return result;		
	}
	
	/**
	 * permet de recuperer le nom normalisé de la classe d'un objet
	 * @param object
	 * 			objet dont on veut le nom de la classe
	 * @return
	 * 			nom de la classe ou une chaine vide si l'objet est null
	 */
	public static String getClassNameOf(Object object)
	{
		return object!=null?getNormalizedClassName(object.getClass()):"";
	}
	
	public final static Constructor getDefaultConstructor(Class type) throws NoSuchMethodException
	{
		Constructor result=null;
		result=type.getDeclaredConstructor((Class[])null);
		result.setAccessible(true);
		return result;		
	}

	public static String getNormalizedClassName(Class classe)
	{
		return normalizeName(getSimpleClassName(classe));
	}
	
	/**
	 * permet de rechercher la donnees membre de nom <code>filedName</code> au sein de la classe
	 * <code>c</code> avec les options par défaut
	 * 
	 * @param c
	 * 		classe dans laquelle on souhaite trouver le champ
	 * @param fieldName
	 * 		nom du champ que l'on recherche
	 * @return l'information de champ trouvé. <code>null</code> sinon.
	 */
	public final static Field findFieldDefault(Class<?> c,String fieldName)
	{
		return findField(c, fieldName,FLAG_DEFAULT);
	}
	/**
	 * permet de rechercher la méthode <code>fieldName</code> avec <code>nbParam</code> ()dans la class
	 * <code>c</code> en utilisant les options par défaut.
	 * 
	 * @param c
	 * 		classe dans laquelle on sohaite rechercher les methodes.
	 * @param fieldName
	 * 		nom de la methode que l'on recherche
	 * @param nbParam
	 * 		 nombre de parametre de la methode ou une valeur negative pour prendre celle qui en a le plus
	 * @return la methode si trouvee <code>null</code> sinon
	 */
	public final static Method findMethodDefault(Class<?> c,String fieldName,int nbParam)
	{
		return findMethod(c,fieldName,nbParam,FLAG_DEFAULT);
	}
	
	/**
	 * permet de retourner le constructeur de la class de nom <code>className</code> soit le premie 
	 * constructeur (<code>all</code>) soit le constructeur by default
	 * 
	 * @param className
	 * 			de la class dont on souhaite le constructeur
	 * @param all
	 * 			flag spécifiant si on doit prendre tous les constructeur ou pas
	 * @return le constructeur correspondant au paramètre, <code>null</code> sinon.
	 */
	public static Constructor<TypeDescriptor> getConstructor(String className,boolean all)
	{
		try
		{
			if(all)
			{
				return getFirstConstructor(className);
			}
			return getConstructorByName(className);			
		}
		catch (NoSuchMethodException e)
		{
			WDErreurManager.signalError(MessageFormatter.format(encodedNames[14]));
		}
		return null;
	}
	
		
	/**
	 * permet de créer une instance d'une classe dont le constructeur prend un seul paramètre
	 * @param creation class a crée
	 * @param parentClass type du paramètre du constructeur
	 * @param superClass valeur du paramètre du constructeur
	 * @return l'instance créée
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object newInstanceSingleArg(Class creation,Class parentClass,Object superClass) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException,
			InvocationTargetException
	{
		// On recupere le constructeur qui accept en parametre un class outer
		Constructor cons=creation.getDeclaredConstructor(parentClass);
		cons.setAccessible(true);
		// On retourne l'instance que l'on vient de créer
		return cons.newInstance(superClass);
	}
			
	/**
	 * permet de retirer le prefixe du nom du champs <code>s</code.
	 * 
	 * @param s
	 * @return le nom sans le prefixe
	 */
	public static String stripFieldPrefix(String s)
	{
		return s.startsWith(encodedNames[2])?s.substring(encodedNames[2].length()):s;
	}
	
	/**
	 * permet de recuperere une classe java en utilisant le chargement de class
	 * dynamique
	 * 
	 * @param className
	 * @return
	 * @throws ClassNotFoundException si la class n'a pas été trouvée
	 */
	public static Class loadClass(String className) throws ClassNotFoundException
	{
		return findClass(className,null);
	}
	

	/**
	 * permet de rechercher une class en fonction de son nom, pour le cas ou on ne trouve pas
	 * on retourne <code>null</code>.
	 * @param className
	 * @return
	 */
	public static final Class findClassByName(String className)
	{
		Class result=null;
		if(!className.equalsIgnoreCase(encodedNames[8]))
		{
			return null;
		}
		try
		{
			result=Class.forName(encodedNames[6]);
		}
		catch (ClassNotFoundException cnfe)
		{			
			DebugLog.log(encodedNames[7],cnfe);
		}
		return result;
	}	
	
	/**
	 * permet de retourner la clé d'acces pour le cache de la methode recherchée.
	 * 
	 * @param c
	 * @param method
	 * @return
	 */
	private final static String makeMethodKey(Class<?> c,String method,int nbCompMin)
	{
		return c.getName()+""+method+""+nbCompMin;
	}
	
	
    private static String decryptChars(char chars[])
    {
        int nbLetter=chars.length;
        for(int index=0;nbLetter>index;index++)
        {
            char l=chars[index];
            switch(index%5)
            {
                case 0:
                    l^='k';
                    break;
                case 1:
                    l^='y';
                    break;
                case 2:
                    l^='C';
                    break;
                case 3:
                    l^=0x13;
                    break;
                case 4:
                    l^='a';
                    break;
            }
            chars[index]=l;
        }
        return new String(chars).intern();
    }
    private static char [] toCharArray(String str)
    {
        char chars[]=str.toCharArray();
        if(chars.length==1)
        {
            chars[0]^= 0x61;
        }
        return chars;
    }

	/** The name under which an element (a member of a WLanguage object) is looked up. */
	public static String toElementName(String nom)
	{
		return nom;
	}
}
