package fr.pcsoft.wdjava.core.utils;

/** What an IntPair belongs to. */
interface IntPairOwner
{
}
