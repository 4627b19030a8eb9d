/*
 * Models a set of named options that can be merged, compared, tested and rebuilt from names or
 * values. Each Option is a shared, read-only value that carries its owning combination class, an
 * optional alternate class, a name, an optional payload and the options it excludes. A
 * WDCombinaison holds distinct options in insertion order. Every insertion goes through addOption,
 * which flattens options whose payload is itself a combination, drops options not meant for the
 * receiving class and reports exclusion conflicts. The + operator builds a new instance of the
 * runtime class, while findClass, fromValue and fromNames locate a combination class and fill it
 * by reflection over its public static Option fields.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WDCombinaison extends WDType implements IWDParcoursCreator {
   /**
    * Table read by index as message keys for errors and type names, and as name fragments when
    * building class names in findClass; each entry is produced once at class load by the local
    * decryptChars.
    */
   private static final String[] strings = {
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars("")),
      decryptChars(stringToChars(""))
   };
	
	/**
	 * LinkedHashSet keeps insertion order, which fixes the order of getValeur's fold and of the
	 * '+'-joined label; a duplicate option, per Option.equals and hashCode, is silently kept once.
	 */
	Set<Option<WDCombinaison>> options = new LinkedHashSet<Option<WDCombinaison>>();
	/**
	 * Set only by getDefinition.
	 */
	boolean	definition;
	
	/**
	 * Options act as shared constants: getClone returns the same instance, so every combination
	 * holding an option points at one object.
	 */
	public static final class Option<T extends WDCombinaison> extends WDType {
		private Class<T>		type; 
		/**
		 * May be null; when set, addOption also accepts the option into combinations assignable to
		 * this second class.
		 */
		private Class<T>		altType; 
		/**
		 * Created lazily by addExclusion; null means the option excludes nothing.
		 */
		private List<Option<T>>	exclusions = null;
		private String			name;
		/**
		 * Null for options that carry no payload; fromValue skips such options unless they match
		 * by equality, and a WDCombinaison payload turns the option into a group that addOption
		 * and containsOption expand.
		 */
		private WDObjet			value;

      private static final String[] strings = {
         decryptChars(stringToChars("")),
         decryptChars(stringToChars("")),
         decryptChars(stringToChars(""))
      };
		
      /**
       * Each typed constructor wraps its primitive in the matching WD value type, so getValeur can
       * always return a WDObjet.
       */
      public Option(Class<T> type, Class<T> altType, String name, WDObjet value) {
			this(type, altType, name);
			this.value = value;
		}

      public Option(Class<T> type, Class<T> altType, String name, boolean value) {
         this(type, altType, name);
         this.value = new WDBooleen(value);
      }

      public Option(Class<T> type, Class<T> altType, String name, int value) {
			this(type, altType, name);
			this.value = new WDEntier4(value);
		}

      public Option(Class<T> type, Class<T> altType, String name, long value) {
			this(type, altType, name);
			this.value = new WDEntier8(value);
		}

      public Option(Class<T> type, Class<T> altType, String name, double value) {
			this(type, altType, name);
			this.value = new WDReel(value);
		}

      public Option(Class<T> type, Class<T> altType, String name, String value) {
			this(type, altType, name);
			this.value = new WDChaine(value);
		}
		
      /**
       * Leaves value null, making this a payload-less option.
       */
      public Option(Class<T> type, Class<T> altType, String name) {
			this.type = type;
			this.altType = altType;
			this.name = name;
		}
		
		/**
		 * Exclusion is one-way: only this option's list grows, so a conflict is detected when this
		 * option is already in a set and the other is added, not the reverse, unless both
		 * directions are declared.
		 */
		public void addExclusion(Option exclusion) {
			if (exclusions == null) 
				exclusions = new ArrayList<Option<T>>();
			exclusions.add(exclusion);
		}

		// Indique si l'option donnée a été déclarée comme exclue par celle-ci
		public final boolean excludes(Option option) {
			return exclusions != null && exclusions.contains(option);
		}
		
		public final Class<T> getType() {
			return type;
		}

		public final String getName() {
			return name;
		}

		@Override
		public WDObjet getClone() {
			// Returning this keeps options as shared constants whose identity survives copying.
			return this;
		}

		@Override
		public void release() {
         // altType and exclusions are left in place; only type, name and value are cleared.
         type = null;
			name = null;
			value = null;
		}

		@Override
		public void razVariable() {
			value = null;
		}

		@Override
		public String getNomType() {
         return MessageFormatter.getText(strings[2]);
		}

		@Override
      public WDObjet getValeur() {
			// A missing payload reads as an empty string rather than null, so the typed getters
			// below never dereference null.
			return value != null ? new WDVariant(value) : new WDChaine();
		}

		@Override
		public void setValeur(WDObjet p_vValeur) {
         // Options are read-only, so any assignment raises an error.
         WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0]));
		}

		@Override
		public boolean isValid() {
			return true;
		}

      @Override
      public boolean equals(Object otherOption) {
         if (this == otherOption) {
            return true;
         }
         if (otherOption == null || getClass() != otherOption.getClass()) {
            return false;
         }

         final Option option = (Option) otherOption;

         if (!type.equals(option.type)) {
            return false;
         }
         return (StringUtils.compare(name, (((Option) otherOption).name), 20) ==
            0);
      }

		@Override
		public int hashCode() {
			// Uses the same argument 20 as equals' name comparison, so hashing must follow that
			// comparison for options to behave as LinkedHashSet members; change both together.
			return 31 * type.hashCode() + 
					StringUtils.normalize(name, 20, 0).hashCode();
		}

		@Override
		public boolean isNull() {
			return false;
		}

      @Override
      protected double asDouble(WDObjet objet) {
         throw new IllegalArgumentException();
      }

      @Override
      public WDObjet getProp(EWDPropriete propriete) {
         // Mapped case 1 yields the option's name; every other property is left to WDType.
         switch (RuptureRowsOwner.propertyMap[propriete.ordinal()]) {
            case 1:
               return new WDChaine(name);
            default:
               return super.getProp(propriete);
         }
      }

		@Override
		public boolean getBoolean() {
			return getValeur().getBoolean();
		}

		@Override
		public double getDouble() {
			return getValeur().getDouble();
		}

		@Override
		public BigDecimal getBigDecimal() {
			return getValeur().getBigDecimal();
		}

		@Override
		public BigDecimal getCurrency() {
			return getBigDecimal();
		}

		@Override
		public long getLong() {
			return getValeur().getLong();

		}

		@Override
		public int getInt() {
			return getValeur().getInt();
		}

		@Override
		public long getDuree() {
			return getValeur().getDuree();
		}

		@Override
		public String getHeure() {
			return getValeur().getHeure();
		}

		@Override
		public String getDate() {
			return getValeur().getDate();
		}

		@Override
		public String getDateHeure() {
			return getValeur().getDateHeure();
		}

		@Override
		public String getString() {
			return getValeur().getString();
		}

		@Override
		public int getTypeVar() {
			// Same type code as WDCombinaison itself.
			return 136;
		}

		@Override
    public WDType opPlus(WDObjet p_aOPerand) {
			@SuppressWarnings("unchecked")
			WDCombinaison combinaison = p_aOPerand.checkType(WDCombinaison.class);
			if (combinaison != null) 
				try {
					// On crée une nouvelle combinaison
					WDCombinaison newCombinaison = type.newInstance();
					// On utilise les méthodes de combinaison pour ne pas
					// violer les exclusions.
					newCombinaison.addOption(this);
					// Et on ajoute maintenant l'autre element.
					for (Option<WDCombinaison> otherOption : combinaison.options)
						newCombinaison.addOption(otherOption);
					return newCombinaison;
				} catch (Exception excp) {
					// L'erreur est signalée plus bas
				}

			// On vérifie si l'opérande est une simple option
			@SuppressWarnings("unchecked")
			Option<T> option = p_aOPerand.checkType(Option.class);
			if (option != null) {
				try {
					// On crée une nouvelle combinaison
					WDCombinaison newCombinaison = type.newInstance();
					// On utilise les méthodes de combinaison pour ne pas
					// violer les exclusions.
					newCombinaison.addOption(this);
					newCombinaison.addOption(option);
					return newCombinaison;
				} catch (Exception excp) {
					// L'erreur est signalée plus bas
				}
			}
			// C'est une opérande invalide...
         WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[1],
               "",
               getNomType(),
               p_aOPerand.getValeur().getNomType()));
         return null;
      }
		
		@Override
		public Object getJSONValue() {
			// An option serializes to JSON as its name alone.
			return name;
		}

      /**
       * XORs each character in place with a key picked from its position modulo five, then interns
       * the result.
       */
      private static String decryptChars(char[] chars) {
         int length = chars.length;
         for (int i = 0; length > i; ++i) {
            char key;
            switch (i % 5) {
               case 0:
                  key = '\007';
                  break;
               case 1:
                  key = '\t';
                  break;
               case 2:
                  key = '"';
                  break;
               case 3:
                  key = '\r';
                  break;
               default:
                  key = 'V';
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }

      /**
       * A single-character input is first XORed with the key used for index 4, so decryptChars
       * leaves it changed overall.
       */
      private static char[] stringToChars(String text) {
         char[] chars = text.toCharArray();
         if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'V');
         }
         return chars;
      }
	}

   /**
    * Resolves a combination class: an existing combination gives its own runtime class, otherwise
    * the value's text is turned into a class name under the project's root package, and failure
    * raises an error and returns null.
    */
   public static final <T extends WDCombinaison> Class<T> findClass(WDObjet objet) {
      WDCombinaison combinaison = objet.checkType(WDCombinaison.class);
      if (combinaison != null)
         return (Class<T>) combinaison .getClass();

      String nomCombinaison = objet.getString();
      String nomPaquetage = WDAppelContexte.getContexte().getProjet().getPackageRacine() + strings[8];

      // Only the first dot splits; for "a.b.c" the prefix is "a" and the type part "b.c", while a
      // leading dot (p == 0) sends the whole text down the no-prefix branch.
      int p = nomCombinaison.indexOf('.');
      if (p > 0) {
         String paquetage = ValueConverter.toIdentifier(nomCombinaison.substring(0, p), null);
         String typeCombinaison = ValueConverter.toIdentifier(nomCombinaison.substring(p + 1), strings[7]);

         try {
            // Two class-name layouts differing only by separator are tried in turn before giving
            // up.
            return (Class<T>) Class.forName(nomPaquetage + strings[11] + paquetage +
               typeCombinaison);
         } catch (ClassNotFoundException e) {
            try {
               return (Class<T>) Class.forName(nomPaquetage + strings[10] + paquetage +
                  typeCombinaison);

            } catch (ClassNotFoundException e1) {
               /*
                * NOP - Ca se passera plus bas.
                */
            }
         }
      } else
         try {
            return (Class<T>) Class.forName(nomPaquetage + ValueConverter.toIdentifier(nomCombinaison, strings[7]));
         } catch (ClassNotFoundException ignored) {
            /*
             * NOP - Ca se passera plus bas
             */
         }
      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[9], nomCombinaison));
      return null;
   }

   /**
    * Builds an instance of clazz, or a plain WDCombinaison if instantiation fails, and adds every
    * public static Option field of clazz that matches objet.
    */
   public static final WDCombinaison fromValue(Class<WDCombinaison> clazz, WDObjet objet) {
      WDCombinaison combinaison = null;
      try {
         combinaison = clazz.newInstance();
      } catch (Exception e) {
         DebugLog.logException(strings[2] + clazz.getName(), e);
         combinaison = new WDCombinaison();
      }

      // getFields returns public fields only, inherited ones included, so options declared in a
      // public superclass are examined too.
      for (Field field : clazz.getFields()) {

         if (!Modifier.isStatic(field.getModifiers()))
            continue;

         if (field.getType() != Option.class) {
            /*
             * Uniquement les champs de type Option risquent d'entrer en ligne de compte.
             */
            continue;
         }

         Option<WDCombinaison> option = null;

         try {
            // Static fields are read with a null receiver; a failed read is logged and that field
            // alone is skipped.
            option = (Option<WDCombinaison>) field.get(null);
         } catch (Exception e) {
            DebugLog.logException(strings[3] + field.getName(), e);
            /*
             * C'ez mort... mais pas bien graves, la combinaison d'option fonctionne toujours...
             */
            continue;
         }

         // Direct equality first, so an Option operand matches its own field whatever its payload.
         if (option.equals(objet)) {
            combinaison.addOption(option);
            continue;
         }

         if (option.value == null)
            // Pas conçu pour être utilisé avec des valeurs...
            continue;

			@SuppressWarnings("unchecked")
         NumericValue numericValue = objet.checkType(NumericValue.class);
			if (numericValue != null) {
            // Numeric input is treated as a bit mask: with objet 6 and an option valued 4, 6 & 4 =
            // 4 > 0 so it is added, while an option valued 1 gives 0 and is skipped.
            if ((numericValue.getInt() & option.value.getInt()) > 0)
					combinaison.addOption(option);
				continue;
			}
			// Non-numeric input matches an option whose payload text is exactly equal.
			if (option.value.getString().equals(objet.getString()))
            combinaison.addOption(option);
		}
		
		return combinaison;
	}
	
   /**
    * Builds an instance of clazz from a list of option names, each trimmed, turned into an
    * identifier and looked up as a public field; values that are not Options are ignored.
    */
   public static final WDCombinaison fromNames(Class<WDCombinaison> clazz, String p_sChaine,
         boolean rejeter) {
		WDCombinaison combinaison = null;
		try {
			combinaison = clazz.newInstance();
		} catch (Exception e) {
         DebugLog.logException(strings[2] + clazz.getName(), e);
			combinaison = new WDCombinaison();
		}

      String sNomCourt;
      for (String sNom : StringUtils.split(p_sChaine, "")) {
			try {
            sNomCourt = ValueConverter.toIdentifier(sNom.trim(), null);
				Object value = clazz.getField(sNomCourt).get(null);
				if (value instanceof Option) {
               combinaison.addOption((Option) value);
				}
			} catch (Exception e) {
            // Any failure, such as an unknown name, raises an error only when rejeter is false;
            // with rejeter true the name is skipped silently.
            if (!rejeter) {
               WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[5],
                     sNom,
                     ValueConverter.getClassTypeName(clazz)));
				}
			}
		}
		return combinaison;
	}
	
	public final int size() {
		return options.size();
	}
	
	/**
	 * A group option is contained when every option of its nested combination is, so an empty
	 * group yields true; a plain option is checked by set membership.
	 */
	public final boolean containsOption(Option p_vValue) {
		if (p_vValue.value instanceof WDCombinaison)  {
			for (Option<WDCombinaison> localOption : ((WDCombinaison)p_vValue.value).options) {
				if (!containsOption(localOption))
					return false;
			}
			return true;
		}
		return options.contains(p_vValue);
	}

	/**
	 * Single entry point for growing the set, so type filtering and exclusion checks apply to
	 * copies, sums and assignments alike.
	 */
	void addOption(Option p_vOption) {
		if (p_vOption.value instanceof WDCombinaison) {
			for (Option<WDCombinaison> o : ((WDCombinaison)p_vOption.value).options)
				addOption(o);
		} else {
         // Options whose type and altType are both not assignable from this runtime class are
         // dropped without error.
         if (!p_vOption.type.isAssignableFrom(getClass()) && (p_vOption.altType == null || !p_vOption.altType.isAssignableFrom(getClass())))
				// Pas la bonne combinaison
				return;
			// Only existing members' exclusion lists are consulted, in line with the one-way rule
			// of addExclusion.
			for (Option<WDCombinaison> o : options)
				if (o.excludes(p_vOption)) 
               WDErreurManager.raiseErrorWithDetails(new String[]{
                     MessageFormatter.formatMessage(strings[1]),
							p_vOption.getName(), 
							ValueConverter.getClassTypeName(p_vOption.getType()), 
							o.getName(), 
							ValueConverter.getClassTypeName(o.getType())
						});
			options.add(p_vOption);
		}
	}
	
	void removeOption(Option<WDCombinaison> p_vOption) {
		options.remove(p_vOption);
	}

	@Override
	public WDType opPlus(WDObjet p_aOPerand) {
		@SuppressWarnings("unchecked")
		WDCombinaison combinaison = p_aOPerand.checkType(WDCombinaison.class);
		try {
			if (combinaison != null) {
				WDCombinaison newCombinaison = getClass().newInstance();
				for (Option<WDCombinaison> option : options)
					newCombinaison.addOption(option);
				for (Option<WDCombinaison> option : combinaison.options)
					newCombinaison.addOption(option);
				return newCombinaison;
			}
		} catch (Exception excp) {
			// L'erreur est signalée plus bas
		}
		
		@SuppressWarnings("unchecked")
		Option<WDCombinaison> option = p_aOPerand.checkType(Option.class);
		if (option != null) {
			try {
				WDCombinaison newCombinaison = getClass().newInstance();
				for (Option<WDCombinaison> localOption : options) 
					newCombinaison.addOption(localOption);
				newCombinaison.addOption(option);
				return newCombinaison;
			} catch (Exception excp) {
				// L'erreur est signalée plus bas
			}
		}

      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0],
         "",
         getNomType(),
         p_aOPerand.getValeur().getNomType()));
      return null;
	}
	
	@Override
	public boolean opEgal(WDObjet p_aOPerand) {
		@SuppressWarnings("unchecked")
		WDCombinaison combinaison = p_aOPerand.checkType(WDCombinaison.class);
		if (combinaison != null) {
			if (size() != combinaison.size())
				return false;
			for (Option<WDCombinaison> option : options) {
				if (!combinaison.containsOption(option))
					return false;
			}
			return true;
		}

		@SuppressWarnings("unchecked")
		Option<WDCombinaison> option = p_aOPerand.checkType(Option.class);
		if (option != null) 
			return containsOption(option);

		if (p_aOPerand.isNull())
			return isNull();
      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0],
         "",
         getNomType(),
         p_aOPerand.getValeur().getNomType()));
      return false;
	}

   @Override
   public boolean opDiff(WDObjet other) {
      // Defined as the negation of opEgal, so an unsupported operand raises the error and yields
      // true.
      return !opEgal(other);
   }

	@Override
	public WDObjet get(WDObjet p_aARGumentation) {
		@SuppressWarnings("unchecked")
		WDCombinaison wdCombinaison = p_aARGumentation.checkType(WDCombinaison.class);
		if (wdCombinaison != null)
			return new AllOptionsBooleen(this, wdCombinaison);
		else {
			@SuppressWarnings("unchecked")
			Option<WDCombinaison> option = p_aARGumentation.checkType(Option.class);
			if (option != null)
				return new OptionBooleen(this, option);
		}
		return null;
	}

	@Override
	public boolean isNull() {
		// An empty combination counts as null, which opEgal and setValeur rely on.
		return size() == 0;
	}

	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

   @Override
   protected double asDouble(WDObjet obj) {
      throw new IllegalArgumentException();
   }

	@Override
	public boolean getBoolean() {
		return getValeur().getBoolean();
	}

	@Override
	public BigDecimal getBigDecimal() {
		return getValeur().getBigDecimal();
	}

	@Override
	public long getLong() {
		return getValeur().getLong();
	}

	@Override
	public int getInt() {
		return getValeur().getInt();
	}

	@Override
	public String getString() {
		return getValeur().getString();
	}

	@Override
	public int getTypeVar() {
		return 136;
	}

	@Override
	public IWDParcours creerParcours(WDObjet indiceBr, 
			WDObjet p_aIndice1, WDObjet p_aIndice2, WDObjet p_aIndice3,
                                    boolean zeroBase, boolean toutRemonter) {
		return new OptionParcours(this, zeroBase, p_aIndice2, p_aIndice1);
	}

	@Override
	public WDObjet getValeur() {
		if (size() == 0) {
			return new WDChaine();
		}
		WDObjet value = null;
		for (Option<WDCombinaison> option : options) {
			if (value == null) {
				value = option.getValeur();
				continue;
			}
			value = value.opPlus(option.getValeur());
		}
		return value;
	}

	@Override
	public void setValeur(WDObjet p_vValeur) {
		@SuppressWarnings("unchecked")
		WDCombinaison combinaison = p_vValeur.checkType(WDCombinaison.class);
		if (combinaison != null) {
			options.clear();
			for (Option<WDCombinaison> option : combinaison.options)
				addOption(option);
			return;
		}

		@SuppressWarnings("unchecked")
		Option<WDCombinaison> option = p_vValeur.checkType(Option.class);
		if (option != null) {
			options.clear();
			addOption(option);
			return;
		}

		if (p_vValeur.isNull()) {
			options.clear();
			return;
		}
      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[4],
         p_vValeur.getNomType(),
         getNomType()));
	}

   @Override
   public void setProp(EWDPropriete propriete, WDObjet valeur) {
      // The property handled as case 1 is read-only here, so setting it raises an error.
      switch (RuptureRowsOwner.propertyMap[propriete.ordinal()]) {
         case 1:
            WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[12],
               propriete.getNom()));
            return;
         default:
            super.setProp(propriete, valeur);
            return;
      }
   }

   @Override
   public WDObjet getProp(EWDPropriete propriete) {
      switch (RuptureRowsOwner.propertyMap[propriete.ordinal()]) {
         case 1:
            // Case 1 reads as the label built from the option names.
            return new WDChaine(buildLabel());
         default:
            return super.getProp(propriete);
      }
   }

   /**
    * Joins names in insertion order with '+', so options A then B give "A+B" and an empty set
    * gives "".
    */
   private String buildLabel() {
      if (size() == 0) {
         return "";
      }

      StringBuilder sb = new StringBuilder();
      for (Option<WDCombinaison> option : options) {
         if (sb.length() > 0) {
            sb.append('+');
         }
         sb.append(option.getName());
      }
      return sb.toString();
   }

   /**
    * Makes opt1 exclude opt2 only; call it twice with the arguments swapped for a mutual
    * exclusion.
    */
   public static final void declarerExclusion(Option opt1, Option opt2) {
		opt1.addExclusion(opt2);
	}

	public static final WDCombinaison getDefinition(WDCombinaison combinaison) {
		// Marks the given instance and returns that same instance, so it can be used inline in a
		// declaration.
		combinaison.definition = true;
		return combinaison;
	}
	
	@Override
	public void release() {
		// After release options is null, so the instance must not be used again; razVariable below
		// only empties it.
		if (options != null) {
			options.clear();
			options = null;
		}
	}
	
	@Override
	public void razVariable() {
		options.clear();		
	}
	
	@Override
	public WDObjet getVariable() {
		return null;
	}

	@Override
	public String getNomType() {
      // The type name is looked up through a message key rather than kept as a literal.
      return MessageFormatter.getText(strings[6]);
	}
	
	@Override
	public Object getJSONValue() {
		return null;
	}

   public void setDescription(String description) {
      // Nothing
   }
	
	/**
	 * Same scheme as Option's version but with its own key characters; used only to fill this
	 * class's strings table.
	 */
	private static String decryptChars(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; ++i) {
         char key;
         switch (i % 5) {
            case 1:
               key = '\027';
               break;
            case 2:
               key = '[';
               break;
            case 0:
               key = ']';
               break;
            case 3:
               key = '4';
               break;
            default:
               key = '%';
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char) (chars[0] ^ '%');
      }
      return chars;
   }
}
