/*
 * Wraps one DOM Attr as a scripting-runtime object, so that its name, value, namespace and
 * emptiness can be read and set as properties. The underlying Attr is created lazily, either in
 * the parent node's document or in the default document, and is attached only when that host node
 * is an element. The wrapper stores itself as user data on its Attr, so DOM delete and rename
 * notifications reach handle() and keep the name and deleted state in step with the tree. Once the
 * wrapper is marked deleted, every isNull() check raises an error.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDType;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.annotations.WDExcluded;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.xml.XMLUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.UserDataHandler;

@WDComponentName(name = "xmlAttribut")
public class WDXMLAttribut extends WDObjectBase implements WDXMLContainer, UserDataHandler
{
  /**
   * User-data key under which a wrapper stores itself on its Attr; handle() and detach() both
   * match on this key.
   */
  static final String NAMESPACE_KEY = decode( prepare( "" ));
	/**
	 * Stays null until createAttribute or setAttr supplies a node; detach() clears it again.
	 */
	private Attr	attr	= null;
  
	/**
	 * Kept even while no node exists, so that createAttribute can use it later.
	 */
	private String	name	= "";
  private boolean empty = false;
  /**
   * Set only by markDeleted; getVide reports it, and isNull raises an error while it is set.
   */
  private boolean deleted = false;
  /**
   * Message texts, indexed 0 to 10, used by the assertions and raised errors below; filled once
   * when the class loads.
   */
  private static final String[] strings;
	static
  {
    String[] decoded = new String[ 11 ];
    int iDecoded = 0;
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    decoded[iDecoded++] = decode( prepare( "" ));
    strings = decoded;
  }
	public static final EWDPropriete props[] = { EWDPropriete.PROP_NAMESPACE , EWDPropriete.PROP_NOM , EWDPropriete.PROP_VALEUR ,EWDPropriete.PROP_VIDE } ;
	@WDExcluded	private WDXMLNoeud	parent;

	public static final ObjectCreator<WDXMLAttribut> CREATOR = new WDXMLAttributCreator();
	
	/**
	 * The host node is the parent's node, or the default document when there is no parent. An
	 * empty or null name raises an error before any node is made. The new Attr is attached only
	 * when the host is an element, so under a bare Document it stays detached.
	 */
	private final void createAttribute( String _name )
	{
		Node n = null;

		DebugLog.assertNull(this.attr,strings[ 1 ]);

    // Recherche d'une node
    WDXMLContainer parent = getParent();
    if( parent == null )
    	n = XMLUtil.getDefaultDocument();
    else
      n = parent.getNode();
    
    // A Document has no owner document, so it is used directly.
    Document d = n instanceof Document ? (Document)n : n.getOwnerDocument();

    DebugLog.assertNotNull(d,strings[ 3 ]);
    
    if( _name == null || _name.equals( "" ))
      WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 2 ] , new String[] { } ));

    setAttr(d.createAttribute( _name ));

    if( n.getNodeType() == Node.ELEMENT_NODE )
    	((Element)n).setAttributeNode( this.attr );
	}

	/**
	 * Creates the node on first access, using the stored name.
	 */
	private final Node getAttr()
	{
		if( this.attr == null )
		{
			createAttribute( this.name );
		}
		return this.attr;
	}

  @Override
	public EWDPropriete[] getProps()
  {
    return props;
  }

	public WDXMLAttribut( )
	{
	}

	/**
	 * Another attribute is copied by name plus a deep clone of its node. Any other WDType only
	 * sets the node value, creating the attribute first. Everything else falls back to the base
	 * class.
	 */
	@Override
	public void setValeur( WDObjet p )
	{
		WDXMLAttribut xmlAttr = p.checkType( WDXMLAttribut.class );
		if( xmlAttr == null )
		{
      // Cas pas xmlAttribut mais un type si chaine
      if( p instanceof WDType )
      {
        if( isNull() )
          createAttribute( name );
        
        attr.setNodeValue( p.getString() );
      }
      else
        super.setValeur( p );
			return;
		}
		this.name = xmlAttr.name;
		// Cloning keeps the two wrappers from sharing one Attr node.
		setAttr( xmlAttr.attr != null ? (Attr)xmlAttr.attr.cloneNode( true ) : null );
	}

	/**
	 * Only an existing in-scope prefix can be applied. The URI it resolves to must match the
	 * namespace's URI, compared without regard to case. An empty prefix is a no-op, and any
	 * mismatch or non-namespace value raises an error.
	 */
	private final void setNamespace( WDObjet _name )
	{
		WDObjet value = _name.getValeur();
		if( value instanceof WDXMLNamespace )
    {
      if( isNull() )
        WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 8 ] , new String[] { } ));

      WDXMLNamespace ns = (WDXMLNamespace) value;
			String nsName = ns.getName();

      if( nsName.equals( "" ))
        return;
      
      // On an Attr, the DOM resolves the prefix through the owner element, so a detached attribute
      // yields null here and ends in the error below.
      String namespaceUri = attr.lookupNamespaceURI( nsName );

      if( namespaceUri != null && namespaceUri.equalsIgnoreCase( ns.getUri() ))
      {
        attr.setPrefix( nsName );
        return;
      }

      WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 10 ] , new String[] { } ));
		}
    else
      WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 9 ] , value.getNomType() , getNomType() ));
	}

	/**
	 * Replaces the node in place on its owner element: the old node is removed and the new one is
	 * set. The new node is imported first when it belongs to another document, since
	 * setAttributeNode rejects foreign nodes. A DOMException is logged, not propagated.
	 */
	private final void setAttr( Attr _attr )
	{
    if( this.attr != null )
    {
      Element el = this.attr.getOwnerElement();
      if( el != null && _attr != null )
      {
        // Un attribut d'un autre document est d'abord importé dans celui de l'élément
        if( el.getOwnerDocument() != _attr.getOwnerDocument() )
          _attr = (Attr) el.getOwnerDocument().importNode( _attr , true );
        el.removeAttributeNode( this.attr );
        try
        {
          el.setAttributeNode( _attr );
        }
        catch( DOMException e )
        {
          DebugLog.logException( strings[ 5 ] , e );
        }
      }
      detach();
    }
    this.attr = _attr;
    this.deleted = false;
    // A null node leaves the empty flag unchanged, while a real node always clears it.
    this.empty = this.attr == null ? this.empty : false;
  }

	/**
	 * With a target document the node is imported into it; without one it is deep-cloned in its
	 * own document. A null node stays null.
	 */
	WDObjet cloneInDocument( Document owner )
	{
		WDXMLAttribut clone = (WDXMLAttribut) super.getClone();
		clone.attr = (Attr) ( this.attr != null ? ( owner != null ? owner.importNode( this.attr , true ) : this.attr.cloneNode( true ) ) : null );
		return clone;
	}

	/**
	 * _attr must be non-null. The assertion checks that no other wrapper is already registered on
	 * it before this one registers as both the data and the handler.
	 */
	WDXMLAttribut( String _name , WDXMLNoeud _parent , Attr _attr )
	{
		this.name = _name;
		this.parent = _parent;
		this.attr = _attr;
		DebugLog.assertNull(this.attr.getUserData( NAMESPACE_KEY ),strings[ 0 ]);
		this.attr.setUserData( NAMESPACE_KEY , this , this );
	}

	/**
	 * Because attr is still null here, setName creates the node immediately.
	 */
	WDXMLAttribut( String _name , WDXMLNoeud _parent , boolean _empty )
	{
		this.parent = _parent;
    this.setName( _name );
		this.empty = _empty;
	}
	
  @Override
	protected void setPropString(EWDPropriete _prop,String _value)
  {
    if( _prop == EWDPropriete.PROP_NOM )
      setName( _value );
    else
      super.setPropString( _prop , _value );
  }

  /**
   * Without a node, an empty namespace is returned instead of raising an error.
   */
  private WDObjet getNamespace()
	{
		if( isNull() )
			return new WDXMLNamespace( "" , "" );

		String prefix = this.attr.getPrefix();
		String namespaceURI = this.attr.getNamespaceURI();
		return new WDXMLNamespace( prefix , namespaceURI );
	}

  @Override
	public void setProp( EWDPropriete attribut , WDObjet valeur )
	{
		if( attribut == EWDPropriete.PROP_NAMESPACE )
			setNamespace( valeur );
		else
    {
      if( attribut != EWDPropriete.PROP_NOM )
        super.setProp( attribut , valeur );
      else
        setName( valeur.getString() );
    }
	}
	
	private String getText()
  {
    if( ! isNull() )
      return XMLUtil.getNodeName( attr , false );
    return name;
	}

	@Override
	public WDObjet getProp( EWDPropriete attribut )
	{
		if( attribut == EWDPropriete.PROP_NAMESPACE )
			return getNamespace();

	  if( attribut == EWDPropriete.PROP_NOM )
      return new WDChaine( getText() );
		
	  return super.getProp( attribut );
	}

  /**
   * The DOM calls this for nodes carrying the user data. data is the wrapper that was registered,
   * so a deletion marks it deleted and a rename copies the new node name into it.
   */
  @Override
  public void handle(short operation, String key, Object data, Node src, Node dst)
  {
    switch( operation )
    {
      case UserDataHandler.NODE_DELETED:
        if( key.equals( NAMESPACE_KEY ))
        {
          if( data != null && data instanceof WDXMLAttribut )
            ((WDXMLAttribut)data).markDeleted();
        }
        break;
      case UserDataHandler.NODE_RENAMED:
        if( key.equals( NAMESPACE_KEY ))
        {
          if( data != null && data instanceof WDXMLAttribut )
            ((WDXMLAttribut)data).name = XMLUtil.getNodeName( src , false );
        }
        break;
    }
  }

	@Override
	public void release()
	{
		this.name = null;
		detach();
		this.parent = null;
	}

	/**
	 * Drops the node link and the parent so the wrapper reads as deleted and empty.
	 */
	void markDeleted()
	{
		this.deleted = true;
		this.name = "";
		this.parent = null;
		detach();
	}
  
	/**
	 * An empty argument reuses the current name; if that is also empty, createAttribute raises an
	 * error. renameNode may return a different node, so the result is stored back.
	 */
	private void setName( String _name )
	{
		if( _name == null || _name.equals( "" ))
			_name = this.name;
    
    this.name = XMLUtil.normalizeName( _name );

    if( isNull() )
      createAttribute( this.name );
    else
      attr = (Attr) attr.getOwnerDocument().renameNode( attr , "" , name );
	}

	/**
	 * Attributes have no child elements, so any keyed access raises an error.
	 */
	@Override
	public WDObjet getElement( String _clef )
	{
		WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 6 ] , new String[] { } ));
		return null;
	}

	public final boolean isNull()
	{
		if( this.deleted )
			WDErreurManager.raiseError( MessageFormatter.formatError( strings[ 7 ] , new String[] { } ));
		return this.attr == null;
	}

	/**
	 * Yields an empty string when there is no node, rather than null.
	 */
	@Override
	public WDObjet getValeur()
	{
    String value = "";
		if( ! isNull() )
			value = this.attr.getNodeValue();
		return new WDChaine( value );
	}

	public WDXMLAttribut( String _name )
	{
		this( _name , null , false );
	}

	@Override
	public void razVariable()
	{}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	@Override
	public Node getNode()
	{
		return getAttr();
	}

	/**
	 * True when the wrapper was built as empty or its node was deleted.
	 */
	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen( this.empty || this.deleted );
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.format( strings[ 4 ] , new String[] { } );
	}

	@Override
	protected int getTypeId()
	{
		return 0x7d5;
	}

	@Override
	public final WDXMLContainer getParent()
	{
		return parent;
	}

	final void setParent( WDXMLNoeud _parent )
	{
		this.parent = _parent;
	}
  
   /**
    * Removes the user-data registration so later DOM events no longer reach this wrapper. The node
    * itself stays on its element.
    */
   private void detach()
   {
     if( this.attr != null )
     {
      if( this.attr.getUserData( NAMESPACE_KEY ) != null )
        this.attr.setUserData( NAMESPACE_KEY , null , null );
       this.attr = null;
     }
   }

   /**
    * Passing null makes cloneInDocument deep-clone the node within its current document.
    */
   @Override
   public WDObjet getClone()
   {
     return cloneInDocument((Document) null);
   }

   // XOR avec une clé cyclique de 5 caractères
   private static String decode( char[] chars )
   {
     int length = chars.length;
     for( int i = 0 ; length > i ; i++ )
     {
       char c = chars[ i ];
       int pos = i % 5;
       chars[ i ] = (char) ( c ^ ( pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 98 : 103 : 97 : 106 : 116 ));
     }
     return new String( chars ).intern();
   }

   /**
    * A one-character input is XORed with 0x62 here, before decode applies the cyclic key; inputs
    * of any other length are unchanged.
    */
   private static char[] prepare( String s )
   {
     char[] chars = s.toCharArray();
     if( chars.length == 1 )
       chars[ 0 ] ^= 0x62;
     return chars;
   }
}
