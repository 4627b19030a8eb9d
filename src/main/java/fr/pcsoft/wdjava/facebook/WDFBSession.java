/*
 * Facebook session object that keeps the app id, app secret and e-mail in a SessionSettings
 * instance and exposes them, with a permissions object, as named properties. Property reads and
 * writes are dispatched by EWDPropriete, and unknown properties go to the base class.
 * FacebookGraph reads the settings object. Assigning another session copies its settings,
 * razVariable replaces them, and release clears and drops them. The permissions object is created
 * lazily on first access and is released by razVariable and release.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.api.WDAPIFacebook;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

@WDComponentName( name = "fbSession" )
@WDAPIClass( api = WDAPIFacebook.class )
public class WDFBSession extends WDObjectBase
{
   private static final String[] texts = new String[]{
      decode( toChars( "" ) ),
      decode( toChars( "" ) )
   };
  
   private void setAppId( String appid )
   {
      settings.appId = appid;
   }

   private void setAppSecret( String appsecret )
   {
      settings.appSecret = appsecret;
   }

   @Override
   public boolean isEvaluable()
   {
      return false;
   }

   private String getAppId()
   {
      return settings.appId;
   }
   
   /**
    * A missing secret reads as an empty string; getAppId has no such fallback and returns the
    * stored value as is.
    */
   private String getAppSecret()
   {
      return settings.appSecret != null ? settings.appSecret : "";
   } // fin de getAppSecret()
   
   private void setEmail( String email )
   {
      settings.email = email;
   }

   /**
    * Permissions are not kept in settings; the value is stored in the lazily created property
    * object.
    */
   private void setPermission( WDObjet permissions )
   {
      getPropObject().setValeur( permissions );
   }

   /**
    * Handles string-valued writes for the three text properties. Other properties, the permission
    * included, go to super.setProp with the raw string.
    */
   @Override
   protected void setPropString( EWDPropriete prop, String value )
   {
      switch( prop )
      {
         case PROP_APPID:
            setAppId( value );
            break;

         case PROP_APPSECRET:
            setAppSecret( value );
            break;

         case PROP_EMAIL:
            setEmail( value );
            break;

         default:
            super.setProp( prop, value );
            break;
      }
   }

   private String getEmail()
   {
      return settings.email != null ? settings.email : "";
   }

   /**
    * Created on demand with a reference back to this session. razVariable and release set it back
    * to null, so the next access builds a new one.
    */
   private WDObjet getPropObject()
   {
      if( propObject == null )
         propObject = new SessionPropObject( this );

      return propObject;
   }

   public SessionSettings getSettings()
   {
      return settings;
   }

   /**
    * Installs fresh, empty settings, so the session stays usable, unlike release, which leaves
    * settings null.
    */
   @Override
   public void razVariable()
   {
      settings = new SessionSettings();

      if( propObject != null )
      {
         propObject.release();
         propObject = null;
      }
   }

   /**
    * The session has no value of its own: reading it signals an error naming the type and returns
    * null, consistent with isEvaluable returning false.
    */
   @Override
   public WDObjet getValeur()
   {
      WDErreurManager.signal( MessageFormatter.format( texts[0] , getNomType() ) );
      return null;
   }

   @Override
   public void setValeur( WDObjet objet )
   {
      // When the assigned object checks out as a session, its settings are copied into a new
      // SessionSettings and the current permission object is dropped, so the next access recreates
      // it. Otherwise the base implementation handles the assignment.
      WDFBSession value = objet.checkType( WDFBSession.class );
      if( null != value )
      {
         settings = new SessionSettings( value.settings );
         propObject = null;
      }
      else
         super.setValeur( objet );
   }

   @Override
   protected int getTypeId()
   {
      return 2033;
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.formatWith( texts[1] );
   }

   /**
    * Uses the same position-keyed XOR scheme as the other classes, with its own five key values.
    */
   private static String decode( char[] string )
   {
      int length = string.length;
      for( int i = 0; length > i; ++i )
         string[i] ^= ( ( char )( ( i % 5 ) != 0 ? ( ( i % 5 ) != 1 ? ( ( i % 5 ) != 2 ? ( ( i % 5 ) != 3 ? 100 : 33 ) : 75 ) : 87 ) : 58 ) );
      return String.valueOf( string ).intern();
   }

   private static char[] toChars( String string )
   {
      char[] chars = string.toCharArray();
      if( chars.length == 1 )
         chars[0] ^= ( char )100;
      return chars;
   }

   @Override
   public void setProp( EWDPropriete prop, WDObjet value )
   {
      switch( prop )
      {
         case PROP_APPID:
            setAppId( value.getString() );
            break;

         case PROP_APPSECRET:
            setAppSecret( value.getString() );
            break;

         case PROP_EMAIL:
            setEmail( value.getString() );
            break;

         case PROP_PERMISSION:
            setPermission( value );
            break;

         default:
            super.setProp( prop, value );
            break;
      }
   }

   @Override
   public WDObjet getProp( EWDPropriete prop )
   {
      switch( prop )
      {
         case PROP_APPID:
            return new WDChaine( getAppId() );

         case PROP_APPSECRET:
            return new WDChaine( getAppSecret() );

         case PROP_EMAIL:
            return new WDChaine( getEmail() );

         case PROP_PERMISSION:
            return getPropObject();

         default:
            return super.getProp( prop );
      }
   }
   
   @Override
   public EWDPropriete[] getPropertyList()
   {
      return PROPERTIES;
   } // fin de getPropertyList()

   SessionSettings settings;
   private WDObjet propObject;

   /**
    * Properties reported by getPropertyList, in the order app id, app secret, e-mail, permission.
    */
   public static final EWDPropriete[] PROPERTIES;

   static
   {
      PROPERTIES = new EWDPropriete[]{
         EWDPropriete.PROP_APPID,
         EWDPropriete.PROP_APPSECRET,
         EWDPropriete.PROP_EMAIL,
         EWDPropriete.PROP_PERMISSION
      };
   }
  
   public static final ObjectCreator<WDFBSession> CREATOR = new SessionFactory();
   
   // Constructeur par défaut
   public WDFBSession()
   {
      // Starts with empty settings and no permission object; SessionFactory creates sessions
      // through this constructor.
      settings = new SessionSettings();
      propObject = null;
   }

   /**
    * Clears and then drops the settings, so getSettings returns null afterwards, and releases the
    * permission object if one was created.
    */
   @Override
   public void release()
   {
      if( settings != null )
      {
         settings.clear();
         settings = null;
      }
      
      if( propObject != null )
      {
         propObject.release();
         propObject = null;
      }
   }
}
