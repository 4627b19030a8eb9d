package fr.pcsoft.wdjava.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

/**
 * Classe pour le tri des réseaux Wifi connus en fonction de leur priorité.
 *
 */
final class WifiPriorityComparator2 implements Comparator<WifiConfiguration> {
	@Override
	public int compare(WifiConfiguration lhs, WifiConfiguration rhs) {
		return lhs.priority-rhs.priority;
	}
};
