/*
 * Empty package-private class with no members or behavior.
 */
package fr.pcsoft.wdjava.core.navigation;

class Placeholder{
}
