package fr.pcsoft.wdjava.core;

public class WDCallback2 {
}
