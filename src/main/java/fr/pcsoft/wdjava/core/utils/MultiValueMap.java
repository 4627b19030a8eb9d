package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> implements Iterable<Map.Entry<K, List<V>>> {

	private final Map<K, List<V>> map;

	public MultiValueMap() {
		super();
		this.map = new LinkedHashMap<K, List<V>>();
	}

	public MultiValueMap(int capacity) {
		super();
		this.map = new LinkedHashMap<K, List<V>>(capacity);
	}

	/**
	 * Recherche le champ associé à une clé spécifique, et le créé si aucun champ n'est trouvé et
	 * create est à true.
	 * 
	 * 
	 * @param key
	 *            La clé du champ recherché.
	 * @param create
	 *            Spécifie si l'entrée doit être créée automatiquement si nécessaire.
	 * @return Le champ associé à la clé, ou null si aucun n'a pu être trouvé ou créé
	 */
	private List<V> getOrCreate(K key, boolean create) {
		List<V> result = map.get(key);

		if (result == null && create) {
			result = new ArrayList<V>();
			map.put(key, result);
		}
		return result;
	}

	/**
	 * Retourne la liste des valeurs associées à la clé passée.
	 * 
	 * @param key
	 *            Le nom de la clé.
	 * @return La liste des valeurs associées à la clé, ou null si cette clé est inconnue.
	 */
	public List<V> get(K key) {
		return getOrCreate(key, false);
	}

	/**
	 * Retourne la première occurence de la liste de valeurs associées à la clé.
	 * 
	 * @param key
	 *            Le nom de la clé.
	 * @return La première occurence de la liste de valeurs associées à la clé, ou null si la clé
	 *         n'existe pas ou si la liste associée de valeurs est vide.
	 */
	public V first(K key) {
		List<V> values = get(key);

		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Ajoute une nouvelle valeur pour une clé.
	 * 
	 * @param key
	 *            La clé
	 * @param value
	 *            La valeur à ajouter
	 */
	public void add(K key, V value) {
		getOrCreate(key, true).add(value);
	}

	/**
	 * Ajoute toutes les valeurs d'une collection pour une clé.
	 * 
	 * @param key
	 *            La clé
	 * @param values
	 *            Les valeurs à ajouter
	 */
	public void addAll(K key, Collection<V> values) {
		getOrCreate(key, true).addAll(values);
	}

	/**
	 * Supprime une valeur spécifique associée à une clé et retourne si l'opération a réussie.
	 * L'opération est considérée comme réussie si la valeur était bien associée à la clé.
	 * 
	 * @param key
	 *            La clé.
	 * @param value
	 *            La valeur à supprimer.
	 * @return true si l'opération a réussie, sinon false.
	 */
	public boolean removeValue(K key, V value) {
		List<V> scope = map.get(key);

		if (scope != null) {
			boolean removed = scope.remove(value);

			// Si la liste est vide au retrait de la valeur, le champ est complètement supprimé.
			if (removed && scope.isEmpty()) {
				map.remove(key);
			}
			return removed;
		}
		return false;
	}

	/**
	 * Remplace toutes les valeurs liées à une clé par une nouvelle valeur.
	 * 
	 * @param key
	 *            La clé.
	 * @param value
	 *            La nouvelle valeur associée.
	 * @return La liste des anciennes valeurs, ou null si le champ n'existe pas.
	 */
	public List<V> replace(K key, V value) {
		List<V> oldValue = removeKey(key);

		if (value != null) {
			add(key, value);
		}
		return oldValue;
	}

	/**
	 * Remplace toutes les valeurs liées à une clé par les valeurs spécifiées.
	 * 
	 * @param key
	 *            La clé.
	 * @param values
	 *            La nouvelle liste de valeurs associées.
	 * @return La liste des anciennes valeurs, ou null si le champ n'existe pas.
	 */
	public List<V> replaceValues(K key, Collection<V> values) {
		List<V> oldValue = removeKey(key);

		if (values != null && !values.isEmpty()) {
			addAll(key, values);
		}
		return oldValue;
	}

	/**
	 * Supprime la liste de valeurs associée à la clé specifié.
	 * 
	 * @param key
	 *            La clé dont la liste de valeur doit être supprimée.
	 * @return La liste anciennement associée à la clé
	 */
	public List<V> removeKey(K key) {
		return map.remove(key);
	}

	/**
	 * Détermine si une clé spécifique existe dans la map.
	 * 
	 * @param key
	 *            La clé à rechercher
	 * @return <code>true</code> si la clé a été trouvée dans la map, <code>false</code> sinon.
	 */
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	/**
	 * Retourne la liste de toutes les valeurs présentes dans cette map.
	 * 
	 * @return La liste de toutes les valeurs présentes dans la map.
	 */
	public List<V> allValues() {
		List<V> list = new ArrayList<V>();

		for (List<V> values : map.values()) {
			list.addAll(values);
		}
		return list;
	}

	/**
	 * Supprime toutes les clés (et leurs valeurs associées) de cette map.
	 */
	public void clear() {
		map.clear();
	}

	/**
	 * Retourne le nombre d'objets représenté par cette map.
	 * 
	 * @return La quantité d'objets représenté par cette map (Le nombre total de chaque valeurs de
	 *         chaque clé).
	 */
	public int size() {
		int size = 0;

		for (List<V> values : map.values()) {
			size += values.size();
		}
		return size;
	}

	/**
	 * Retourne si cette map est vide.
	 * 
	 * @return <code>true</code> si cette map ne comprend aucune information, sinon
	 *         <code>false</code>.
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * Retourne l'une liste des clés utilisées par cette map.
	 * 
	 * @return L'ensembles des clés utilisées par la map parmi lesquelles on peut récupérer les
	 *         valeurs associées.
	 */
	public Set<K> keys() {
		return map.keySet();
	}

	@Override
	public String toString() {
		return map.toString();
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		@SuppressWarnings("unchecked")
		MultiValueMap<K, V> other = (MultiValueMap<K, V>) obj;

		return map.equals(other.map);
	}

	@Override
	public Iterator<Map.Entry<K, List<V>>> iterator() {
		return map.entrySet().iterator();
	}

	public void add2(K key, V value) {
		add(key, value);
	}
}
