package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotation.APIClass;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.MembreStringMapper;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;
import fr.pcsoft.wdjava.core.types.database.DataSourceType;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

@APIClass(api = WDAPIHF.class)
public class HFRequest extends DataSourceType implements HFDatabase, HFWritable,
		ConnexionListener {

	private static final String DEFAULT_TEXT = dechiffrer(prepareCaracteres(""));

	private static final String[] MESSAGES = new String[]{dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
			dechiffrer(prepareCaracteres("")),
	};

	private static final char[] EMPTY_CHARS = new char[]{};

	private static final String[] DEFAULT_KEYS = new String[]{
			MESSAGES[49],
			MESSAGES[54],
			MESSAGES[48],
			MESSAGES[50],
	};

	private static WDHF_Connexion defaultConnection = new WDHF_Connexion(dechiffrer(prepareCaracteres("")), 16);

	protected String name;

	protected String defaultName = "";

	private String label = "";

	private String extraInfo = null;

	protected String connectionName = "";

	private String sourceName = null;

	protected LinkedHashMap<String, HFField> columns = new LinkedHashMap<>();

	protected HFField currentItem = null;

	protected int mode = 0;

	protected boolean changed = false;

	protected boolean found = false;

	protected boolean enabled = true;

	protected Object[] savedValues = null;

	protected Object[] previousValues = null;

	protected Filtre borne = null;

	protected boolean filtered = false;

	protected HFField startItem = null;

	protected HFField endItem = null;

	protected Boolean cachedFlag = null;

	protected boolean locked = false;

	protected boolean readOnly = false;

	protected WDHF fichierHF = null;

	protected byte status = 0;

	protected long handle;

	protected boolean active;

	private ArrayList requetes;

	protected HFRequest parent;

	protected boolean temporary;

	private boolean enCours;

	private int position;

	private int count;

	private boolean initialized;

	private int code;

	@Override
	public WDEntier4 getNbRubriqueCle()
	{
		int result = 0;
		for(HFField colonne : columns.values())
		{
			if(colonne.isKey())
				result++;
		}

		return new WDEntier4(result);
	}

	public void handleError(WDHF_Connexion conn,
	                        String erreurInitiale)
	{
		String erreur = null;
		String extended = null;
		HFInfo contexteInfo;
		SqlFormatter infos = conn.getErrorInfo();

		switch(infos.getPrecision()){
			case 1:
				WDHF_Contexte.getContexteCourantPrincipal().setModeLecture(
						true);

				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[83], getFileName()),
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			case 3:
				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[81], getFileName()), infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			case 70018:
				contexteInfo = new HFInfo(infos.getPrecision(),
						MessageFormatter.format(MESSAGES[78], getFileName()),
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(),
								String.valueOf(infos.getIndex()),
								infos.getCurrentName()),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);

				break;
			default:

				extended = infos.getCurrentName();

				if(!erreurInitiale.equals(""))
					erreur = MessageFormatter.format(MESSAGES[77],
							erreurInitiale);
				else
				{

					if(DeviceInfo.getPlatform() == PlatformType.ANDROID)
						erreur = MessageFormatter.format(MESSAGES[79], new String[0]);
					else
						erreur = MessageFormatter.format(MESSAGES[80], new String[0]);
				}

				if(extended != null
						&& !extended.equals(""))
					erreur = StringUtils.concat(new String[]{erreur,
							extended});

				contexteInfo = new HFInfo(73001, erreur,
						infos.getIndex(), MessageFormatter.format(MESSAGES[82],
								infos.getAlias(), String.valueOf(infos.getIndex()), extended),
						getFileName(), "", conn.getName(),
						conn.getDatabase());

				WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(
						contexteInfo);
				break;

		}
	}

	protected Object[] cachedValues = null;

	protected HashMap cache = null;

	public final void fillArray(TableauSource tableau,
	                 HFField colonne)
	{
		// only simple one-dimensional, non-associative arrays are filled
		if(tableau.getDimensionCount() > 1
				|| tableau.isTableauAssociatif())
			return;

		IWDAllocateur allocateur = tableau.getAllocator();
		if(allocateur == null)
			return;

		tableau.clear();

		if(colonne == null)
			colonne = getIndexCourant();

		IWDParcours parcours = WDParcoursFichier.pourTout(this, colonne,
				true);

		try
		{
			Collection<HFField> columnList = columns.values();
			while(parcours.testParcours()) // parcours des enregistrements pour l'ajout dans le tableau
			{
				WDObjet rec = WDObjectFactory.createAllocated(
						tableau.getElementType(), allocateur,
						3);

				MembreStringMapper mapper = null;
				for(HFField coLn : columnList)
				{

					String coLnName = coLn.getName();

					WDObjet membre = rec.getElement(coLnName, false);
					if(membre == null)
					{

						mapper = rec.checkType(MembreStringMapper.class);
						if(mapper != null)
						{

							String realName = mapper
									.getMemberNameFromMapping(coLnName);
							if(realName != null)
							{

								membre = rec.getElement(
										ReflectionUtils
												.toElementName(realName), false);
							}
						}
					}

					if(membre != null)
						membre.setValeur(coLn.getValeur());
				}

				tableau.add(rec);
			}
		}
		finally
		{
			if(parcours != null)
				parcours.finParcours();
		}
	}
}
